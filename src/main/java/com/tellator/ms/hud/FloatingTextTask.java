/*
 * Builds the goal counter label when run. A FadeSyncLabel showing lastGoalCount followed by
 * goalSuffix is stored in GameHud.goalLabel and added to goalGroup. It is centred horizontally on
 * the source label and fades in over 0.25 seconds, while the source label slides up over the same
 * time.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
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
        Label newLabel = screen.goalLabel = new FadeSyncLabel(this, screen.lastGoalCount + screen.goalSuffix, LabelStyleCache.get(0));
        newLabel.setColor(Colors.LIGHT_GRAY);
        newLabel.getColor().a = 0;
        newLabel.addAction(Actions.alpha(1.0f, 0.25f, Interpolation.sine));

        newLabel.setAlignment(3);
        newLabel.setFontScale(2.0f);
        newLabel.setPosition(label.getX(Align.center), 0, Align.center);
        // The y is set after setPosition so it uses the height that follows from the font scale of
        // 2. For example, a height of 50 puts the label's bottom at 46.
        newLabel.setY(newLabel.getHeight() - 4);

        screen.goalGroup.addActor(newLabel);

        // The source label moves by half its getHeight() minus 4, for example 36 when getHeight() is 80, over the
        // same 0.25.
        label.addAction(Actions.moveBy(0, label.getHeight() * 0.5f - 4, 0.25f, Interpolation.sine));
    }
}
