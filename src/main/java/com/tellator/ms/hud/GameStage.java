package com.tellator.ms.hud;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * Stage that asks the session screen to refresh its HUD after every call to addActor.
 */
class GameStage extends Stage
{
    final SessionScreen game;

    GameStage(SessionScreen game, Viewport viewport, Batch batch)
    {
        super(viewport, batch);
        this.game = game;
    }

    @Override
    public void addActor(Actor actor) {
        super.addActor(actor);
        game.updateHud();
    }
}
