/*
 * Particle that keeps a reference to the BattleStage that created it; its registerActive override
 * is empty, so that hook does nothing here.
 */
package com.tellator.ms.battle;

import com.tellator.ms.game.actor.particle.Particle;
import com.tellator.ms.actor2.MultiAnimationActor;

class BattleEntity extends Particle {
    final BattleStage owner;

    BattleEntity(BattleStage parent, float x, float y, MultiAnimationActor actor, int health) {
        super(x, y, actor, health);

        this.owner = parent;
    }

    @Override
    protected void registerActive(boolean expired) {}
}
