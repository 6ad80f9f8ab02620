package com.tellator.ms.hud;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Mirrors setVisible(boolean) and setScale(x, y) onto screen.goalLabel whenever one is set, so the two labels
 * change together.
 */
class TrackingLabel extends Label {
    final GameHud screen;

    TrackingLabel(GameHud screen, CharSequence text, LabelStyle style) {
        super(text, style);
        this.screen = screen;
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);

        if (screen.goalLabel != null) {
            screen.goalLabel.setVisible(visible);
        }
    }

    @Override
    public void setScale(float x, float y) {
        super.setScale(x, y);

        setFontScale(x, y);
        if (screen.goalLabel != null) {
            screen.goalLabel.setFontScale(x, y);
        }
    }
}
