package com.tellator.ms.hud;

/**
 * Starts the session through startSession when run.
 */
class GameRunnable implements Runnable
{
	final SessionScreen game;

	GameRunnable(SessionScreen sessionScreen)
	{
		game = sessionScreen;
	}

	@Override
	public void run()
	{
		game.startSession();
	}
}
