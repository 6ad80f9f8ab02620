/*
 * Tracks sales as bits in activeFlags and shows them on the store page. offerSale drops bit 1 when
 * ads are off. For bit 1 it builds a tilted banner with a CountdownLabel on button row 2, a
 * ShopSlot over tab 2 and an animated FrameImage on the banner. When the countdown ends, the label
 * calls releaseFlag, which clears the bit, strips the banner and slot, and reports the remaining
 * bits to the owner.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;
import com.tellator.ms.assets.MainMenuAssets;
import com.tellator.ms.assets.strings.UiStrings;
import com.tellator.ms.util.Palette;
import com.tellator.ms.ui.styles.LabelStyleCache;
import com.tellator.ms.f.b.c.material.GlowImage;
import com.tellator.ms.stage.widget.BaseButton;
import com.tellator.sandcat.common.Colors;
import com.tellator.sandcat.common.Flags;
import com.tellator.sandcat.common.Geometry;
import com.tellator.sandcat.common.arrays.ArrayPicker;
import com.tellator.sandcat.util.OffsetRegionDrawable;
import com.tellator.sandcat.services.GameServices;

import java.util.concurrent.TimeUnit;

class SaleOverlay {

	final BuffStorePage owner;
	
	/**
	 * Bitmask of offered sales; only bit 1 gets a banner and slot here.
	 */
	int activeFlags;
	
	/**
	 * Indexed by tab, five entries, created on the first addSlot.
	 */
	private GlowImage [] slots;
	/**
	 * Latest banner; offerSale adds its FrameImage here, so addSaleBanner must run first.
	 */
	private Group bannerGroup;
	
	public SaleOverlay (BuffStorePage owner) {
		
		this.owner = owner;
	}
	
	void releaseFlag (int flag, CountdownLabel timerLabel) {
		
		activeFlags &= ~flag;
		
		if (timerLabel != null) {
		
			// The label's cell is the button the banner was added to; only its direct children
			// named st, that is the banner group, are removed.
			Group timerGroup = timerLabel.cell;
			SnapshotArray children = timerGroup.getChildren ();

			// Null entries from begin () are skipped, and end () after the loop must pair with it.
			for (Actor actor: (Actor [])children.begin ()) {
				if (actor == null) {
					continue;
				}
				if (actor.getName () == "st") {
					actor.clear ();
					actor.remove ();
				}
			}
			children.end ();
			
			GlowImage slot = null;
			
			// Flag 1 maps to slot 2, the same index offerSale uses for its slot.
			switch (flag) {
				
				case 1: slot = slots [2];
					slots [2] = null;
			}
			
			if (slot != null) {
				slot.clear ();
				slot.remove ();
			}
		}
		
		// The owner is notified on every call, including the null-label call from offerSale.
		owner.notifyListeners (activeFlags);
		
		if (activeFlags == 0) {
			bannerGroup = null;
		}
	}
	
	void updateSelection (int tab) {
		
		// Does nothing when slots were never created, the selected tab has no slot, or hasActions () is
		// true.
		if (slots == null ||
				slots [owner.selectedTab] == null) {
			return;
		}
		
		GlowImage slot = slots [owner.selectedTab];
		
		if (slot.hasActions ()) {
			return;
		}
		else if (slot.getColor ().a > 0.9f) {
			// Fades a fully visible slot to 0.75 alpha over a quarter second; a slot at or below
			// 0.9 is left as it is.
			slot.addAction (Actions.alpha (0.75f, 0.25f, Interpolation.sine));
		}
	}
	
	/**
	 * Offers sales.
	 * @param flags sales to offer
	 * @param buttons array of {@link BaseButton}s
	 * @param slots tab buttons that receive the sale slots
	 */
	
	public void offerSale (int flags, BaseButton [][] buttons, Array slots) {
		
		if (!isAdsEnabled (1)) {
			// Clearing bit 1 from both the request and activeFlags keeps an ad-dependent sale from
			// being shown.
			flags &= ~1;
			releaseFlag (1, null);
		}
		
		activeFlags |= flags;
		
		// Row of buttons and index of slots used by the bit-1 sale.
		int ravenIndex = 2;
		
		if (activeFlags > 0) {
			
			if (Flags.hasFlags (flags, 1L)) {
				
				addSaleBanner (buttons, ravenIndex, 0, 1,
						SaleSchedule.getInstance ().getMillisLeft (flags),
						UiStrings.saleIncludesRaven);
				
				addSlot (ravenIndex, slots);
				
				FrameImage image = new FrameImage (this, new OffsetRegionDrawable ());
				image.setOriginX (-1);
				image.setColor (ArrayPicker.pick (Palette.frameColors));
				
				Actor lastActor = bannerGroup.getChildren ().first ();
				
				image.setScale (2);
				bannerGroup.addActor (image);
				// act (0) sets the size from the first frame before setPosition centers the image
				// at the background's right edge, at x = image width, y = -15.
				image.act (0);
				image.setPosition (lastActor.getWidth (), -15, Align.center);
			}			
		}
	}
	
	public void addSaleBanner (BaseButton [][] buttons, int row, int column, int type, long time, String text) {
		
		BaseButton button = buttons [row] [column];
		
		CountdownLabel label = new CountdownLabel (this);
		
		label.setFontScale (1.7f);
		label.setAlignment (Align.bottomLeft);
		label.setColor (Colors.CREAM);
		
		// Example: 3,725,000 ms splits into 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5
		// seconds.
		label.remainingMillis = time;
		label.lastTickMillis = System.currentTimeMillis ();
		label.hours = (int)TimeUnit.MILLISECONDS.toHours (label.remainingMillis);
		label.minutes = (int) (TimeUnit.MILLISECONDS.toMinutes (label.remainingMillis) - TimeUnit.HOURS.toMinutes (label.hours));
		label.seconds = (int) (TimeUnit.MILLISECONDS.toSeconds (label.remainingMillis) - TimeUnit.MINUTES.toSeconds (TimeUnit.MILLISECONDS.toMinutes (label.remainingMillis)));
		label.flag = type;
		label.cell = button;
		// lastTickMillis was just set to now, so this act does not tick.
		label.act (0);
		
		Group cell = new Group ();
		bannerGroup = cell;
		
		cell.setName ("st");
		
		cell.setTransform (true);
		
		cell.setRotation (3.5f);
		cell.setOrigin (Align.center);
		// The banner sits at 62.5% of the button width and half its height, tilted 3.5 degrees,
		// which needs transform on.
		cell.setPosition (button.getWidth () * 0.625f, button.getHeight () * 0.5f);
		
		Image image = new Image (MainMenuAssets.saleBackFrames [1]);
		
		image.setOriginY (image.getHeight () * 0.5f);
		image.setPosition (0, image.getHeight () * -0.5f);
		image.setScale (2);
		
		image.setName ("st");

		Label bigLabel = new Label (UiStrings.saleDontMissOut,
				LabelStyleCache.get (0));
		
		bigLabel.setAlignment (Align.center);
		bigLabel.setFontScale (1.5f);
		bigLabel.setPosition (image.getWidth (), image.getHeight () - 20,
				Align.center);
		bigLabel.setColor (Colors.LEMON);
		bigLabel.setName ("st");
		
		String refill = UiStrings.saleIncludes;
		
		// The $ in the template becomes the sale's item text.
		refill = refill.replace ("$", text);
		
		Label smallLabel = new Label (refill,
				LabelStyleCache.get (0));
		
		smallLabel.setAlignment (Align.center);
		smallLabel.setFontScale (1.25f);
		// Placed from bigLabel.getY (), so bigLabel must be positioned first.
		smallLabel.setPosition (image.getWidth (), bigLabel.getY (),
				3);
		smallLabel.setName ("st");
		
		label.setPosition (30, -45);
		
		cell.addActor (image);
		cell.addActor (bigLabel);
		cell.addActor (smallLabel);
		cell.addActor (label);
		
		button.addActor (cell);
	}
	
	/**
	 * Adds a slot to a tab.
	 * @param index index of {@code slots}
	 * @param slots target slots
	 * @return {@code true} if added
	 */
	
	public boolean addSlot (int index, Array slots) {
		
		if (this.slots == null) {
			// Five entries, so index must be below 5.
			this.slots = new GlowImage [5];
		}
		
		if (this.slots [index] != null) {
			return false;
		}
		
		this.slots [index] = new ShopSlot (this, index);
		
		Button slot = (Button)slots.get (index);
		
		// Geometry.tmp is a shared scratch vector and is read right away: the tab button's stage
		// origin, shifted 0.75 of its height right and 8 down, becomes the slot's center.
		slot.localToStageCoordinates (Geometry.tmp.set (Vector2.Zero));
		Geometry.tmp.x += slot.getHeight () * 0.75f;
		Geometry.tmp.y -= 8;
		
		this.slots [index].setPosition (Geometry.tmp.x, Geometry.tmp.y, Align.center);
		
		owner.addActor (this.slots [index]);
		
		return true;
	}
	
	/**
	 * Checks if an ad is enabled.
	 * @param ad ad flag
	 * @return {@code true} if enabled
	 */
	
	boolean isAdsEnabled (int ad) {
		
		boolean check = false;
		
		switch (ad) {
			
			// Only ad 1 is checked with the game service; any other value gives false.
			case 1: check = (Boolean)GameServices.invoke ("adsCheckEnabled");
		}
		
		return check;
	}
}
