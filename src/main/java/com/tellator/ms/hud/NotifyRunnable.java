/*
 * Deferred hand-off that keeps one sentry and the session screen until run, then reports that
 * sentry's death to the screen.
 */
package com.tellator.ms.hud;

import com.tellator.ms.a.b.sentry.Sentry;

class NotifyRunnable implements Runnable
{
    final SessionScreen game;
    final Sentry item;

    NotifyRunnable(SessionScreen game, Sentry item)
    {
        this.game = game;
        this.item = item;
    }

    /**
     * Carries one sentry to onCharacterDied when run later.
     */
    @Override
    public void run() {
        game.onCharacterDied(item);
    }
}
