package com.tellator.ms.hud;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.tellator.ms.ui.styles.LabelStyleCache;
import com.tellator.sandcat.common.Colors;

class FloatingTextTask implements Runnable {
    final GameHud screen;
    final Label label;

    FloatingTextTask(GameHud screen, Label label) {
        this.screen = screen;
        this.label = label;
    }

    @Override
    public void run() {
        // Stored in screen.goalLabel at once. The text is lastGoalCount followed by goalSuffix.
        Label newLabel = screen.goalLabel = new FadeSyncLabel(this, screen.lastGoalCount + screen.goalSuffix, LabelStyleCache.get(0));
        newLabel.a(Colors.LIGHT_GRAY);
        // This starting value is overwritten every frame by FadeSyncLabel from the source label.
        newLabel.E().L = 0;
        newLabel.a(Actions.b(1.0f, 0.25f, Interpolation.o));

        newLabel.e(3);
        newLabel.m(2.0f);
        newLabel.b(label.a(1), 0, 1);
        newLabel.c(newLabel.t() - 4);

        screen.goalGroup.c(newLabel);

        // The source label moves by half its t() minus 4, for example 36 when t() is 80, over the
        // same 0.25.
        label.a(Actions.b(0, label.t() * 0.5f - 4, 0.25f, Interpolation.o));
    }
}
