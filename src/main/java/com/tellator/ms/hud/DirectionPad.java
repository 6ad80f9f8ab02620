/*
 * Turns the touchpad's knob offset into a Direction and tells the listener only when that
 * direction changes. Two paths call updateDirection: PadChangeListener on each change event, and
 * act, which polls the knob every frame and recomputes when its whole-unit position moves. Within
 * 0.01 of center, in knob-percent units, the direction is NONE; otherwise it comes from the knob
 * angle in degrees.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad.TouchpadStyle;
import com.tellator.sandcat.common.Direction;
import com.tellator.sandcat.common.listeners.InvitationCountListener;

/**
 * Touchpad that reports the direction of its knob to a listener.
 */
public class DirectionPad extends Touchpad {
	
	public DirectionPad(float deadzoneRadius, TouchpadStyle style) {
		super(deadzoneRadius, style);
		initChangeListener();
	}
	
	private void initChangeListener() {
		addListener(new PadChangeListener(this));
	}
	
	/**
	 * Returns the direction of the knob.
	 * @return The current direction, or Direction.NONE while the knob rests near the center
	 */
	public Direction getDirection() {
		// Null until updateDirection first runs.
		return direction;
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		final TouchpadStyle style = getStyle();
		float knobX = getKnobX() - style.knob.getMinWidth() * 0.5f, knobY = getKnobY() - style.knob.getMinHeight() * 0.5f;
		// Comparing whole units ignores sub-unit drift of the knob.
		if ((int)knobX != (int)lastX || (int)knobY != (int)lastY)
			updateDirection(knobX, knobY);
		lastX = knobX;
		lastY = knobY;
	}
	
	protected void updateDirection(float x, float y) {
		float magX = getKnobPercentX(), magY = getKnobPercentY();
		final float deadzone = Vector2.dst(0.0f, 0.0f, magX, magY);
		if (deadzone < 0.01f)
			direction = Direction.NONE;
		else {
			// atan2 gives degrees from -180 to 180; a knob pushed straight up, magX 0 and magY 1,
			// gives 90.
			final double angle = Math.atan2(magY, magX) * MathUtils.radiansToDegrees;
			direction = Direction.fromAngle((float)angle);
		}
		
		// lastDirection starts null, so the first update reaches fireDirectionChanged even for
		// NONE.
		if (lastDirection == null || direction.ordinal() != lastDirection.ordinal()) {
			fireDirectionChanged(direction);
			lastDirection = Direction.values()[direction.ordinal()];
		}
    }
	
	public void setListener(InvitationCountListener l) {
		listener = l;
	}
	
	protected void fireDirectionChanged(Direction direction) {
		if (listener != null) listener.onCountChanged(this, direction);
	}
	
	private float lastX, lastY;
    private Direction direction, lastDirection;
	private InvitationCountListener listener;
}
