/*
 * Rearms the session screen's intro float action to run from the current speedScale to 1 over 0.75
 * seconds with the PlayerNames easing. restart comes first, so the new settings apply to a fresh
 * run.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;

class ZoomAction implements Runnable {

    final SessionScreen game;

    ZoomAction(SessionScreen game)
    {
        this.game = game;
    }

    @Override
    public void run() {
        FloatAction zoomAction = game.introAction;
        zoomAction.restart();
        zoomAction.setDuration(0.75f);
        zoomAction.setInterpolation(PlayerNames.easing);
        zoomAction.setStart(game.speedScale);
        zoomAction.setEnd(1f);
    }
}
