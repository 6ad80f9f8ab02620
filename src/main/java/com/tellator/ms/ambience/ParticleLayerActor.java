/*
 * An actor that forwards drawing to EnvironmentEffects.drawEffects, passing parentAlpha as its
 * delta argument, which that method leaves unused.
 */
package com.tellator.ms.ambience;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

class ParticleLayerActor extends Actor {
    final EnvironmentEffects host;

    ParticleLayerActor(EnvironmentEffects host) {
        this.host = host;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        host.drawEffects(batch, parentAlpha);
    }
}
