/*
 * End-of-transition step for the menu. It clears both transition flags and refreshes images,
 * positions and labels. In full-menu mode it also puts multiLabel back beside singleLabel if
 * multiLabel has no parent.
 */
package com.tellator.ms.gamescreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Touchable;

class TouchResetTask implements Runnable {

    final MainMenuScreen screen;

    TouchResetTask(MainMenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        // The buttons come back only when no finger is down and no swipe has set menuActive.
        // Otherwise only menuActive is cleared.
        if (!Gdx.input.isTouched() && !screen.menuActive) screen.setButtonsTouchable(Touchable.enabled);
        else screen.menuActive = false;
        screen.transitioning = screen.transitioningForward = false;
        screen.updateImages();
        screen.positionImages();
        screen.updateLabels();
        if (screen.fullMenu && !screen.multiLabel.hasParent()) screen.singleLabel.getParent().addActor(screen.multiLabel);
    }
}
