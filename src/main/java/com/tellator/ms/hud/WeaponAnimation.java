/*
 * Player walker whose move animation is always the shared animation from
 * DefaultAnimations.moveSet. Its position, height, renderer and last argument go unchanged to the
 * base constructor.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.tellator.ms.actor.PlayerWalker;
import com.tellator.ms.game.actor.render.DefaultAnimations;
import com.tellator.ms.actor2.MultiAnimationActor;

class WeaponAnimation extends PlayerWalker
{
    final SessionScreen game;

    WeaponAnimation(SessionScreen game, float y, float height, MultiAnimationActor renderer, int speed)
    {
        super(y, height, renderer, speed);
        this.game = game;
    }

    @Override
    protected Animation getMoveAnimation() {
        return DefaultAnimations.moveSet.getAnimation();
    }
}
