/*
 * One running fade: the Color written on each update, its start and end snapshots, and its timing.
 */
package com.tellator.sandcat.common;

import com.badlogic.gdx.graphics.Color;

class FadeEntry {

    public Color color;
    public Color startColor, endColor;
    public float duration, elapsed;

    final ColorFadeManager outerClass;

    FadeEntry(ColorFadeManager outerClass) {
        this.outerClass = outerClass;

        startColor = new Color();
        endColor = new Color();
    }

}
