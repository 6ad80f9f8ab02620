/*
 * A serializable set of twenty numeric particle settings plus an extras map, with defaults drawn
 * from Palette and StoreCatalog. parse reads a separator-delimited line in a fixed field order,
 * and serialize writes the same order back with floats cut to three decimals. copyFrom copies all
 * twenty fields but not extras. toColor averages four groups of fields into one shared Color, and
 * applyAll passes a config to every registered listener.
 */
package com.tellator.ms.game.actor.sentry.effect;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.tellator.ms.data.config.StoreCatalog;
import com.tellator.ms.util.Palette;

import java.io.Serializable;
import java.util.HashMap;

public class ParticleConfig implements Serializable {

    /**
     * toColor returns this shared instance and overwrites it on each call, so a caller that keeps
     * the result must copy it.
     */
    private static final Color scratchColor = new Color();
    public static final Array<com.tellator.sandcat.common.listeners.InvitationCountListener> listeners =
            new com.tellator.sandcat.common.collection.ListenerList();

    public float originX;
    public float originY;
    public float speedJitter;
    public float sizeJitter;
    public float speed;
    public float angle;
    public int shape;
    public int blendMode;
    public int lifetime;
    public float startScale;
    public float endScale;
    public float spin;
    public float fadeTime;
    public float drag;
    public float gravity;
    public float spread;
    public float alphaRed;
    public float alphaGreen;
    public float alphaBlue;
    public int layer;

    /**
     * parse, serialize and copyFrom never touch this map.
     */
    public HashMap extras = new HashMap();

    public ParticleConfig() {
        resetDefaults();
    }

    /**
     * Needs at least 20 fields, or indexing throws, and extra fields are ignored. sep goes to
     * String.split as a regular expression, so a character such as '|' or '.' does not split
     * literally.
     */
    public static ParticleConfig parse(String line, char sep) {
        ParticleConfig result = new ParticleConfig();
        String[] values = line.split(String.valueOf(sep));

        result.originX = Float.valueOf(values[0]);
        result.originY = Float.valueOf(values[1]);
        result.angle = Float.valueOf(values[2]);
        result.shape = Integer.valueOf(values[3]);
        result.startScale = Float.valueOf(values[4]);
        result.fadeTime = Float.valueOf(values[5]);
        result.spread = Float.valueOf(values[6]);
        result.endScale = Float.valueOf(values[7]);
        result.alphaRed = Float.valueOf(values[8]);
        result.alphaGreen = Float.valueOf(values[9]);
        result.alphaBlue = Float.valueOf(values[10]);
        result.blendMode = Integer.valueOf(values[11]);
        result.speed = Float.valueOf(values[12]);
        result.speedJitter = Float.valueOf(values[13]);
        result.sizeJitter = Float.valueOf(values[14]);
        result.layer = Integer.valueOf(values[15]);
        result.spin = Float.valueOf(values[16]);
        result.drag = Float.valueOf(values[17]);
        result.gravity = Float.valueOf(values[18]);
        result.lifetime = Integer.valueOf(values[19]);

        return result;
    }

    private String formatFloat(float value) {
        // Cuts toward zero to three decimals. For example, 1.23456 gives "1.234", −0.0009 gives
        // "0", 1.0 gives "1" and 2.0 gives "2.0".
        value = (int)(value * 1000) / 1000f;
        return (value == 0 || value == 1)
                ? String.valueOf((int)value) : String.valueOf(value);
    }

    public static void applyAll(ParticleConfig config) {
        for (int i = 0; i < listeners.size; i++) {
            // Listeners run in list order, each with a null second argument.
            listeners.get(i).onCountChanged(config, null);
        }
    }

    public String serialize(char sep) {
        // Same field order as parse, so serialize output parses back with only the precision lost
        // beyond three decimals.
        return formatFloat(originX) + sep + formatFloat(originY) + sep + formatFloat(angle) + sep +
                shape + sep + formatFloat(startScale) + sep + formatFloat(fadeTime) + sep +
                formatFloat(spread) + sep + formatFloat(endScale) + sep + formatFloat(alphaRed) + sep +
                formatFloat(alphaGreen) + sep + formatFloat(alphaBlue) + sep + blendMode + sep +
                formatFloat(speed) + sep + formatFloat(speedJitter) + sep + formatFloat(sizeJitter) + sep +
                layer + sep + formatFloat(spin) + sep + formatFloat(drag) + sep + formatFloat(gravity)
                + sep + lifetime;
    }

    /**
     * shape, blendMode, lifetime, speed and both jitters are not reset here, so they keep their
     * values, which are 0 on a new instance.
     */
    public void resetDefaults() {
        Color primary = Palette.sandColors[2];
        alphaRed = primary.r;
        alphaGreen = primary.g;
        alphaBlue = primary.b;

        // Stays 0 when no item has an unlock level above 1. Otherwise it is a random index from 0 to
        // the first such item's index, inclusive, so Palette.primary needs at least that many
        // entries plus one.
        int paletteId = 0;

        for (int i = 0; i < StoreCatalog.colorUnlockLevels.length; i++) {
            if (StoreCatalog.colorUnlockLevels[i] > 1) {
                paletteId = MathUtils.random(i);
                break;
            }
        }

        Color secondary = Palette.hueColors[paletteId];
        spin = secondary.r;
        drag = secondary.g;
        gravity = secondary.b;

        // Both this group and the origin/angle group take the same palette entry.
        Color radical = Palette.hueColors[4];
        startScale = radical.r;
        fadeTime = radical.g;
        spread = radical.b;

        Color mixed = Palette.hueColors[4];
        originX = mixed.r;
        originY = mixed.g;
        angle = mixed.b;

        endScale = 2.25F;

        layer = StoreCatalog.layerDirections[0];
    }

    public Color toColor() {
        // Each channel is the mean of four fields. For example, red values 0.2, 0.4, 0.6 and 0.8
        // give 0.5. libGDX Color.set clamps each channel to 0..1, and alpha is always 1.
        float subtotal = 0;
    float total = subtotal + originX;
        total += alphaRed;
        total += spin;
        total += startScale;
        subtotal = 0;
    float total2 = subtotal + originY;
        total2 += alphaGreen;
        total2 += drag;
        total2 += fadeTime;
        subtotal = 0;
    float total3 = subtotal + angle;
        total3 += alphaBlue;
        total3 += gravity;
        total3 += spread;
        return scratchColor.set(total * 0.25F, total2 * 0.25F, total3 * 0.25F, 1);
    }

    public void copyFrom(ParticleConfig source) {
        angle = source.angle;
        originY = source.originY;
        shape = source.shape;
        originX = source.originX;
        spread = source.spread;
        fadeTime = source.fadeTime;
        startScale = source.startScale;
        endScale = source.endScale;
        alphaBlue = source.alphaBlue;
        alphaGreen = source.alphaGreen;
        blendMode = source.blendMode;
        alphaRed = source.alphaRed;
        sizeJitter = source.sizeJitter;
        speedJitter = source.speedJitter;
        layer = source.layer;
        speed = source.speed;
        gravity = source.gravity;
        drag = source.drag;
        lifetime = source.lifetime;
        spin = source.spin;
    }
}
