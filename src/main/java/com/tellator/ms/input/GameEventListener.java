/*
 * Receives game events about a Unit: firing, health changes, placing or selecting a Pickup, hits,
 * turns, death and damage.
 */
package com.tellator.ms.input;

import com.tellator.ms.actor.DamageEvent;
import com.tellator.ms.actor.Unit;
import com.tellator.ms.pickup.Pickup;
import com.tellator.sandcat.common.Direction;

public interface GameEventListener {
    void onFire(Unit unit);

    /**
     * New health comes before old health.
     */
    void onHealthChange(Unit unit, int newHealth, int oldHealth);

    void onPlace(Unit unit, int containerId, Pickup pickup);

    void onSelect(Unit unit, Pickup pickup);

    void onHit(Unit unit, DamageEvent attacker);

    void onTurn(Unit mover, Direction direction);

    void onDeath(Unit mover);

    void onDamage(Unit mover, DamageEvent attacker);
}
