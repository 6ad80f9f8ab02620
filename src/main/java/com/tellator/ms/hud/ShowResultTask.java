package com.tellator.ms.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.tellator.ms.assets.strings.GameplayStrings;
import com.tellator.ms.stage.widget.BaseButton;
import com.tellator.ms.ui.styles.LabelStyleCache;
import com.tellator.sandcat.storage.remote.RemoteValues;
import com.tellator.sandcat.common.Colors;
import com.tellator.sandcat.util.Scheduler;

class ShowResultTask implements Runnable {

    final GameOverScreen owner;

    ShowResultTask(GameOverScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Without a continue option, the screen goes straight back to the menu.
        if (owner.canContinue) {
            BaseButton continueButton = owner.continueButton;

            final float padding = 20.0f;
            continueButton.j(2.0F);
            continueButton.ap().m(1.0f);
            continueButton.b(owner.screenWidth
                - padding, owner.screenHeight * 0.25f, 18);

            continueButton.f(continueButton.s());
            // This is a sequence. The button first jumps off-screen to the right by padding plus
            // twice its s(), then slides back to its laid-out q(), r() over 0.2 s.
            continueButton.a(
                Actions.a(
                    Actions.a(
                        owner.screenWidth
                            + (padding + continueButton.s() * 2.0f),
                        continueButton.r()),
                    Actions
                        .a(continueButton.q(),
                            continueButton.r(), 0.2f,
                            GameOverScreen.buttonEasing)));

            owner.c(continueButton);
            continueButton.a(new ContinueClickListener(this));
            // ReturnToMenuTask is scheduled 0.4 s out in every continue case, whether or not
            // continue is clicked.
            Scheduler.schedule(
                new ReturnToMenuTask(this), 0.4f);

            // The stored value must be an Integer, or the cast throws ClassCastException. The
            // default of 0 means no label is shown.
            int rank = (Integer) RemoteValues.instance
                .get("LEADERBOARD_ID_PLACEHOLDER",
                    Integer.valueOf(0));
            if (rank > 0) {
                final float padding2 = 1.5f;
                Container<Label> labelContainer = owner.scoreCountContainer = new Container<>(new Label(
                    GameplayStrings.numOfScores
                        .replace("$", String.valueOf(rank)),
                    LabelStyleCache.get(0x0)));
                labelContainer.setTouchable(Touchable.disabled);
                labelContainer.c(true);

                labelContainer.k(-padding2);
                Label label = labelContainer.R();
                label.k_();
                label.a(Colors.GOLD.d()
                    .lerp(Color.c, 0.45f));
                labelContainer.k_();
                labelContainer.c(1);
                // The factor of 1.5 matches the final scale. For example, a container s() of 40
                // puts it 60 left of the button's v().
                labelContainer.c(continueButton.v()
                    - labelContainer.s() * padding2, continueButton.r()
                    - labelContainer.t());

                labelContainer.j(0);
                // The sequence ends with a scale to 1.5 over 0.33 s.
                labelContainer.a(Actions.a(Actions.b(1.0F),
                    Actions.d(padding2, padding2, 0.33f,
                        Interpolation.F)));
                owner.c(labelContainer);
            }
            continueButton.a(0);
        } else {
            owner.returnToMenu();
        }
    }
}
