package com.tellator.ms.game.actor.render;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.tellator.ms.animation.BobAnimation;

/**
 * Animations shared by every walker that does not bring its own.
 */
public class DefaultAnimations {
    /** The walk played while a walker moves. */
    public static final DefaultAnimations moveSet = new DefaultAnimations();

    private DefaultAnimations() {
    }

    /**
     * The shared walk animation; it is created on first use, once its frames are loaded.
     */
    public Animation getAnimation() {
        return BobAnimation.getInstance();
    }
}
