/*
 * AnimationListener that Particle.setAnimator installs on each renderer. A call for layer 2
 * restarts FlashAnimation there, a call for layer 3 sets drawMode to 1, and other layers are
 * ignored. accept always returns false.
 */
package com.tellator.ms.game.actor.particle;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.tellator.ms.actor2.AnimationListener;
import com.tellator.ms.actor2.MultiAnimationActor;
import com.tellator.ms.animation.FlashAnimation;

class TriggerListener implements AnimationListener {

    final Particle owner;

    TriggerListener(Particle owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(
            MultiAnimationActor renderer, Animation animation, int layer) {
        boolean applied = false;

        if (layer == 2) {
            renderer.playAnimation(layer, FlashAnimation.getInstance(), 0);
        } else if (layer == 3) {
            renderer.drawMode = 1;
        }

        return applied;
    }
}
