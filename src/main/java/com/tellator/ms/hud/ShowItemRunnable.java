package com.tellator.ms.hud;

import com.tellator.ms.a.b.sentry.Sentry;

class ShowItemRunnable implements Runnable
{
    final SessionScreen game;

    final int index;
    final Sentry item;

    ShowItemRunnable(SessionScreen game, int index, Sentry item)
    {
        this.game = game;

        this.index = index;
        this.item = item;
    }

    /**
     * Deferred call that passes the stored index and sentry to spawnStrike.
     */
    @Override
    public void run() {
        game.spawnStrike(index, item);
    }
}
