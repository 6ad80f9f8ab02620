/*
 * Label that shows a word list one word per charDelay and fades each new word in with a color
 * markup tag. It also pulses its brightness on every frame. After the last word it sets the joined
 * text once, centres it at half the board width and a third of its height, and plays a short scale
 * pop. done keeps that step from running again.
 */
package com.tellator.ms.gamescreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.tellator.sandcat.util.ActorEffects;

// Label that reveals its words one after another
class TypewriterLabel extends Label
{
    /**
     * Seconds spent on the current word. It returns to 0 when it reaches charDelay.
     */
    float charTimer;
    /**
     * Index of the word being faded in. It equals words.length once all words are shown, and it
     * only grows.
     */
    int wordIndex;
    boolean done;

    final String words[];
    StringBuilder builder;

    final Color tint;
    final float charDelay;
    final int boardWidth;
    final int boardHeight;
    final TitleScreen screen;

    TypewriterLabel(TitleScreen titlescreen, CharSequence charsequence, Label.LabelStyle labelstyle, String wordList[], int width, int height)
    {
        super(charsequence, labelstyle);
        tint = new Color(Color.WHITE);
        builder = new StringBuilder();
        screen = titlescreen;
        words = wordList;
        boardWidth = width;
        boardHeight = height;
        charDelay = 0.1F;
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);
        {
            // Color.mul(float) scales all four channels, alpha included. For example, a wave value
            // of 0.4 gives 1 - 0.1 = 0.9.
            getColor().set(Color.WHITE).mul(1.0F - ActorEffects.wave(1.6666666F) * 0.25F);
            // All words have been revealed
            if (wordIndex >= words.length)
            {
                if (!done)
                {
                    float baseScale;
                    {
                        // The current font scale becomes the base that the pop returns to.
                        baseScale = getFontScaleX();
                        setScale(baseScale);
                        builder.setLength(0);
                        // Join all words with spaces
                        for (int i = 0; i < words.length; i++)
                        {
                            builder.append(words[i]);
                            // If the current index doesn't point to the last word
                            if (i < words.length - 1) builder.append(' ');
                        }

                        setText(builder);
                        // The reveal branch below needs builder, but it cannot run again, because
                        // wordIndex never falls back below words.length.
                        builder = null;
                        setAlignment(Align.center);
                        setPosition(boardWidth * 0.5F, boardHeight * 0.33F, Align.center);
                        // ScaleToAction updates through setScale(x, y), so the override grows the
                        // font as well. For example, a base of 2 rises to 2.2 in 0.075 s and
                        // settles back to 2 over 0.33 s.
                        addAction(Actions.sequence(Actions.scaleTo(1.1F * baseScale, 1.1F * baseScale, 0.075F, Interpolation.sineIn), Actions.scaleTo(baseScale, baseScale, 0.33F, Interpolation.swingOut)));
                        done = true;
                    }
                }
            } else
            {
                float fade;
                {
                    // pow2Out eases the fade. For example, charTimer 0.05 out of 0.1 gives 0.5,
                    // and 1 - 0.5² = 0.75.
                    fade = Interpolation.pow2Out.apply(MathUtils.clamp(charTimer / charDelay, 0.0F, 1.0F));
                    tint.a = fade;
                    builder.setLength(0);
                    // Words revealed so far
                    for (int i = 0; i <= wordIndex; i++)
                    {
                        // The newest word gets the fading tint
                        if (i == wordIndex) builder.append('[').append('#').append(tint.toString()).append(']');
                        builder.append(words[i]);
                        // If the current index of the word doesn't point to the last word
                        if (i < words.length - 1) builder.append(' ');
                    }

                    // The text ends with a space while words remain, because the space depends on
                    // words.length, not on wordIndex.
                    setText(builder);
                    setVisible(true);
                    // If we've reached the necessary delay wait
                    if (charTimer >= charDelay)
                    {
                        charTimer = 0.0F;
                        wordIndex++;
                    } else
                    {
                        // On the frame where charTimer reaches charDelay, the word is drawn at
                        // full alpha before wordIndex moves on, so each word takes a little over
                        // 0.1 s.
                        charTimer += delta;
                    }
                }
            }
        }
    }

    /**
     * Every size change is passed both to super.setScale and to setFontScale().
     */
    @Override
    public void setScale(float width, float height)
    {
        super.setScale(width, height);
        setFontScale(width, height);
    }
}
