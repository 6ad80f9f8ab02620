package com.tellator.ms.gamescreen;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;

/**
 * Title label for the previous page, at the left edge.
 */
class LeftTitleLabel extends Label {
    /** MainMenuScreen that owns the label */
    final MainMenuScreen menu;

    /**
     * Previous-page title at the left edge.
     */
    LeftTitleLabel(MainMenuScreen menu, CharSequence charSequence, LabelStyle labelStyle) {
        super(charSequence, labelStyle);
        this.menu = menu;
    }

    /** Pass the same values on to setFontScale(x, y) as well */
    @Override
    public void setScale(float x, float y) {
        // navigate and updateLabels pass equal pairs (3.0 or 4.0), so both calls get matching
        // values.
        super.setScale(x, y);
        setFontScale(x, y);
    }
}
