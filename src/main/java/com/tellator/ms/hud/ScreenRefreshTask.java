/*
 * On mobile only, builds the right-hand touch area, stores it as GameHud.tutorialActor and adds it
 * to the HUD. On other platforms running it does nothing.
 */
package com.tellator.ms.hud;

import com.tellator.sandcat.SandCatGame;

class ScreenRefreshTask implements Runnable {
    final GameHud screen;

    ScreenRefreshTask(GameHud screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        if (SandCatGame.isMobile()) {
            screen.tutorialActor = screen.createRightTouchArea();
            screen.addActor(screen.tutorialActor);
        }
    }
}
