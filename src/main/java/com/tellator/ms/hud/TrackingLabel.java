package com.tellator.ms.hud;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Mirrors a(boolean) and h(x, y) onto screen.goalLabel whenever one is set, so the two labels
 * change together.
 */
class TrackingLabel extends Label {
    final GameHud screen;

    TrackingLabel(GameHud screen, CharSequence text, LabelStyle style) {
        super(text, style);
        this.screen = screen;
    }

    @Override
    public void a(boolean visible) {
        super.a(visible);

        if (screen.goalLabel != null) {
            screen.goalLabel.a(visible);
        }
    }

    @Override
    public void h(float x, float y) {
        super.h(x, y);

        a(x, y);
        if (screen.goalLabel != null) {
            screen.goalLabel.a(x, y);
        }
    }
}
