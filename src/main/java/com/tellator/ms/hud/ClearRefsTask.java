/*
 * Runnable that drops the HUD's references to the hint label and the tap reset timer.
 */
package com.tellator.ms.hud;

class ClearRefsTask implements Runnable {
    final GameHud screen;

    ClearRefsTask(GameHud screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.hintLabel = null;
        screen.tapResetTimer = null;
    }
}
