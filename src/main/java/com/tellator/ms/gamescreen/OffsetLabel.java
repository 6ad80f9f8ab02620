/*
 * Label that keeps itself centred on the page edge while the menu transitions and draws with a
 * horizontal parallax offset.
 */
package com.tellator.ms.gamescreen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

class OffsetLabel extends Label {

    final MainMenuScreen screen;

    OffsetLabel(MainMenuScreen screen, CharSequence charsequence, Label.LabelStyle labelstyle) {
        super(charsequence, labelstyle);
        this.screen = screen;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (screen.transitioningForward || screen.transitioning) setX(screen.pageEdgeX - getWidth() * 0.5F);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The shift applies only to drawing and is undone afterwards, so the stored x does not
        // change. For example, tilt.x 2 and parallaxOffset.x 3 give a 5.5 shift.
        float offset = (screen.tilt.x + screen.parallaxOffset.x) * 1.1F;
        moveBy(offset, 0.0F);
        super.draw(batch, parentAlpha);
        moveBy(-offset, 0.0F);
    }
}
