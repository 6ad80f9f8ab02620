/*
 * Scene actor that advances the shared static particle effect at one fifth of real time and draws
 * it, putting the parent alpha into game.zoomFactor during the draw and restoring 1 afterwards.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

class ParticleActor extends Actor
{
    final MainMenuScreen menu;

    ParticleActor(final MainMenuScreen params) {
        this.menu = params;
    }

    @Override
    public void act(final float delta) {
        super.act(delta);
        MainMenuScreen.particles.update(0.2f * delta);
    }

    @Override
    public void draw(final Batch batch, final float parentAlpha) {
        this.menu.game.zoomFactor = parentAlpha;
        MainMenuScreen.particles.draw(batch);
        this.menu.game.zoomFactor = 1.0f;
    }
}
