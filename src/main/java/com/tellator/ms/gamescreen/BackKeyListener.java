/*
 * Handles key releases for a ShowdownScreen. When its current scene is a MenuScreen that catches
 * Back, releasing Back runs that menu's apply() and consumes the event. Any other key or scene
 * returns false, so the event propagates.
 */
package com.tellator.ms.gamescreen;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.tellator.ms.appearance.BaseScreen;
import com.tellator.ms.appearance.MenuScreen;

class BackKeyListener extends InputListener {

	final ShowdownScreen screen;

	BackKeyListener(ShowdownScreen screen) {
		this.screen = screen;
	}

	@Override
	public boolean keyUp(InputEvent event, int keycode) {
		BaseScreen cur = screen.currentScene;
		/*On a menu screen that catches the Back key, the Back key calls apply()*/
		if (cur instanceof MenuScreen) {
			MenuScreen ss = (MenuScreen) cur;
			if (keycode == Keys.BACK && ss.catchesBackKey()) {
				ss.apply();
				return true;
			}
		}
		return false;
	}

}
