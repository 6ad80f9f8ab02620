/*
 * An actor whose draw hands the batch to EnvironmentEffects.draw, ignoring parentAlpha.
 */
package com.tellator.ms.ambience;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

class OverlayActor extends Actor {
    final EnvironmentEffects host;

    OverlayActor(EnvironmentEffects host) {
        this.host = host;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        host.draw(batch);
    }
}
