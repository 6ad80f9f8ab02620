package com.tellator.ms.appearance;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Steps the effect at one fifth of the frame delta.
 */
class ParticleActor extends Actor
{
    final MainMenuScreen menu;

    ParticleActor(final MainMenuScreen params) {
        this.menu = params;
    }

    @Override
    public void a(final float delta) {
        super.a(delta);
        MainMenuScreen.particles.a(0.2f * delta);
    }

    @Override
    public void draw(final Batch batch, final float parentAlpha) {
        // zoomFactor holds parentAlpha only while the particles draw, and is reset to 1
        // afterwards.
        this.menu.game.zoomFactor = parentAlpha;
        MainMenuScreen.particles.draw(batch);
        this.menu.game.zoomFactor = 1.0f;
    }
}
