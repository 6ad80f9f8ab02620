/*
 * A Particle variant that switches between visible and faded on a pulse timer, tints its renderer
 * and moves 25% faster. updateUnit advances pulse at a slowed rate and sets hit for the first
 * third of each pulse. Each change of hit starts fadeIn or fadeOut on the tint through trail,
 * which act advances every frame. While fading, act runs 1.85 times faster, and damage or death
 * flares the unit back to visible. It plays no sounds, comes from PhantomPool and counts its
 * player kills in its own static counter.
 */
package com.tellator.ms.game.actor.particle;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.tellator.ms.config.Projectile;
import com.tellator.ms.actor2.MultiAnimationActor;
import com.tellator.ms.splash.GameGlobals;
import com.tellator.ms.splash.hud.spawn.WaveSpawner;
import com.tellator.sandcat.common.ColorFadeManager;
import com.tellator.sandcat.common.JitterAction;

public class PhantomParticle extends Particle {

    /**
     * Incremented by onHit, read by getPhantomBonus and cleared by resetPhantomCount.
     */
    private static int phantomCount = 0;

    private final Color tint = new Color();
    private final JitterAction pulse = new JitterAction(3, 0.5F, true);
    private final ColorFadeManager trail = new ColorFadeManager();
    private boolean fading;

    public PhantomParticle(float x, float y, MultiAnimationActor renderer, int health) {
        super(x, y, renderer, health);

        turnSpeed = 0;
        applyTint(tint);
    }

    public static PhantomParticle obtain() {
        return (PhantomParticle)obtainFrom(PhantomPool.getInstance());
    }

    public static int getPhantomBonus() {
        return phantomCount;
    }

    public static void resetPhantomCount() {
        phantomCount = 0;
    }

    @Override
    public void act(float delta) {
        trail.update(delta);
        // Example: a delta of 0.016 becomes 0.0296 while fading.
        float deltaB = fading ? delta * 1.85F : delta;
        super.act(deltaB);
    }

    @Override
    public void setAnimator(MultiAnimationActor target) {
        super.setAnimator(target);
        // The tint is drawn again for each attached renderer, and the renderer holds this same
        // Color, so fades show on it directly.
        applyTint(tint);
        // target must be non-null here, unlike in Particle.setAnimator.
        target.tintColor = tint;
        target.getSkin().frontRegions = null;
    }

    @Override
    public void setIdleSounds(Sound... playSet) {
    }

    @Override
    protected void playSound() {
    }

    protected void fadeIn() {
        // Fades alpha from 0 to 1 over 0.2 s and ends the fast-act mode.
        tint.a = 0;
        trail.fadeTo(tint, 1, 0.2F);
        fading = false;
    }

    protected void fadeOut() {
        // Fades alpha from 1 to 0 over 1.1 s and turns on the 1.85× act speed.
        tint.a = 1;
        trail.fadeTo(tint, 0, 1.1F);
        fading = true;
    }

    protected void flare() {
        hit = true;
        // Cancels the running fade first so that only the new fade-in acts on the tint.
        trail.cancel(tint);
        fadeIn();
        canAct();
        wrapToCameraEdge();
    }

    // Drop chance 1 once the current wave has nothing left
    @Override
    protected float getDropChance() {
        WaveSpawner spawner = GameGlobals.session.getSpawner();
        // With no spawner this falls back to the scaled chance.
        return (spawner != null && spawner.getRemainingCount() == 0)
                ? 1
                : super.getDropChance();
    }

    @Override
    public void die() {
        if (fading) {
            // Flares before super.die so the unit dies visible.
            flare();
        }
        super.die();
    }

    @Override
    public void onHealthChanged(int newValue, int oldValue) {
        super.onHealthChanged(newValue, oldValue);

        // Only a health loss resets the pulse to 0, which falls in the visible lowest third on the
        // next update.
        if (newValue < oldValue) {
            if (fading) {
                flare();
            }

            pulse.elapsed = 0;
        }
    }

    protected void applyTint(Color tint) {
        // Blends Color.WHITE toward Color.LIGHT_GRAY by a random amount from 0 to 0.5.
        tint.set(Color.WHITE).lerp(Color.LIGHT_GRAY, MathUtils.random() * 0.5F);
    }

    @Override
    protected void onHit(Projectile shot) {
        super.onHit(shot);
        ++phantomCount;
    }

    public boolean isFading() {
        return fading;
    }

    @Override
    public void updateUnit(float delta) {
        // 0.5405405 is 1/1.85, the inverse of the fade-out speedup used in act.
        pulse.update(delta * 0.5405405F);
        boolean wasHit = hit;
        // Example: with a duration of 3, hit is true while elapsed is below 0.99.
        hit = pulse.elapsed < pulse.duration * 0.33F;

        if (wasHit != hit) {
            if (hit) {
                fadeIn();
            } else {
                fadeOut();
            }
        }

        // canAct and wrapToCameraEdge run only on the hidden-to-visible edge, not every frame.
        if (!wasHit && hit) {
            canAct();
            wrapToCameraEdge();
        }

        super.updateUnit(delta);
    }

    @Override
    public void setNormalSpeed(float normalSpeed) {
        // Example: 100 becomes 125. setAltSpeed applies the same factor.
        super.setNormalSpeed(normalSpeed * 1.25F);
    }

    @Override
    public void setAltSpeed(float altSpeed) {
        super.setAltSpeed(altSpeed * 1.25F);
    }
}
