/*
 * Moves keyboard focus through a StyleGridScreen's cells with up and down, wrapping at both ends,
 * and selects the focused cell on Enter. The newly focused cell gets setDisabledState(true) and
 * the one it leaves is cleared; with 4 cells, down from index 3 goes to 0. Only up and down are
 * consumed, so Enter returns false.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class GridKeyListener extends InputListener {
	final StyleGridScreen owner;
	// Key codes of D-pad down, D-pad up and Enter.
	final int downKey = Keys.DOWN, upKey = Keys.UP, confirmKey = Keys.ENTER;

	GridKeyListener (StyleGridScreen owner) {
		this.owner = owner;
	}

	@Override
	public boolean keyDown (InputEvent event, int keycode) {
		boolean inGrid = keycode == downKey ||
			keycode == upKey;

		if (inGrid) {
			owner.cells[owner.focusIndex].setDisabledState (false);
		}

		if (keycode == downKey) {
			owner.focusIndex ++;
			if (owner.focusIndex == owner.cells.length) {
				owner.focusIndex = 0;
			}
		} else if (keycode == upKey) {
			owner.focusIndex --;
			if (owner.focusIndex == - 1) {
				owner.focusIndex = owner.cells.length - 1;
			}
		} else if (keycode == confirmKey) {
			owner.selectCell (owner.focusIndex);
		}

		if (inGrid) {
			owner.cells[owner.focusIndex].setDisabledState (true);
		}
		return inGrid;
	}
}
