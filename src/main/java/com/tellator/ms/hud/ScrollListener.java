package com.tellator.ms.hud;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.utils.Align;

class ScrollListener extends InputListener {
    final GameHud screen;
    final Actor targetActor;

    /**
     * Reset on each press and after every scroll step, so each further 100 units of drag gives one
     * more step.
     */
    private float lastY;
    private boolean scrolled;

    ScrollListener(GameHud screen, Actor targetActor) {
        this.screen = screen;
        this.targetActor = targetActor;
    }

    @Override
    public void touchDragged(InputEvent event, float x, float y, int pointer) {
        // a downward drag of more than 100 units scrolls the panel back
        if (lastY - y > 100) {
            scrolled = true;
            screen.infoPanel.switchWeapon(-1, true);
            lastY = y;
        }
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        lastY = y;
        scrolled = false;
        return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // Counts as a tap only when no scroll step happened and x, y are within getWidth() and getHeight(). Then
        // targetActor gets setSize(240, 180) and setPosition(..., Align.topRight) before the forward scroll.
        if (!scrolled && x <= screen.getWidth() && y <= screen.getHeight()) {
            targetActor.setSize(240, 180);
            targetActor.setPosition(screen.stage.getWidth(), screen.stage.getHeight(), Align.topRight);
            screen.infoPanel.switchWeapon(1, true);
        }
        scrolled = false;
    }
}
