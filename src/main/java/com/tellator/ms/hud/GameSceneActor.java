/*
 * Game-over screen that calls the session's teardown before the base animations start, and calls
 * disposeSession once, right after the base class draws its first frame.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.graphics.g2d.Batch;

class GameSceneActor extends GameOverScreen
{
	private boolean sceneInitialized;
	final SessionScreen game;

	GameSceneActor(SessionScreen game, StatsRecord stats, SessionScreen session)
	{
		super(stats, session);
		this.game = game;
	}

	@Override
	protected void startAnimations()
	{
		game.teardown();
		super.startAnimations();
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha)
	{
		super.draw(batch, parentAlpha);
		if (!sceneInitialized)
		{
			game.disposeSession();
			sceneInitialized = true;
		}
	}
}
