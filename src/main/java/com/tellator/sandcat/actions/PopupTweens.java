package com.tellator.sandcat.actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/** Common tween presets for popups. */
public abstract class PopupTweens {
	/**
	 * The popup starts and ends at fromScale times this, e.g. fromScale 1 gives 1.5.
	 */
	public static float scaleFactor = 1.5f;
	/**
	 * moveTime copies fadeTime once at class load; later changes to fadeTime do not carry over.
	 */
	public static float pressTime = 0.4f, fadeTime = 0.225f, bounceTime = 0.75f, moveTime = fadeTime;
	public static Interpolation fadeInterpolation = Interpolation.pow3;
	/**
	 * Copied once at class load, like moveTime.
	 */
	public static Interpolation moveInterpolation = fadeInterpolation;
	public static Interpolation bounceInterpolation = Interpolation.pow5;

	/** Creates a popup action. */
	public static final Action popup (float x, float y, float fromScale, float bounceDistance) {
		// At 90 degrees the bounce offset is (0, -bounceDistance).
		return popupAt(x, y, fromScale, 90, bounceDistance);
	}

	/** Creates a popup action that bounces towards the given angle in degrees. */
	public static final Action popupAt (float x, float y, float fromScale, float angle, float bounceDistance) {
		// The angle is converted from degrees to radians; cos and -sin scale the offset by
		// bounceDistance.
		return Actions.sequence(
				Actions.scaleTo(fromScale * scaleFactor, fromScale * scaleFactor),
				Actions.moveTo(x, y),
				Actions.parallel(
						Actions.alpha(1.0f, fadeTime, fadeInterpolation),
						Actions.scaleTo(fromScale, fromScale, moveTime, moveInterpolation)
				),
				Actions.moveBy(
						(float)Math.cos(angle * MathUtils.degreesToRadians) * bounceDistance,
						-(float)Math.sin(angle * MathUtils.degreesToRadians) * bounceDistance,
						bounceTime,
						bounceInterpolation
				),
				Actions.scaleTo(fromScale * scaleFactor, fromScale * scaleFactor, moveTime, moveInterpolation),
				Actions.delay(pressTime),
				Actions.alpha(0.0f, fadeTime, fadeInterpolation)
		);
	}
}
