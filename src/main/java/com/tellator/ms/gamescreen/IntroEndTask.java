/*
 * Final teardown of the intro, which IntroTimerTask registers as the overlay's dismissal callback
 * at step 12. It removes the labels, stops the intro song, disposes the menu particles and clears
 * the static instance.
 */
package com.tellator.ms.gamescreen;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.tellator.ms.assets.MainMenuAssets;
import com.tellator.sandcat.SandCatGame;

class IntroEndTask implements Runnable {

    final IntroTimerTask timer;

    IntroEndTask(IntroTimerTask task) {
        timer = task;
    }

    @Override
    public void run() {
        final Label[] labels = timer.owner.labels;
        for  (Label label : labels) label.remove();

        // Try to free the runtime from intro objects.
        timer.owner.labels = null;
        SandCatGame.getAssets().stopSound("intro_song");
        MainMenuAssets.menuParticles.dispose();
        IntroScene.instance = null;
        // A second run would fail on the nulled labels array.
        timer.owner.stage.setOnDismissed(null);
    }

}
