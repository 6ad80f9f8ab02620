/*
 * Implements every DirectionListener method as a no-op, so subclasses override only the callbacks
 * they need.
 */
package com.tellator.ms.input;

import com.tellator.ms.actor.Unit;
import com.tellator.sandcat.common.Direction;

public class DirectionListenerAdapter implements DirectionListener {

    @Override
    public void onEnter(Unit unit) {}

    @Override
    public void onDirectionChange(Unit unit, Direction direction) {}

    @Override
    public void onLeave(Unit unit) {}

}
