/*
 * Selects how FloatingText.applyTint colors a text: NONE fades, PULSATE keeps oscillating.
 */
package com.tellator.ms.g.popup;

public enum TextStyle {

    NONE,
    PULSATE

}
