/*
 * Timer task that empties the stage, adds the ad overlay back as its only actor, then finishes the
 * post-session flow.
 */
package com.tellator.ms.gamescreen;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Timer.Task;
import com.tellator.ms.overlay.AdOverlay;

final class StageRemoveTask extends Task {

    final Stage stage;
    final AdOverlay actor;

    StageRemoveTask(Stage stage, AdOverlay actor) {
        this.stage = stage;
        this.actor = actor;
    }

    @Override
    public void run() {
        stage.clear();
        stage.addActor(actor);
        PostSessionFlow.finishPostSession();
    }

}
