/*
 * Runnable that, when run, fades out the HUD hint through GameHud.fadeOutHint.
 */
package com.tellator.ms.hud;

class ShowdownRestartTask implements Runnable {
    final GameHud screen;

    ShowdownRestartTask(GameHud screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.fadeOutHint();
    }
}
