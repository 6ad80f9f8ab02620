package com.tellator.ms.hud;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.tellator.ms.dialog.WeaponBar;

class PanelFadeAnimator extends WeaponBar {

    final GameHud screen;

    @Override
    protected void hide() {
        super.hide();

        Group goalGroup = screen.goalGroup;
        // With no goalGroup, both overrides only run the superclass code.
        if (goalGroup != null) {
            screen.tutorialActor.setTouchable(Touchable.enabled);

            goalGroup.setVisible(true);
            // hide and restart mirror each other. Touchable is enabled here and disabled in restart. The sequence
            // runs 0 to 1 over 0.2 here and 1 to 0 in restart, where visible(false) is appended at the end.
            goalGroup.addAction(Actions.sequence(Actions.alpha(0.0f), Actions.alpha(1.0f, 0.2f, Interpolation.sine)));
        }
    }

    @Override
    public void restart() {
        super.restart();

        Group goalGroup = screen.goalGroup;
        if (goalGroup != null) {
            screen.tutorialActor.setTouchable(Touchable.disabled);

            goalGroup.setVisible(true);
            goalGroup.addAction(Actions.sequence(Actions.alpha(1.0f), Actions.alpha(0.0f, 0.2f, Interpolation.sine), Actions.visible(false)));
        }
    }

    PanelFadeAnimator(GameHud screen, SessionScreen gameScreen) {
        super(gameScreen);
        this.screen = screen;
    }
}
