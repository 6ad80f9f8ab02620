/*
 * Plays a timed intro of four labels on an AdOverlay. start builds and adds the labels, then
 * schedules an IntroTimerTask that raises step every 0.75 s and resets elapsed. update adds its
 * delta to elapsed and acts on the current step. Steps 0 to 2 build the first label's text phrase
 * by phrase, steps 3 to 5 do the same for the second label, and steps 6 and 8 flash in the third
 * and fourth labels. Per-step fades therefore run over the first 0.25 s of each step. At step 12
 * the timer hands teardown over to IntroEndTask.
 */
package com.tellator.ms.gamescreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.tellator.ms.assets.strings.UiStrings;
import com.tellator.ms.overlay.AdOverlay;
import com.tellator.ms.ui.styles.LabelStyleCache;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.common.Colors;
import com.tellator.sandcat.screen.callback.Renderable;

/**
 * The intro sequence that reveals the story text step by step.
 */
public class IntroScene implements Renderable {
    /**
     * Set to null by IntroEndTask when the intro ends.
     */
    public static IntroScene instance;

    /**
     * Sine easing, used both for the per-step fade value and inside the flash action.
     */
    private static final Interpolation FADE_INTERPOLATION;
    private static final String HIGHLIGHT_TAG;

    /**
     * Reused for every rebuild of the first two labels' text and emptied with setLength(0) before
     * each one.
     */
    private final StringBuilder textBuffer;
    /**
     * Each entry is one intro string split on '#'. update reads indices 0 to 2 of lines[0] and
     * lines[1], so those two strings need at least two '#' separators.
     */
    private final String[][] lines;

    /**
     * Null until buildLabels runs. IntroTitleLabel and IntroEndTask also read it.
     */
    Label[] labels;

    /**
     * Two rows of three white colors that start at alpha 0. Row 0 belongs to labels[0]'s phrases
     * and row 1 to labels[1]'s. update raises the alpha of indices 1 and 2 as each phrase fades
     * in.
     */
    private Color[][] colors;
    /**
     * Raised only by IntroTimerTask.
     */
    int step;
    /**
     * Seconds since the last step change. IntroTimerTask sets it back to 0.
     */
    float elapsed;
    /**
     * Set in start. update uses it to find the centre at step 8, and the timer tasks use it to set
     * the dismissal callback.
     */
    AdOverlay stage;
    private Timer.Task timerTask;

    static {
        FADE_INTERPOLATION = Interpolation.sine;
        // A color markup tag built from the toString of Colors.TRANSPARENT.
        HIGHLIGHT_TAG = "[#" + Colors.TRANSPARENT.toString() + "]";
    }

    public IntroScene() {
        textBuffer = new StringBuilder();
        timerTask = new IntroTimerTask(this);

        lines = new String[4][];
        lines[0] = UiStrings.intro0.split("#");
        lines[1] = UiStrings.intro1.split("#");
        lines[2] = UiStrings.intro2.split("#");
        lines[3] = UiStrings.intro3.split("#");
    }

    /**
     * The flash raises alpha to 1 while tinting to CORAL over 0.25 s, turns back to WHITE over 1
     * s, then holds for 1 s. A non-null color adds a 1.5 s tint at the end, so the flash lasts
     * 2.25 s, or 3.75 s with a color. Actions.color also sets alpha from the target color.
     */
    private static SequenceAction makeFlashAction(final Color color) {
        final SequenceAction flashAction = Actions.sequence(Actions.parallel(Actions.alpha(1.0F, 0.25F, IntroScene.FADE_INTERPOLATION), Actions.color(Colors.CORAL, 0.25F, IntroScene.FADE_INTERPOLATION)), Actions.color(Color.WHITE, 1.0F, Interpolation.pow3In), Actions.delay(1.0F));
        if (color != null) {
            flashAction.addAction(Actions.color(color, 1.5F));
        }
        return flashAction;
    }

