/*
 * Zombie spawner returned by SessionTutorial.createSpawner. Each particle passed to
 * configureZombie becomes the pulsing highlight and is set up as a turret before the base
 * configuration runs.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.tellator.ms.game.actor.particle.Particle;
import com.tellator.ms.splash.hud.spawn.Spark;

class ForwardingStepController extends Spark {
	final SessionTutorial tutorial;
	ForwardingStepController(SessionTutorial tutorial,
			final Group layer) {
		super(layer);
		this.tutorial = tutorial;
	}

	@Override
	protected Particle configureZombie(final Particle actor) {
		tutorial.setHighlight(actor);
		tutorial.setupTurret(actor);
		return super.configureZombie(actor);
	}
}
