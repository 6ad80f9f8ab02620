package com.tellator.ms.g.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

class ComboLabel extends Label {
    final ComboMeter combo;

    ComboLabel(ComboMeter combo, CharSequence text,
        LabelStyle style) {
        super(text, style);
        this.combo = combo;
    }
    /**
     * Records the label's position after the superclass runs, unless the meter is currently
     * offsetting it.
     */
    @Override protected void w () {
        super.w();
        if (combo.labelTracking) {
            combo.labelX = q();
            combo.labelY = r();
        }
    }
}
