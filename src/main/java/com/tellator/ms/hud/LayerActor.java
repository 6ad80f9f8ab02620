/*
 * Scene actor that hands its drawing to the session screen's caltrop effects, so they render at
 * this actor's place in stage order.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

class LayerActor extends Actor
{
    final SessionScreen game;

    LayerActor(SessionScreen game)
    {
        this.game = game;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        game.caltropEffects.draw(batch);
    }
}
