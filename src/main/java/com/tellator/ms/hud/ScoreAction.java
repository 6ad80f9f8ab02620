package com.tellator.ms.hud;

import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;

/**
 * Each update writes getValue() into game.speedScale after the base step.
 */
class ScoreAction extends FloatAction
{
	final SessionScreen game;

	ScoreAction(SessionScreen sessionScreen)
	{
		game = sessionScreen;
	}

	@Override
	protected void update(float percent)
	{
		super.update(percent);
		game.speedScale = getValue();
	}
}
