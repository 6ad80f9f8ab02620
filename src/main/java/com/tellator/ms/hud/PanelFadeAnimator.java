package com.tellator.ms.hud;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.tellator.ms.dialog.WeaponBar;

class PanelFadeAnimator extends WeaponBar {

    final GameHud screen;

    @Override
    protected void N() {
        super.N();

        Group goalGroup = screen.goalGroup;
        // With no goalGroup, both overrides only run the superclass code.
        if (goalGroup != null) {
            screen.tutorialActor.a(Touchable.enabled);

            goalGroup.a(true);
            // N and Q mirror each other. Touchable is enabled here and disabled in Q. The sequence
            // runs 0 to 1 over 0.2 here and 1 to 0 in Q, where a(false) is appended at the end.
            goalGroup.a(Actions.a(Actions.a(0.0f), Actions.b(1.0f, 0.2f, Interpolation.o)));
        }
    }

    @Override
    public void Q() {
        super.Q();

        Group goalGroup = screen.goalGroup;
        if (goalGroup != null) {
            screen.tutorialActor.a(Touchable.disabled);

            goalGroup.a(true);
            goalGroup.a(Actions.a(Actions.a(1.0f), Actions.b(0.0f, 0.2f, Interpolation.o), Actions.a(false)));
        }
    }

    PanelFadeAnimator(GameHud screen, SessionScreen gameScreen) {
        super(gameScreen);
        this.screen = screen;
    }
}
