package com.tellator.ms.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.tellator.sandcat.screen.callback.Renderable;

/**
 * Cycles the focused Unit backward or forward through the active units with two keys, and plays a short
 * action on the newly focused Unit's renderer.
 */
final class KeyNavigator implements Renderable {

	@Override
	public void update(float delta) {
		// The two key codes are read every frame; the decrement key wins if both are pressed in
		// the same frame.
		boolean decPressed = Gdx.input.isKeyJustPressed(Keys.NUMPAD_1);
		boolean incPressed = Gdx.input.isKeyJustPressed(Keys.NUMPAD_3);

		if (decPressed) {
			Unit.unitCount--;
			// Stepping back past index 0 wraps to the last index, activeUnits.size - 1.
			if (Unit.unitCount < 0) {
				Unit.unitCount = Unit.activeUnits.size - 1;
			}
		} else if (incPressed) {
			Unit.unitCount++;

			// Stepping forward past the last index wraps to 0.
			if (Unit.unitCount > Unit.activeUnits.size - 1) {
				Unit.unitCount = 0;
			}

		}

		// Focus and the renderer action only change on a frame where one of the keys was pressed.
		if (decPressed || incPressed) {
			Unit.focusedUnit = (Unit) Unit.activeUnits.get(Unit.unitCount);

			Unit.focusedUnit.renderer.addAction(Actions.sequence(
					Actions.scaleBy(2, 2, 0.25f, Interpolation.sineIn),
					Actions.scaleBy(-2, -2, 0.25f, Interpolation.sineOut)
			));
		}

	}

}
