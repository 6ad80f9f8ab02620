/*
 * Envelope image on the daily reward screen that opens once DailyReward.sequenceReady turns true.
 * On the first act() after that it fades out and removes the tap prompt, plays the tear sound and
 * runs a short float action whose value draw() uses to reveal the glow region along its top edge.
 * After a 0.25 s pause it fires CollectRewardRunnable and ShowPostRunnable, moves down to a
 * quarter of the stage height and fades to 0.125 alpha. Its fields carry the reward icon, stage,
 * name, amount and tint to those runnables.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.tellator.ms.assets.DailyRewardAssets;
import com.tellator.ms.dialog.MenuStage;
import com.tellator.sandcat.SandCatGame;

final class RewardEnvelopeImage extends Image {

    /**
     * The tap prompt; it is faded out and removed from the stage once opening begins.
     */
    final Label envelopeText;

    /**
     * The reward icon, which CollectRewardRunnable places on the stage and animates.
     */
    final Image envelopeImage;

    final MenuStage stage;

    final String itemText;

    final int amount;

    final Color tint;

    /**
     * Comes from show()'s warnOnAvailable; ShowPostRunnable uses it only to choose between two
     * post messages.
     */
    final boolean playSound;

    /**
     * Null until opening starts; draw() treats null as zero, so no glow is drawn before then.
     */
    FloatAction fade;

    final TextureRegion glow = DailyRewardAssets.envelopeCutRegion;

    /**
     * Makes act() add the opening sequence only once, since sequenceReady stays true for the rest
     * of the screen.
     */
    boolean started = false;

    RewardEnvelopeImage(TextureRegion p, Label envelopeText,
                        Image envelopeImage, MenuStage stage,
                        String itemText, int amount, Color tint,
                        boolean playSound) {
        super(p);
        this.envelopeText = envelopeText;
        this.envelopeImage = envelopeImage;
        this.stage = stage;
        this.itemText = itemText;
        this.amount = amount;
        this.tint = tint;
        this.playSound = playSound;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (DailyReward.sequenceReady && !started) {
            started = true;
            envelopeText.addAction(
                    Actions.sequence(
                            Actions.alpha(0.0f, 0.25f, Interpolation.sine),
                            Actions.removeActor()
                    ));

            // A default FloatAction goes from 0 to 1, so here the glow fraction rises from 0 to 1
            // over 0.1 s with a sineIn ease.
            fade = new FloatAction();
            fade.setInterpolation(Interpolation.sineIn);
            fade.setDuration(0.10f);

            if (SandCatGame.lifecycle.getSoundVolume() > 0) {
                SandCatGame.lifecycle.playSound(
                        DailyRewardAssets.tearSound, 1.0f);
            }

            // Steps run in order: the 0.1 s glow reveal, a 0.25 s pause, then the parallel block,
            // where both runnables fire on its first frame while the envelope moves and fades.
            addAction(
                    Actions.sequence(

                            fade,

                            Actions.delay(0.25f),

                            Actions.parallel(
                                    Actions.run(
                                            new CollectRewardRunnable(this)),

                                    Actions.moveToAligned(
                                            getX(),
                                            stage.getHeight() * 0.25f,
                                            Align.left | Align.center,
                                            0.33f, Interpolation.pow3Out),
                                    Actions.alpha(0.125f, 0.25f, Interpolation.sine),

                                    Actions.run(new ShowPostRunnable(this))
                            )
                    )
            );
        }

    }

    /**
     * Draws the envelope, then, once the glow fraction is positive, the glow region with its
     * lower-left corner at the envelope's top-left.
     */
    @Override
    public void draw(Batch batch, float alpha) {
        super.draw(batch, alpha);

        float x = getX();
        float y = getTop();
        float w = glow.getRegionWidth();
        float h = glow.getRegionHeight();

        // With glow getRegionWidth() 64 and fadeAmount 0.5, 32 source pixels are drawn 64 wide. Height is
        // always doubled, and the int cast truncates the source width.
        float fadeAmount = fade == null ? 0.0f : fade.getValue();

        // Reveal the glow region as the float action progresses.
        if (fadeAmount > 0) {
            // The drawn width is twice the region width times the fraction, while the source width
            // is cut to the same fraction, so the glow grows from left to right without squashing.
            batch.draw(glow.getTexture(), x, y,
                    w * 2.0f * fadeAmount,
                    h * 2.0f,
                    glow.getRegionX(),
                    glow.getRegionY(),
                    (int) (fadeAmount * glow.getRegionWidth()),
                    glow.getRegionHeight(),
                    false,
                    false);
        }
    }
}
