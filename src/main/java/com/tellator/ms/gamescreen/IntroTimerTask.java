/*
 * Timer task that drives IntroScene.step. It fires every 0.75 s and resets elapsed each time. On
 * the 12th firing, about 9 s after start, it registers IntroEndTask on the overlay and calls
 * session.tryCreate instead of scheduling itself again.
 */
package com.tellator.ms.gamescreen;

import com.badlogic.gdx.utils.Timer;
import com.tellator.ms.splash.GameGlobals;
import com.tellator.ms.hud.SessionScreen;

class IntroTimerTask extends Timer.Task {
    final IntroScene owner;

    IntroTimerTask(IntroScene scene) {
        owner = scene;
    }

    @Override
    public void run() {

        final IntroScene owner = this.owner;
        ++owner.step;
        this.owner.elapsed = 0.0F;

        if (this.owner.step == 12) {
            SessionScreen.assetsLoaded = false;
            this.owner.stage.setOnDismissed(new IntroEndTask(this));
            GameGlobals.session.tryCreate();
        } else {
            // Cancelling first leaves the task unscheduled, so it is queued only once.
            cancel();
            Timer.schedule(this, 0.75F);
        }
    }
}