    /**
     * Builds the labels only once per instance, because labels stays non-null afterwards. The
     * labels sit in the four corners at 5% and 95% of the world width and 10% and 90% of its
     * height. Each starts hidden at alpha 0 until its step.
     */
    protected void buildLabels() {
        if (labels == null) {
            labels = new Label[4];
            final int worldWidth = SandCatGame.getWidth();
            final int worldHeight = SandCatGame.getHeight();
            final LabelStyleCache labelStyle = LabelStyleCache.get(0);

            // An IntroTitleLabel, so its act also scales the alpha of labels[1] and labels[2].
            labels[0] = new IntroTitleLabel(this, "", labelStyle);
            labels[0].setFontScale(3.0F);
            labels[0].setPosition((float) worldWidth * 0.05F, (float) worldHeight * 0.9F, Align.topLeft);
            labels[0].setVisible(false);
            labels[0].getColor().a = 0.0F;

            labels[1] = new Label(UiStrings.intro1, labelStyle);
            labels[1].setFontScale(2.5F);
            // pack runs on the full intro1 text before the text is cleared, so the top-right
            // anchor uses the finished line's width.
            labels[1].pack();
            labels[1].setPosition((float) worldWidth * 0.95F, (float) worldHeight * 0.9F, Align.topRight);
            labels[1].setVisible(false);
            labels[1].setText((CharSequence) "");
            labels[1].getColor().a = 0.0F;

            labels[2] = new Label(UiStrings.intro2, labelStyle);
            labels[2].setColor(Colors.SILVER);
            labels[2].setFontScale(2.0F);
            labels[2].setPosition((float) worldWidth * 0.05F, (float) worldHeight * 0.1F, Align.bottomLeft);
            labels[2].setVisible(false);
            labels[2].getColor().a = 0.0F;

            labels[3] = new Label(UiStrings.intro3, labelStyle);
            labels[3].setFontScale(3.0F);
            labels[3].pack();
            labels[3].setPosition((float) worldWidth * 0.95F, (float) worldHeight * 0.1F, Align.bottomRight);
            labels[3].setVisible(false);
            labels[3].getColor().a = 0.0F;

            colors = new Color[2][];
            colors[0] = new Color[3];
            colors[1] = new Color[3];

            for (int i = 0; i < 2; ++i) {
                for (int j = 0; j < colors[i].length; ++j) {
                    colors[i][j] = new Color(1.0F, 1.0F, 1.0F, 0.0F);
                }
            }
        }
    }

