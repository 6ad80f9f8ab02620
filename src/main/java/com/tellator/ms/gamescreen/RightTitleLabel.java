package com.tellator.ms.gamescreen;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;

/**
 * Title label for the next page, at the right edge.
 */
class RightTitleLabel extends Label
{
    /** MainMenuScreen that owns the label */
    final MainMenuScreen menu;

    /**
     * Next-page title at the right edge.
     */
    RightTitleLabel(MainMenuScreen menu, CharSequence charSequence, LabelStyle labelStyle) {
        super(charSequence, labelStyle);
        this.menu = menu;
    }

    /** Pass the same values on to setFontScale(x, y) as well */
    @Override
    public void setScale(float x, float y) {
        // Both calls receive the same pair, matching LeftTitleLabel.
        super.setScale(x, y);
        setFontScale(x, y);
    }
}
