/*
 * Adds the tinted reward count label centred at a quarter of the stage height and animates it in:
 * it starts invisible and 40 units higher, then bounces down into place over 1 s with an elastic
 * ease while fading in over 0.25 s.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.tellator.ms.dialog.MenuStage;

final class ShowLabelRunnable implements Runnable {

    final Label label;

    final Color color;

    ShowLabelRunnable(Label label, Color color) {
        this.label = label;
        this.color = color;
    }

    @Override
    public void run() {
        MenuStage stage = MenuStage.getInstance();

        label.setColor(color);
        label.setPosition(stage.getWidth() * 0.5f, stage.getHeight() * 0.25f,
                Align.center);
        label.setAlignment(Align.center);

        stage.addActor(label);
        label.addAction(Actions.sequence(
                Actions.alpha(0.00f),
                Actions.moveBy(0.0f, 40.0f),
                Actions.parallel(
                        Actions.moveBy(0.0f, -40.0f, 1.0f, Interpolation.elasticOut),
                        Actions.alpha(1.0f, 0.25f, Interpolation.pow4)
                )
        ));
        // act(0) applies the instant alpha and move steps right away, so the label is not drawn
        // fully visible at its resting spot before its first real update.
        label.act(0.0f);
    }

}
