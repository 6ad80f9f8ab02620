/*
 * Label that copies each new position into its ComboMeter as the base for onOffset, except while
 * labelTracking is cleared during that offset move.
 */
package com.tellator.ms.g.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

class ComboLabel extends Label {
    final ComboMeter combo;

    ComboLabel(ComboMeter combo, CharSequence text,
        LabelStyle style) {
        super(text, style);
        this.combo = combo;
    }
    @Override protected void positionChanged () {
        super.positionChanged();
        if (combo.labelTracking) {
            combo.labelX = getX();
            combo.labelY = getY();
        }
    }
}
