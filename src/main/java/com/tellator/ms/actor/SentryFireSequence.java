package com.tellator.ms.actor;

import com.tellator.ms.assets.SessionAssets;
import com.tellator.ms.actor2.MultiAnimationActor;
import com.tellator.ms.animation.SpawnRegistry;
import com.tellator.sandcat.SandCatGame;

/**
 * Steps through the fire sequence animations
 */
class SentryFireSequence implements Runnable
{
    /**
     * Owner Sentry instance
     */
    final Sentry sentry;
    /**
     * Whether sounds are played
     */
    final boolean siren;
    /**
     * Actor data
     */
    final MultiAnimationActor renderer;
    /**
     * Delay before the third step
     */
    final float duration;
    /**
     * Current animation step
     */
    int step;

    /**
     * Creates a new SentryFireSequence instance
     * 
     * @param sentry
     *            Owner Sentry instance
     * @param siren
     *            Whether sounds should be played
     * @param renderer
     *            Actor data instance
     * @param duration
     *            Delay before the third step
     */
    SentryFireSequence(Sentry sentry, boolean siren,
            MultiAnimationActor renderer, float duration)
    {
        this.sentry = sentry;
        this.siren = siren;
        this.renderer = renderer;
        this.duration = duration;
        step = 0;
    }

    /**
     * Each run performs one step and schedules the next: 0.1 s after step 0, duration after step
     * 1, 0.2 s after step 2. Step 3 schedules nothing, so the sequence ends there. step is never
     * reset, so each charge needs a new instance.
     */
    @Override
    public void run()
    {
        switch (step)
        {
            case 0:
                // Build sound 0 is played by startFireSequence, so steps 0 and 2 play sounds 1 and
                // 2.
                if (siren)
                {
                    SandCatGame.lifecycle.playSound(
                            SessionAssets.sentryBuildSounds[1],
                            sentry.getVolume());
                }
                renderer.playAnimation(3, SpawnRegistry.walkAnimations[1], 0);
                sentry.postRunnable(this, 0.1f);
                break;
            case 1:
                renderer.setFrozen(2, true);
                renderer.setActive(2, true);
                sentry.postRunnable(this, duration);
                break;
            case 2:
                if (siren)
                {
                    SandCatGame.lifecycle.playSound(
                            SessionAssets.sentryBuildSounds[2],
                            sentry.getVolume());
                }
                renderer.playAnimation(2, SpawnRegistry.attackAnimations[1], 0);
                sentry.postRunnable(this, 0.2f);
                break;
            case 3:
                renderer.setEnabled(4, true);
                renderer.setFrozen(4, true);
                renderer.playAnimation(4, SpawnRegistry.hitAnimations[0], 0);
                break;
        }
        step++;
    }
}
