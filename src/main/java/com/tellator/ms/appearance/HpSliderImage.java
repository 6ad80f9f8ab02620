package com.tellator.ms.appearance;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.tellator.ms.assets.HudAssets;
import com.tellator.ms.dialog.DialogListener;
import com.tellator.ms.dialog.MenuStage;
import com.tellator.ms.hud.GameHud;
import com.tellator.sandcat.SandCatGame;

/**
 * The HUD-adjust screen of OptionsScreen: shows the HUD frame inset by hp (FrameDrawable), a
 * horizontal drag changes the inset. Closing the dialog stores it as the "hp" preference that
 * GameHud reads.
 */
class HpSliderImage extends Image implements DialogListener {

	/** Inset of the HUD from the left and right screen edges. */
	float hp;
	/** The top and bottom inset is hp times barScale. */
	final float barScale = 1.0f;
	private final GestureDetector gestureDetector;

	HpSliderImage () {
		super (HudAssets.pixel);
		setDrawable (new FrameDrawable (this, HudAssets.pixel));
		hp = SandCatGame.getPreferences ().getInteger ("hp", GameHud.defaultHp);
		gestureDetector = new GestureDetector (new GestureDetector.GestureAdapter () {
			@Override
			public boolean pan (float x, float y, float deltaX, float deltaY) {
				// Dragging towards the screen centre moves the HUD inwards.
				float dx = x < Gdx.graphics.getWidth () * 0.5f ? deltaX : -deltaX;
				dx *= getWidth () / Gdx.graphics.getWidth ();
				hp = MathUtils.clamp (hp + dx, 0f, getWidth () * 0.25f);
				return true;
			}
		});
	}

	GestureDetector getGestureDetector () {
		return gestureDetector;
	}

	@Override
	public boolean canClose (MenuStage dialog) {
		return false;
	}

	@Override
	public boolean canAccept (MenuStage dialog) {
		return false;
	}

	@Override
	public void onClosed (MenuStage dialog) {
		SandCatGame.inputMultiplexer.removeProcessor (gestureDetector);
		remove ();
		Preferences preferences = SandCatGame.getPreferences ();
		preferences.putInteger ("hp", (int)hp);
		preferences.flush ();
	}
}
