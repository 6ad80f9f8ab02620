/*
 * Zombie wave spawner bound to the session screen. Each configured zombie is also passed to
 * setupTurret after the base setup, and each endRound reports the wave number and mode to
 * onWaveStarted.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.tellator.ms.game.actor.particle.Particle;
import com.tellator.ms.splash.hud.spawn.ZombieWaveSpawner;

class SessionGroupView extends ZombieWaveSpawner
{
    final SessionScreen game;

    SessionGroupView(SessionScreen game, Group group)
    {
        super(group);
        this.game = game;
    }

    @Override
    protected Particle configureZombie(Particle zombie) {
        super.configureZombie(zombie);
        game.setupTurret(zombie);
        return zombie;
    }

    @Override
    public void endRound() {
        super.endRound();
        game.onWaveStarted(getWaveNumber(), getMode());
    }
}
