/*
 * Runnable wrapper that forwards run() to the title screen's postToMain.
 */
package com.tellator.ms.gamescreen;

class StepRunnable implements Runnable {

    final TitleScreen screen;

    StepRunnable(TitleScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.postToMain();
    }
}
