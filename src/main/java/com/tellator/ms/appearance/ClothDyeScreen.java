/*
 * Lets the player recolor the avatar's hair, skin, legs and torso. Each slot offers a grid of
 * identical drawables, one per palette color. Picking one checks the unlock level, copies the
 * color's red, green and blue into three fields of ProfileRev2.current.pD and refreshes the
 * avatar. Once a color has changed, apply asks for confirmation through the shared MenuStage, and
 * dyeListener handles the answer. ensureInitialized must run before listParts, because it sets
 * hairIndex and torsoIndex, whose drawables the hair and torso grids show.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.tellator.ms.assets.strings.UiStrings;
import com.tellator.ms.dialog.LevelLockEffect;
import com.tellator.ms.dialog.DialogFactory;
import com.tellator.ms.dialog.DialogListener;
import com.tellator.ms.dialog.DialogOption;
import com.tellator.ms.dialog.MenuStage;
import com.tellator.ms.game.actor.sentry.effect.ParticleConfig;
import com.tellator.ms.stage.widget.IconButton;
import com.tellator.ms.gamescreen.ShowdownScreen;
import com.tellator.ms.f.b.c.material.Material;
import com.tellator.ms.data.config.ApparelBase;
import com.tellator.ms.data.config.ClothingItem;
import com.tellator.ms.data.config.StoreCatalog;
import com.tellator.ms.profile.ProfileRev2;
import com.tellator.ms.util.ColorTags;
import com.tellator.ms.util.GameFlags;
import com.tellator.ms.util.Palette;

public class ClothDyeScreen extends AvatarEditorScreen {
	/**
	 * Indices into StoreCatalog.hairJson and torsoJson of the player's current styles, found in
	 * ensureInitialized. Each keeps its previous value, initially 0, when no entry matches.
	 */
	private int hairIndex, torsoIndex;
	private final DialogListener dyeListener = new ClothDyePurchaseListener (this);
	public ClothDyeScreen (ShowdownScreen hostScreen, BuffStorePage
		parentScreen) {
		super (hostScreen, parentScreen);
	}

	@Override
	public void onCreate () {
		super.onCreate ();
		
		// The expanded text is written back into the shared static string, so showDyeConfirm and
		// any other reader get the version with colors applied.
		UiStrings.storeConfirmClothDye = ColorTags.expandColorTags
			(UiStrings.storeConfirmClothDye);
	}

	@Override
	protected ApparelBase getDefaultSelection () {
		return ClothingItem.getInstance ();
	}
	
	/**
	 * Builds the prompt from the player's CLOTH_DYE count. #p becomes "s" unless the count is
	 * exactly 1, and #c becomes the count, so 1 gives "1" with no suffix while 0 or 3 get "s". The
	 * shared menu's listener is replaced by dyeListener before it is shown.
	 */
	protected void showDyeConfirm () {
		MenuStage menu = MenuStage.getInstance ();
		int quantity = ProfileRev2.getCurrencyAmount (Material.CLOTH_DYE);
		menu.showCenterMessage (UiStrings.storeConfirmClothDye
			.replace ("#p", quantity != 1 ? "s" : "")
			.replace ("#c", String.valueOf (quantity)));
		menu.showMessage (UiStrings.dialogAccept1,
			UiStrings.dialogDecline0);
		menu.setStageListener (dyeListener);
		menu.show ();
	}

	@Override
	protected void onPartSelected (ClothSlot item, int data) {
		Color color = null;
		ParticleConfig data1 = ProfileRev2.current.pD;
		// When the flag tested by hasFlag(16L) is set, the level requirement below is skipped.
		boolean bypass = GameFlags.hasFlag (16L);
		
		// Hair, legs and torso share the hue palette and its unlock levels, so data indexes both
		// colorUnlockLevels and hueColors. Skin uses sandColors and has no level check.
		switch (item) {
		case HAIR:
		case LEGS:
		case TORSO:
			// Handle insufficient level.
			if (! bypass && playerLevel < StoreCatalog.colorUnlockLevels[data]) {
				MenuStage menu = MenuStage.getInstance ();
				// The open menu is closed and the insufficient-level dialog takes its place.
				// Returning here leaves the appearance and pD unchanged.
				menu.close ();
				MenuStage dialog = DialogFactory.showInsufficient
					(menu,
					1, 1,
					0, null, null, StoreCatalog.colorUnlockLevels[data]);
				dialog.showTitle (UiStrings.storeInsufficientHeaderStyle);
				dialog.show ();
				return;
			}
			
			color = Palette.hueColors[data];
			break;
		case SKIN:
			color = Palette.sandColors[data];
			break;
		default:
			break;
		}
		// Each slot keeps its color in its own three fields, filled with r, g and b in that order;
		// alpha is not stored.
		switch (item) {
		case HAIR:
			data1.originX = color.r;
			data1.originY = color.g;
			data1.angle = color.b;
			break;
		case SKIN:
			data1.alphaRed = color.r;
			data1.alphaGreen = color.g;
			data1.alphaBlue = color.b;
			break;
		case LEGS:
			data1.startScale = color.r;
			data1.fadeTime = color.g;
			data1.spread = color.b;
			break;
		case TORSO:
			data1.spin = color.r;
			data1.drag = color.g;
			data1.gravity = color.b;
			break;
		default:
			break;
		}
		// The avatar is rebuilt from the updated fields and reset is enabled before the base class
		// handles the selection.
		avatar.updateAppearance ();
		applyPlayerState ();
		enableReset ();
		
		super.onPartSelected (item, data);		
	}

	@Override
	public void apply () {
		// While reset is showing, apply asks for dye confirmation instead of applying directly.
		if (isResetShowing ()) {
			showDyeConfirm ();
		} else {
			super.apply ();
		}
	}

	@Override
	protected int countParts (ClothSlot cloth) {
		int length = 0;
		switch (cloth) {
		case HAIR:
			length = Palette.hueColors.length;
			break;
		case SKIN:
			length = Palette.sandColors.length;
			break;
		case LEGS:
			length = Palette.hueColors.length;
			break;
		case TORSO:
			length = Palette.hueColors.length;
			break;
		default:
			break;
		}

		return length;
	}

	@Override
	protected Array listParts (ClothSlot cloth) {
		// Every cell gets the same drawable: the current hair or torso style, or the first skin or
		// leg part. Only the count differs, for example hueColors.length copies for hair.
		int count = countParts (cloth);
		Array array = new Array (count);
		Drawable drawable = null;

		switch (cloth) {
		case HAIR:
			drawable = (Drawable)hairParts.get (hairIndex);
			break;
		case SKIN:
			drawable = (Drawable)skinParts.get (0);
			break;
		case LEGS:
			drawable = (Drawable)legParts.get (0);
			break;
		case TORSO:
			drawable = (Drawable)torsoParts.get (torsoIndex);
			break;
		default:
			break;
		}
		for (int i = 0; i < count; i ++) {
			array.add (drawable);
		}

		return array;
	}

	@Override
	protected DialogOption[] getPartItems (ClothSlot cloth) {
		switch (cloth) {
		case SKIN:
			return null;
		default:
			// SKIN gets no items. All other slots share the colorUnlockLevels requirements.
			LevelLockEffect.getInstance ().setValues (StoreCatalog.colorUnlockLevels);
			return defaultItems;
		}
	}
	
	@Override
	protected void showPartDialog (ClothSlot cloth) {
		// Sets the shared layout count for each slot before the base dialog opens; torso keeps
		// whatever value was last set.
		switch (cloth) {
		case HAIR:
			MenuStage.getInstance ().layout.count = 45;
			break;
		case SKIN:
			MenuStage.getInstance ().layout.count = 55;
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
	public void ensureInitialized () {
		super.ensureInitialized ();
		ParticleConfig pref = ProfileRev2.current.pD;
		JsonValue hairJson = StoreCatalog.hairJson;
		int length = hairJson.size;

		// Finds the hair entry whose textureId equals the saved shape and stops at the first
		// match.
		for (int i = 0; i < length; i ++) {
			if (pref.shape == hairJson.get (i).getInt ("textureId")) {
				hairIndex = i;
				break;
			}
		}

		((IconButton)getPartCell (ClothSlot.HAIR)).setDisabled (avatar.getSkin ()
			.bodyRegions == null);

		JsonValue torsoJson = StoreCatalog.torsoJson;
		length = torsoJson.size;
		// A torso entry matches only when textureId equals lifetime and textureIdSleeves equals
		// layer.
		for (int i = 0; i < length; i ++) {
			if (pref.lifetime == torsoJson.get (i).getInt ("textureId") &&
				pref.layer == torsoJson.get (i).getInt ("textureIdSleeves")) {
				torsoIndex = i;
				break;
			}
		}
	}
}
