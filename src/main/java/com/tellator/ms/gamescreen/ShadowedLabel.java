package com.tellator.ms.gamescreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

class ShadowedLabel extends Label {

    final MainMenuScreen screen;

    final Image swipeIcon;

    ShadowedLabel(MainMenuScreen screen, CharSequence charsequence, Label.LabelStyle labelstyle) {
        super(charsequence, labelstyle);
        this.screen = screen;
        swipeIcon = screen.swipeIcon;
    }

    /**
     * The icon's alpha is read before swipeIcon.setColor(getColor()) runs and multiplied back in afterwards. For
     * example, 0.5 saved and 0.8 after the call gives 0.4.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        float iconAlpha = swipeIcon.getColor().a;
        swipeIcon.setColor(getColor());
        Color color = swipeIcon.getColor();
        color.a = iconAlpha * color.a;
    }
}
