/*
 * Sells and applies hair and torso styles. Selecting a cell looks up the catalog entry and refuses
 * it below its unlock level. A free style is granted at once, an owned one is applied, and
 * otherwise a price confirmation opens whose canClose buys the style and spends scrap parts.
 * Catalog JSON, display names, unlock levels and owned flags are cached in static fields shared by
 * every instance, so onFirstShow must run before any selection. buyStyle marks the owned flags
 * dirty so that the next showPartDialog rebuilds them from the profile.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectIntMap;
import com.tellator.ms.assets.MainMenuAssets;
import com.tellator.ms.assets.strings.UiStrings;
import com.tellator.ms.dialog.LevelLockEffect;
import com.tellator.ms.dialog.DialogFactory;
import com.tellator.ms.dialog.DialogListener;
import com.tellator.ms.dialog.DialogOption;
import com.tellator.ms.dialog.MenuStage;
import com.tellator.ms.gamescreen.ShowdownScreen;
import com.tellator.ms.f.b.c.material.Material;
import com.tellator.ms.data.config.ApparelBase;
import com.tellator.ms.data.config.BodyPartLayer;
import com.tellator.ms.data.config.StoreCatalog;
import com.tellator.ms.profile.ProfileRev2;
import com.tellator.ms.util.GameFlags;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.common.Geometry;

import java.util.HashSet;

public class ClothStyleMenu extends AvatarEditorScreen implements DialogListener {
	private static String[] hairNames, torsoNames;
	/**
	 * One 0 or 1 flag per catalog entry, telling whether the profile owns that style, passed to
	 * BodyPartLayer. Rebuilt only while the matching dirty flag is set.
	 */
	private static int[] hairOwned, torsoOwned;
	private static int[] hairLevels, torsoLevels;
	private static JsonValue torsoJson, hairJson;
	private static boolean hairOwnedDirty = true, torsoOwnedDirty = true;
	/**
	 * Catalog entries picked by the last onPartSelected. applyHair and applyTorso read these, not
	 * their index argument.
	 */
	private JsonValue hairValue, torsoValue;
	/**
	 * Index and price of the style awaiting confirmation, used by canClose.
	 */
	private int pendingIndex;
	private int pendingCost;
	
	public ClothStyleMenu (ShowdownScreen hostScreen, BuffStorePage page) {
		super (hostScreen, page);
	}

	@Override
	protected ApparelBase getDefaultSelection () {
		return BodyPartLayer.getInstance ();
	}

	@Override
	protected void onPartSelected (ClothSlot cloth, int data) {
		super.onPartSelected (cloth, data);

		JsonValue json = null;
		ObjectIntMap<String> reqMap = null, costMap = null;
		String[] partName = null;
		HashSet<String> playerOwned = null;
		Array partDrawables = null;
		// From here on, data is the value returned by skipNullSlots, and that value is what the
		// pending purchase remembers.
		data = skipNullSlots (cloth, data);
		pendingIndex = data;
		ProfileRev2 profile = ProfileRev2.current;
		MenuStage menu = MenuStage.getInstance ();
		boolean bypass = GameFlags.hasFlag (16L);
		// Shared temporary color filled with the slot's current dye, used to tint
		// menu.getActor(10) in the confirm dialog.
		Color partColor = Geometry.tmpColor;
		
		switch (cloth) {
		case HAIR:
			reqMap = StoreCatalog.hairLevels;
			hairValue = json = hairJson.get (data);
			costMap = StoreCatalog.hairPrices;
			playerOwned = profile.hairStyles;
			partName = hairNames;
			partDrawables = hairParts;
			partColor.set (profile.pD.originX, profile.pD.originY, profile.pD.angle, 1);
			break;
		case TORSO:
			reqMap = StoreCatalog.torsoLevels;
			torsoValue = json = torsoJson.get (data);
			costMap = StoreCatalog.torsoPrices;
			playerOwned = profile.torsoStyles;
			partName = torsoNames;
			partDrawables = torsoParts;
			partColor.set (profile.pD.spin, profile.pD.drag, profile.pD.gravity, 1);
			break;
		default:
			break;
		}
		// Only hair and torso set reqMap; other slots go straight to refreshPartTextures.
		if (reqMap != null) {
			// Names missing from the catalog maps default to level 1 and price 0, so an unlisted
			// style opens at level 1 and is granted free on selection.
			int reqLevel = reqMap.get (json.name, 1);
			if (! bypass && playerLevel < reqLevel) {
				DialogFactory.showInsufficient (menu, 1, 1, 0, null, null, reqLevel)
					.show ();
				return;
			}
		
			int partCost = costMap.get (json.name, 0);
			
			pendingCost = partCost;
			// Automatically grab the item if it is free.
			if (! playerOwned.contains (json.name) && partCost == 0) {
				buyStyle (cloth, data);
			}
			// applyHair and applyTorso succeed only for owned styles, which includes one just
			// granted for free. False means the player must still buy it.
			boolean styleHandled = false;
			switch (cloth) {
			case HAIR:	
				styleHandled = applyHair (data, true);		
				break;
			case SKIN:
				break;
			case TORSO:
				styleHandled = applyTorso (data, true);
				break;
			default:
				break;
			}
					
			// Unowned and priced: this menu becomes the dialog's listener, and its canClose then
			// buys the entry at pendingIndex for pendingCost.
			if (! styleHandled) {
				menu.setStageListener (this);
			
				DialogFactory.showConfirm (menu, UiStrings.json.getString (json.getString ("nameString")),
					UiStrings.storeTorsoDesc, partCost, Material.SCRAP_PARTS, (Drawable)partDrawables
					.get (data), 0, reqLevel, 1).show ();
				if (DialogFactory.getPendingReason () == -1) {
					menu.getActor (10).setColor (partColor);
				}
			}
		}
		refreshPartTextures ();
		if (menu != null && DialogFactory.getPendingReason () == -1) {
			Actor changeCostLabel = menu.getActor (10);
			if (changeCostLabel != null) {
				changeCostLabel.setScale (14.0f);					
			}
		}
		
	}

	/**
	 * Applies hairValue only if the profile owns it. It sets the shape texture, saves the name
	 * under "SH", re-anchors and redraws the avatar, enables reset, and plays the scissors sound
	 * when unlocked is true. For an unowned style it returns false without changes.
	 */
	protected boolean applyHair (int event, boolean unlocked) {
		ProfileRev2 profile = ProfileRev2.current;
		JsonValue json = hairValue;
		
		if (profile.hairStyles.contains (json.name)) {
			profile.pD.shape = json.getInt ("textureId");
			ProfileRev2.putString ("SH", json.name);
			applyAnchor ();
			applyPlayerState ();
			avatar.updateAppearance ();
			enableReset ();
			if (unlocked) {
				SandCatGame.lifecycle.playSound (MainMenuAssets.scissorsSound, 1);
			}
			return true;
		}
		return false;
	}

	/**
	 * Works like applyHair for torsoValue: it sets both textureId and textureIdSleeves, saves the
	 * name under "ST" and plays no sound.
	 */
	protected boolean applyTorso (int event, boolean style) {
		ProfileRev2 profile = ProfileRev2.current;
		JsonValue json = torsoValue;
		
		if (profile.torsoStyles.contains (json.name)) {
			profile.pD.lifetime = json.getInt ("textureId");
			profile.pD.layer = json.getInt ("textureIdSleeves");
			ProfileRev2.putString ("ST", json.name);
			applyAnchor ();
			applyPlayerState ();
			avatar.updateAppearance ();
			enableReset ();
			return true;
		}
		return false;
	}

	/**
	 * Completes the confirmed purchase of pendingIndex in currentPart, charges pendingCost scrap
	 * parts through the host, and always allows the close.
	 */
	@Override
	public boolean canClose (MenuStage resetMenu) {
		buyStyle (currentPart, pendingIndex);
		getHost ().spendCurrency (Material.SCRAP_PARTS, pendingCost);
		return true;
	}

	@Override
	public boolean canAccept (MenuStage resetMenu) {
		return true;
	}

	@Override
	public void onClosed (MenuStage resetMenu) {
	}

	@Override
	protected Array listParts (ClothSlot cloth) {
		return getCompactedParts (cloth);
	}
	
	/**
	 * Counts by building the compacted array, so the count always agrees with listParts.
	 */
	@Override
	protected int countParts (ClothSlot cloth) {
		return getCompactedParts (cloth).size;
	}
	
	@Override
	protected DialogOption[] getPartItems (ClothSlot cloth) {
		// The hair and torso lock levels have one entry per catalog item, as built in onFirstShow.
		switch (cloth) {
		case HAIR:
			LevelLockEffect.getInstance ().setValues (hairLevels);
			return defaultItems;
		case TORSO:
			LevelLockEffect.getInstance ().setValues (torsoLevels);
			return defaultItems;
		default:
			return null;
		}
	}
	
	@Override
	protected void showPartDialog (ClothSlot cloth) {
		BodyPartLayer instance = BodyPartLayer.getInstance ();
		ProfileRev2 profile = ProfileRev2.current;
		switch (cloth) {
		case HAIR:
			// After buyStyle has marked them dirty, the ownership flags are rebuilt from the
			// profile. For example, with three hair entries and only the first owned, hairOwned
			// becomes [1, 0, 0]. The array is sized once from the catalog.
			if (hairOwnedDirty) {
				if (hairOwned == null) {
					hairOwned = new int[hairJson.size];
				}
				for (int i = 0; i < hairOwned.length; i ++) {
					hairOwned[i] = profile.hairStyles.contains (hairJson.get (i).name)
						? 1 : 0;					
				}
				hairOwnedDirty = false;
			}
			instance.setValues (hairOwned);
			break;
		case TORSO:
			if (torsoOwnedDirty) {
				if (torsoOwned == null) {
					torsoOwned = new int[torsoJson.size];
				}
				for (int i = 0; i < torsoOwned.length; i ++) {
					torsoOwned[i] = profile.torsoStyles.contains (torsoJson.get (i).name)
						? 1 : 0;					
				}
				torsoOwnedDirty = false;
			}
			instance.setValues (torsoOwned);
			break;
		default:
			break;
		}
		// The layout count is set for hair and legs only; torso and skin keep the last value.
		switch (cloth) {
		case HAIR:
			MenuStage.getInstance ().layout.count = 45;
			break;
		case LEGS:
			MenuStage.getInstance ().layout.count = 65;
			break;
		default:
			break;
		}
		super.showPartDialog (cloth);
	}

	@Override
	protected String getCellLabel (int partId) {
		if (partId == 1) {
			return "Arms";			
		}
		
		return super.getCellLabel (partId);
	}
	
	@Override
	protected boolean isCellEnabled (int partId) {
		return partId != 1 && partId != 3;
	}
	
	/**
	 * Grants the style at index data without charging. It adds the name to the owned set, applies
	 * the style, flags the owned cache dirty, logs for example "Bought hair style no. 2" for data
	 * 2, and saves the profile. The apply step uses hairValue or torsoValue, so these must already
	 * point at entry data, as onPartSelected ensures. Other slots only log and save.
	 */
	protected void buyStyle (ClothSlot cloth, int data) {
		ProfileRev2 profile = ProfileRev2.current;
		String message = "Bought #t style no. ";

		switch (cloth) {
		case HAIR:
			message = message.replace ("#t", "hair");
			profile.hairStyles.add (hairJson.get (data).name);
			applyHair (data, true);
			hairOwnedDirty = true;
			break;
		case TORSO:
			message = message.replace ("#t", "torso");
			profile.torsoStyles.add (torsoJson.get (data).name);
			applyTorso (data, true);
			torsoOwnedDirty = true;
			break;
		default:
			break;
		}
		
		Gdx.app.log ("MortalShowdown",
			message + data);
		ProfileRev2.save ();
	}

	@Override
	protected void onFirstShow () {
		super.onFirstShow ();
		// The JSON arrays are taken from StoreCatalog once and kept in statics for later
		// instances.
		if (torsoJson == null) {
			torsoJson = StoreCatalog.torsoJson;
		}
		if (hairJson == null) {
			hairJson = StoreCatalog.hairJson;			
		}
		// Names and levels are built together, only once; a null torsoNames means they have not
		// been built yet.
		if (torsoNames == null) {
			Array<String> scrap = new Array<String> ();
			for (JsonValue value : hairJson.iterator ()) {
				scrap.add (UiStrings.json.getString (value
					.getString ("nameString")));
			}
			hairNames = scrap.toArray (String.class);
			scrap.clear ();
			// Only torso entries with playerApplicable (default true) get a name. So torsoNames
			// can be shorter than torsoJson, while torsoLevels has one entry per catalog item.
			for (JsonValue value : torsoJson.iterator ()) {
				if (value.getBoolean ("playerApplicable", true)) {
					scrap.add (UiStrings.json.getString (value
						.getString ("nameString")));
				}
			}
			torsoNames = scrap.toArray (String.class);
			scrap.clear ();
			
			// Levels default to 1 for entries missing from the catalog maps, so a hair entry
			// absent from StoreCatalog.hairLevels unlocks at level 1.
			hairLevels = new int[hairJson.size];
			torsoLevels = new int[torsoJson.size];
			for (int i = 0; i < hairLevels.length; i ++) {
				hairLevels[i] = StoreCatalog.hairLevels.get (hairJson.get (i).name, 1);
			}
			for (int i = 0; i < torsoLevels.length; i ++) {
				torsoLevels[i] = StoreCatalog.torsoLevels.get (torsoJson.get (i).name, 1);
			}
		}
		
	}
}
