/*
 * Reads numpad keys, or the gyroscope when keyboard input is off, into a tilt vector on each
 * update. It copies the x and y into a 2D vector and eases the filtered copies toward both.
 */
package com.tellator.sandcat.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class TiltInput {
	public final Vector3 rawTilt = new Vector3();
	public final Vector2 tiltXY = new Vector2();
	
	public final Vector3 filteredTilt = new Vector3();
	public final Vector2 filteredTiltXY = new Vector2();
	
	public boolean gyroEnabled, keyboardEnabled;
	
	public final void update(float step) {
		if (gyroEnabled || keyboardEnabled) {
			if (keyboardEnabled) {
				rawTilt.y = Gdx.input.isKeyPressed(Keys.NUMPAD_8) ? -1 : (Gdx.input.isKeyPressed(Keys.NUMPAD_2) ? 1 : 0);
				// Keys only write x and y, so z keeps whatever value it last had.
				rawTilt.x = Gdx.input.isKeyPressed(Keys.NUMPAD_4) ? 1 : (Gdx.input.isKeyPressed(Keys.NUMPAD_6) ? -1 : 0);
			}
			else {
				rawTilt.set(Gdx.input.getGyroscopeX(), Gdx.input.getGyroscopeY(), Gdx.input.getGyroscopeZ());
			}
			tiltXY.set(rawTilt.x, rawTilt.y);
			
			// With filtered x 0, raw x 1 and step 0.25, filtered x becomes 0.25, and a step of 1
			// snaps it to the raw value.
			filteredTilt.lerp(rawTilt, step);
			filteredTiltXY.lerp(tiltXY, step);
		}
	}
}
