/*
 * Scene2d actor that steps the shared menu particle effect in act() and draws it after setting the
 * batch color to this actor's color; the TitleScreen host is only stored.
 */
package com.tellator.ms.gamescreen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.tellator.ms.assets.MainMenuAssets;

class ActorDrawer extends Actor {

    final TitleScreen owner;

    ActorDrawer(TitleScreen host) {
        this.owner = host;
    }
    @Override
    public void act(float delta) {
        super.act(delta);
        MainMenuAssets.menuParticles.update(delta);
    }
    
    @Override
    public void draw(Batch batch, float delta) {
        batch.setColor(getColor());
        MainMenuAssets.menuParticles.draw(batch);
    }
}
