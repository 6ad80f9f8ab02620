/*
 * Extends the base walker, passing position, height, renderer actor and id straight to the base
 * constructor and keeping the session screen.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.tellator.ms.actor.PlayerWalker;
import com.tellator.ms.actor2.MultiAnimationActor;

/**
 * Walker with no move animation whose renderer gets setSpeedScale(0, 80f) after every base clamp.
 */
class BoundedAnimation extends PlayerWalker
{
    final SessionScreen game;
    final float limit;

    BoundedAnimation(SessionScreen game, float y, float height, MultiAnimationActor actor, int id)
    {
        super(y, height, actor, id);
        this.game = game;
        limit = 80f;
    }

    @Override
    protected Animation getMoveAnimation() {
        return null;
    }

    @Override
    protected void wrapToCameraEdge() {
        // The base clamp runs first, so the speed scale set next replaces any value the base call
        // left for index 0.
        super.wrapToCameraEdge();
        getRenderer().setSpeedScale(0, 80f);
    }
}
