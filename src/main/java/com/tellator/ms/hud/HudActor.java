/*
 * Scene actor that hands its drawing to the session screen's grenade effects, so they render at
 * this actor's place in stage order.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

class HudActor extends Actor
{
    final SessionScreen game;

    HudActor(SessionScreen game)
    {
        this.game = game;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        game.grenadeEffects.draw(batch);
    }
}
