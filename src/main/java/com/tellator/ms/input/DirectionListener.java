/*
 * Receives three Unit callbacks: onEnter, onDirectionChange with the new Direction, and onLeave.
 */
package com.tellator.ms.input;

import com.tellator.ms.actor.Unit;
import com.tellator.sandcat.common.Direction;

public interface DirectionListener {

	public abstract void onEnter(Unit unit);

	public abstract void onDirectionChange(Unit unit, Direction direction);

	public abstract void onLeave(Unit unit);

}
