/*
 * Deferred screen change that configures the session's shared GameOverScreen with the stored name
 * and reset flag, then adds it as an actor of stage2.
 */
package com.tellator.ms.hud;

class SetScreenRunnable implements Runnable
{
    final SessionScreen game;
    final String screenName;
    final boolean reset;

    SetScreenRunnable(SessionScreen game, String screenName, boolean reset)
    {
        this.game = game;
        this.screenName = screenName;
        this.reset = reset;
    }

    @Override
    public void run() {
        GameOverScreen screen = game.mainScreen;
        screen.setup(game, screenName, reset);
        game.stage2.addActor(screen);
    }
}
