/*
 * Runnable that starts the session screen's alarm when run, so the call can be posted or
 * scheduled.
 */
package com.tellator.ms.hud;

class StartRunnable implements Runnable
{
    final SessionScreen game;

    StartRunnable(SessionScreen game)
    {
        this.game = game;
    }

    @Override
    public void run() {
        game.startAlarm();
    }
}
