/*
 * Scene2d image that cycles texture-region frames and can be pooled. setFrames shows the first
 * frame and builds a looping animation only for two or more frames. act then swaps the drawable's
 * region whenever the key frame changes. Subclasses supply reset and their own motion, and the
 * public game and audioPlayer fields are there for them to use.
 */
package com.tellator.ms.actors;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Pool;
import com.tellator.ms.ambience.EnvironmentEffects;
import com.tellator.ms.actor.Unit;

public abstract class PooledAnimatedImage extends Image implements Pool.Poolable {

    public PooledAnimatedImage() {
        this.flipX = false;
    }

    public PooledAnimatedImage(boolean flip, TextureRegion... frames) {
        super(frames[0]);
        this.flipX = flip;
        setFrames(frames);
    }

    /**
     * Null until setFrames gets two or more frames; act returns early for single-frame images, so
     * it is not read then.
     */
    public Animation animation;

    /** Whether the frame duration is randomized on each frame change */
    public boolean looping = true;

    /** Total elapsed time for animation */
    private float elapsed;

    /** All animation frames */
    public TextureRegion[] frames;

    private Pool pool;

    public EnvironmentEffects game;

    public Unit audioPlayer;

    public final boolean flipX;

    public Pool getPool() {
        return pool;
    }

    @Override
    public void reset() {
        // Override if needed
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (frames.length < 2) {
            //Not animated, leave the static image.
            return;
        }
        elapsed += delta;
        try {
            final TextureRegionDrawable backing = (TextureRegionDrawable) super.getDrawable();
            // When the key frame changes and looping is set, the frame duration is redrawn between
            // 0.15 and 0.2 seconds, so the pacing varies. Any exception in this block leaves the
            // current region showing.
            final TextureRegion frame = (TextureRegion) animation.getKeyFrame(elapsed);
            final TextureRegion before = backing.getRegion();
            if (looping && before != frame) {
                animation.setFrameDuration(MathUtils.random(0.15f, 0.2f));
            }
            if (before != frame) {
                backing.setRegion(frame);
            }
        } catch (Exception ignore) {
        }
    }

    public void setPool(Pool pool) {
        this.pool = pool;
    }

    public void setFrames(TextureRegion... frames) {
        ((TextureRegionDrawable) super.getDrawable()).setRegion(frames[0]);
        this.frames = frames;
        if (frames.length > 1) {
            // Starts at 1/8, which is 0.125 seconds per frame, until act first redraws the
            // duration.
            animation = new Animation(1f / 8f, frames);
            animation.setPlayMode(Animation.PlayMode.LOOP);
        }
    }
}
