package com.tellator.ms.hud;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.tellator.ms.game.actor.particle.Particle;
import com.tellator.ms.splash.hud.spawn.LimitedWaveSpawner;

class GameBoardPanel extends LimitedWaveSpawner {

	final OnlineMatch owner;

	GameBoardPanel(OnlineMatch owner, boolean addBuff,
			Group unitGroup) {
		super(addBuff, unitGroup);
		this.owner = owner;
	}

	@Override
	protected Particle configureZombie(Particle unit) {
		super.configureZombie(unit);
		// Each particle is registered with the match before it is returned to the spawner.
		owner.setupTurret(unit);
		return unit;
	}

	@Override
	public void startNextWave() {
		super.startNextWave();
		// This runs after super.startNextWave, so the wave and mode sent are the values left by that
		// call.
		owner.onWaveStarted(getWaveNumber(), getMode());
	}
}
