/*
 * Timer task that makes its particle hit its host through scheduleExpiry, but only while
 * Particle.updateUnit last saw the two overlapping.
 */
package com.tellator.ms.game.actor.particle;

import com.badlogic.gdx.utils.Timer;

class ExpiryTask extends Timer.Task {

    final Particle owner;

    ExpiryTask(Particle owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.touching) {
            owner.scheduleExpiry();
        }
    }
}
