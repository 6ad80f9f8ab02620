package com.tellator.sandcat.common;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

/**
 * Manages multiple simultaneous fade operations using pooled entries.
 * 
 * For straight fade-out operations, use {@link #cancel(Color)} and
 * {@link #fadeTo(Color, float, float)}. More complex fade operations can be achieved by
 * cancelling any fade on the color and then using
 * {@link #startFade(Color, Color, float)}.
 */
public class ColorFadeManager {

    private static ColorFadeManager instance;

    private final Pool fadePool = new FadeEntryPool(this);
    private final Array fades = new Array();

    public static ColorFadeManager getInstance() {
        if (instance == null) {
            instance = new ColorFadeManager();
        }

        return instance;
    }

    public static boolean isReleased() {
        return instance == null;
    }

    public void update(float elapsed) {
        FadeEntry fade;

        for (int i = 0; i < fades.size; i++) {
            fade = (FadeEntry) fades.get(i);

            fade.elapsed += elapsed;
            fade.color.set(fade.startColor).lerp(fade.endColor, Math.min(1f, fade.elapsed / fade.duration));

            if (fade.elapsed >= fade.duration) {
                fadePool.free(fade);
                fades.removeIndex(i);
                i--;
            }
        }
    }

    /**
     * Cancels the first fade operation found on a specific color.
     */
    public void cancel(Color color) {
        FadeEntry fade;

        for (int i = 0; i < fades.size; i++) {
            fade = (FadeEntry) fades.get(i);

            if (fade.color == color) {
                fadePool.free(fade);
                fades.removeIndex(i);

                break;
            }
        }
    }

    /**
     * Schedules a "fade out" operation on the given color towards a new alpha level using the given
     * duration.
     */
    public void fadeTo(Color color, float alpha, float duration) {
        startFade(color, Color.WHITE, duration);

        FadeEntry entry = (FadeEntry) fades.peek();
        entry.endColor.set(entry.startColor);
        entry.endColor.a = alpha;
    }

    /**
     * Starts a fade operation on the given color, transitioning from its current value to endColor
     * over the duration.
     */
    public void startFade(Color color, Color endColor, float duration) {
        FadeEntry entry = (FadeEntry) fadePool.obtain();
        entry.color = color;
        entry.startColor.set(color);
        entry.endColor.set(endColor);
        entry.elapsed = 0f;
        entry.duration = duration;

        fades.add(entry);
    }

}
