package com.tellator.ms.actor;

import com.badlogic.gdx.utils.Timer.Task;
import com.tellator.ms.assets.SessionAssets;
import com.tellator.ms.splash.GameGlobals;

/**
 * For malfunction alert timer
 */
class SentryAlarmTask extends Task
{
    /**
     * Sentry instance
     */
    final Sentry sentry;

    /**
     * Creates a new SentryAlarmTask instance
     * 
     * @param sentry
     *            Sentry for which to create the task
     */
    SentryAlarmTask(Sentry sentry)
    {
        this.sentry = sentry;
    }

    @Override
    public void run()
    {
        // The sentry's center is read on each run, so the sound comes from where the sentry stands
        // now. It plays through the player.
        GameGlobals.session.getPlayer()
                .playSoundAt(SessionAssets.sentryMalfunctionSound,
                        sentry.getCenterX(), sentry.getCenterY());
    }
}