    @Override
    public void update(final float delta) {
        String fade = null;
        elapsed += delta;
        // The first 0.25 s of a step map to 0..1 through sine easing. For example, elapsed 0.125
        // gives 0.5, and sine gives 0.5. From 0.25 s on the value stays at 1.
        float value = IntroScene.FADE_INTERPOLATION.apply(MathUtils.clamp(elapsed, 0.0F, 0.25F) / 0.25F);

        // Visibility checks make the one-time actions run only on a label's first frame. fade
        // holds the color string from before this frame's alpha change. Steps 7 and 9 to 11 have
        // no case.
        switch (step) {
            case 0:
                if (!labels[0].isVisible()) {
                    labels[0].addAction(makeFlashAction(Colors.SILVER));
                    labels[0].addAction(Actions.sequence(Actions.moveBy(53.0F, -25.0F, 4.5F, Interpolation.pow2Out), Actions.moveBy(-18.0F, 10.0F, 3.5F, Interpolation.pow2In)));
                    labels[0].setVisible(true);
                }
                break;
            case 1:
                // The a <= 1 test holds for the whole step, so alpha follows value until it
                // reaches 1 and then stays there.
                if (colors[0][1].a <= 1.0F) {
                    fade = colors[0][1].toString();
                    colors[0][1].a = value;
                }
                break;
            case 2:
                if (colors[0][2].a <= 1.0F) {
                    fade = colors[0][2].toString();
                    colors[0][2].a = value;
                }
                break;
            case 3:
                if (!labels[1].isVisible()) {
                    labels[1].addAction(makeFlashAction(Colors.SILVER));
                    labels[1].addAction(Actions.sequence(Actions.moveBy(-64.0F, 8.0F, 5.0F, Interpolation.pow2Out), Actions.moveBy(18.0F, 10.0F, 2.5F, Interpolation.pow2In)));
                    labels[1].setVisible(true);
                }
                break;
            case 4:
                if (colors[1][1].a <= 1.0F) {
                    fade = colors[1][1].toString();
                    colors[1][1].a = value;
                }
                break;
            case 5:
                if (colors[1][2].a <= 1.0F) {
                    fade = colors[1][2].toString();
                    colors[1][2].a = value;
                }
                break;
            case 6:
                if (!labels[2].isVisible()) {
                    labels[2].addAction(makeFlashAction(null));
                    labels[2].addAction(Actions.sequence(Actions.moveBy(67.0F, 17.0F, 6.0F, Interpolation.pow2Out), Actions.moveBy(-29.0F, -10.0F, 2.0F, Interpolation.pow2In)));
                    labels[2].setVisible(true);
                }
                // During step 6 this label's alpha is also set straight from value on each frame.
                labels[2].getColor().a = value;
                break;
            case 8:
                if (!labels[3].isVisible()) {
                    labels[3].setVisible(true);
                    // After 2 s labels[0] fades to transparent. Through IntroTitleLabel.act that
                    // fade also scales down labels[1] and labels[2].
                    labels[0].addAction(Actions.sequence(Actions.delay(2.0F), Actions.color(Colors.TRANSPARENT, 1.0F, IntroScene.FADE_INTERPOLATION)));
                    labels[3].addAction(makeFlashAction(Colors.RUST));
                    // labels[3] moves to the overlay's centre over 4 s.
                    labels[3].addAction(Actions.moveToAligned(this.stage.getWidth() * 0.5F, this.stage.getHeight() * 0.5F, Align.center, 4.0F, Interpolation.pow3));
                }
                labels[3].getColor().a = value;
                break;
        }

        // A phrase is appended once its color's alpha is above 0. While that alpha is still below
        // 1, a markup tag with the fade color goes in front of it. The newest phrase is always
        // last, so only it is tinted. For example, step 1 at elapsed 0.125 gives lines[0][0], then
        // a tag, then lines[0][1].
        switch (step) {
            case 0:
            case 1:
            case 2: {
                textBuffer.setLength(0);
                textBuffer.append(lines[0][0]);
                if (colors[0][1].a > 0.0F) {
                    if (colors[0][1].a < 1.0F) {
                        textBuffer.append('[').append('#').append(fade).append(']');
                    }
                    textBuffer.append(lines[0][1]);
                }
                if (colors[0][2].a > 0.0F) {
                    if (colors[0][2].a < 1.0F) {
                        textBuffer.append('[').append('#').append(fade).append(']');
                    }
                    textBuffer.append(lines[0][2]);
                }
                if (!labels[0].isVisible()) {
                    labels[0].setVisible(true);
                }
                labels[0].setText(textBuffer);
                break;
            }

            case 3:
            case 4:
            case 5: {
                textBuffer.setLength(0);
                textBuffer.append(lines[1][0]);
                if (colors[1][1].a > 0.0F) {
                    if (colors[1][1].a < 1.0F) {
                        textBuffer.append('[').append('#').append(fade).append(']');
                    }
                    textBuffer.append(lines[1][1]);
                }
                if (colors[1][2].a > 0.0F) {
                    if (colors[1][2].a < 1.0F) {
                        textBuffer.append('[').append('#').append(fade).append(']');
                    }
                    textBuffer.append(lines[1][2]);
                }
                if (!labels[1].isVisible()) {
                    labels[1].setVisible(true);
                }
                labels[1].setText(textBuffer);
                break;
            }
        }
    }

    /**
     * Begins the action. Starts the timerTask.
     */
    public void start(final AdOverlay stage) {
        this.stage = stage;

        SandCatGame.getInstance().updatables.add(this);
        buildLabels();

        // Actors act in the order they were added, so each frame labels[0] applies its alpha to
        // labels[1] and labels[2] before their own actions run.
        stage.addActor(labels[0]);
        stage.addActor(labels[1]);
        stage.addActor(labels[2]);
        stage.addActor(labels[3]);

        // The first step change comes 0.75 s after start. Step 0's title flash begins on the first
        // update.
        Timer.schedule(timerTask, 0.75F);
    }

}
