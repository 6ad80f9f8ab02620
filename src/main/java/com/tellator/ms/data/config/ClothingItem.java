/*
 * Singleton scale effect that styles a button for one clothing color choice: apply picks a scale
 * and a color by category, tints the button and turns a locked color's icon 90 degrees, and
 * release undoes the turn and the tint.
 */
package com.tellator.ms.data.config;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.tellator.ms.util.Palette;
import com.tellator.ms.util.LevelUtil;
import com.tellator.ms.stage.widget.IconButton;
import com.tellator.sandcat.common.Colors;

public class ClothingItem extends ApparelBase {
	private static int playerLevel;
	private static ClothingItem instance;

	public ClothingItem() {
		super(8f);
	}

	public static ClothingItem getInstance() {
		if (instance == null)
			instance = new ClothingItem();
		// Recomputed on every call, not only on creation, so apply compares against the current
		// level cap.
		playerLevel = LevelUtil.levelFromXp(LevelUtil.getCurrentLevelCap());
		return instance;
	}

	@Override public void apply(IconButton button, int itemIndex) {
		// setCategory must be called first, because a null category makes this switch throw a
		// NullPointerException.
		switch (getCategory()) {
			case HAIR:
				scale = 6f;
				break;
			case TORSO:
				scale = 6f;
				break;
			case LEGS:
				scale = 5f;
				break;
			case SKIN:
				scale = 6f;
				break;
		}
		button.centerImage();

		boolean locked = false;
		Color targetColor = null;
		switch (getCategory()) {
			case HAIR:
			case TORSO:
			case LEGS:
				targetColor = Palette.hueColors[itemIndex];
				// Only hair, torso and legs can be locked. The item is locked while playerLevel is below
				// its StoreCatalog entry.
				locked = playerLevel < StoreCatalog.colorUnlockLevels[itemIndex];
				break;
			case SKIN:
				targetColor = Palette.sandColors[itemIndex];
				break;
		}

		// Copies the target color, raises each RGB channel to at least 0.35 with alpha 1, then
		// blends 40% toward LIGHT_GRAY; for example (0.1, 0.8, 0.2) becomes (0.35, 0.8, 0.35)
		// before the blend.
		button.normalColor.set(targetColor).set(Math.max(button.normalColor.r, 0.35f), Math.max(button.normalColor.g, 0.35f), Math.max(button.normalColor.b, 0.35f), 1f).lerp(Colors.LIGHT_GRAY, 0.4f);
		if (locked) try {
			button.getImage().setRotation(90.0f);
		} catch (Exception e) {
		}
		button.getImage().setColor(targetColor);
		button.setColor(button.normalColor);
		button.updateLabelColor();
		super.apply(button, itemIndex);
	}

	@Override public void release(IconButton button, int itemIndex) {
		super.release(button, itemIndex);
		Image img = button.getImage();
		img.setRotation(0);
		img.setColor(Color.WHITE);
	}
}
