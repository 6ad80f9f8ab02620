/*
 * Shows the result step of the game-over screen. When publishing is allowed, it slides the publish
 * button in from the right, makes a click on it call proceed, and schedules returnToMenu after 0.4
 * s. When a positive rank is cached, it also pops up a gold-tinted label under the button after a
 * one-second delay. Otherwise it goes straight to returnToMenu.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.tellator.ms.assets.strings.GameplayStrings;
import com.tellator.ms.stage.widget.BaseButton;
import com.tellator.ms.ui.styles.LabelStyleCache;
import com.tellator.sandcat.reward.cache.SharedMapCache;
import com.tellator.sandcat.common.Colors;
import com.tellator.sandcat.common.TaskScheduler;

class ShowResultTask implements Runnable {

    final GameOverScreen owner;

    ShowResultTask(GameOverScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.canPublish) {
            BaseButton continueButton = owner.publishButton;

            final float padding = 20.0f;
            continueButton.setScale(2.0F);
            continueButton.getLabel().setFontScale(1.0f);
            // The top-right corner sits 20 units in from the right edge and a quarter of the way
            // up; on a 1280 by 720 screen that is (1260, 180).
            continueButton.setPosition(owner.screenWidth
                - padding, owner.screenHeight * 0.25f, Align.topRight);

            // With the origin on the right edge, the scale of 2 makes the button grow leftward
            // from its right side.
            continueButton.setOriginX(continueButton.getWidth());
            // This is a sequence. The button first jumps off-screen to the right by padding plus
            // twice its width, then slides back to its laid-out x, y over 0.2 s.
            continueButton.addAction(
                Actions.sequence(
                    Actions.moveTo(
                        owner.screenWidth
                            + (padding + continueButton.getWidth() * 2.0f),
                        continueButton.getY()),
                    Actions
                        .moveTo(continueButton.getX(),
                            continueButton.getY(), 0.2f,
                            GameOverScreen.slideInterpolation)));

            owner.addActor(continueButton);
            continueButton.addListener(new ContinueClickListener(this));
            TaskScheduler.scheduleTask(
                new ReturnToMenuTask(this), 0.4f);

            // The rank is read from the shared cache under this key and defaults to 0, so without
            // a cached entry no label is added.
            int rank = (Integer) SharedMapCache.entries
                .get("YOUR_LEADERBOARD_ID",
                    Integer.valueOf(0));
            if (rank > 0) {
                final float popScale = 1.5f;
                Container<Label> labelContainer = owner.scoreCountContainer = new Container<>(new Label(
                    GameplayStrings.numOfScores
                        .replace("$", String.valueOf(rank)),
                    LabelStyleCache.get(0x0)));
                labelContainer.setTouchable(Touchable.disabled);
                labelContainer.setTransform(true);

                labelContainer.setRotation(-popScale);
                Label label = labelContainer.getActor();
                label.pack();
                // cpy() leaves the shared GOLD constant unchanged; the tint lies 45% of the way
                // from gold to white.
                label.setColor(Colors.GOLD.cpy()
                    .lerp(Color.WHITE, 0.45f));
                // The label is packed before the container, so the container fits the text before
                // its origin and position are taken from its size.
                labelContainer.pack();
                labelContainer.setOrigin(Align.center);
                // The factor of 1.5 matches the final scale. For example, a container width of 40
                // puts it 60 left of the button's right edge.
                labelContainer.setPosition(continueButton.getRight()
                    - labelContainer.getWidth() * popScale, continueButton.getY()
                    - labelContainer.getHeight());

                // Starting at scale 0 keeps the label unseen during the one-second delay; it then
                // swings out to 1.5 over 0.33 s.
                labelContainer.setScale(0);
                labelContainer.addAction(Actions.sequence(Actions.delay(1.0F),
                    Actions.scaleTo(popScale, popScale, 0.33f,
                        Interpolation.swingOut)));
                owner.addActor(labelContainer);
            }
            continueButton.getX(0);
        } else {
            owner.returnToMenu();
        }
    }
}
