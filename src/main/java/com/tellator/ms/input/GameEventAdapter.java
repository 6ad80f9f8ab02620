/*
 * Implements all eight GameEventListener callbacks as empty methods, so a listener can extend it
 * and override only the events it handles.
 */
package com.tellator.ms.input;

import com.tellator.ms.actor.DamageEvent;
import com.tellator.ms.actor.Unit;
import com.tellator.ms.pickup.Pickup;
import com.tellator.sandcat.common.Direction;

public class GameEventAdapter implements GameEventListener {
    
    @Override
    public void onFire(Unit mover) {
    }
    
    /**
     * The parameters named to and from follow the interface order of new health first, then old
     * health.
     */
    @Override
    public void onHealthChange(Unit mover, int to, int from) {
    }
    
    @Override
    public void onPlace(Unit mover, int location, Pickup target) {
    }
    
    @Override
    public void onSelect(Unit mover, Pickup target) {
    }
    
    @Override
    public void onHit(Unit owner, DamageEvent attacker) {
    }
    
    @Override
    public void onTurn(Unit mover, Direction direction) {
    }

    @Override
    public void onDeath(Unit mover) {
    }

    @Override
    public void onDamage(Unit unit, DamageEvent event) {
    }
}
