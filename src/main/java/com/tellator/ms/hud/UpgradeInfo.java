/*
 * Static tables for upgrades. DESCRIPTIONS, LEVELS and COLORS are parallel arrays of 15 entries
 * each, so one index gives an upgrade's text, its LEVELS value and its colour.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.graphics.Color;
import com.tellator.sandcat.common.Colors;

public abstract class UpgradeInfo {
    public static final Color BLUE = new Color(0.35f, 0.35f, 1.0f, 1);
    public static final Color GREEN = new Color(0.35f, 1.0f, 0.35f, 1);
    public static final Color YELLOW = new Color(1.0f, 1.0f, 0.6f, 1);
    public static final Color LIGHT = Colors.CORAL;

    /**
     * Color.toString gives eight hex digits (RGBA), so BLUE becomes the font markup [#5959ffff]
     * and GREEN becomes [#59ff59ff].
     */
    public static final String BLUE_MARKUP = "[#" + BLUE.toString() + "]";
    public static final String GREEN_MARKUP = "[#" + GREEN.toString() + "]";
    public static final String[] DESCRIPTIONS = {
            "Pistol - repeated fire",
            "New weapon - SMG",
            "Pistol - increased damage",
            "New weapon - EL DOMINADOR",
            "SMG - increased clip size",
            "El dominador - increased damage",
            "New weapon - shotgun",
            "New weapon - LR-SR",
            "New weapon - caltrop",
            "Shotgun - automatic fire",
            "New weapon - grenade",
            "LR-SR - increased firing rate",
            "Grenade - increased damage",
            "LR-SR - explosive tips",
            "Shotgun - increased clip size"
    };
    /**
     * The values rise strictly from 3 to 52, one per description in the same order.
     */
    public static final int[] LEVELS = {
            3, 6, 10, 16, 20, 24, 26, 29, 32, 38, 41, 44, 47, 50, 52
    };
    /**
     * GREEN sits at each "New weapon" description and BLUE at each improvement to an existing
     * weapon.
     */
    public static final Color[] COLORS = {
            BLUE, GREEN, BLUE, GREEN, BLUE, BLUE, GREEN, GREEN, GREEN, BLUE, GREEN, BLUE, BLUE, BLUE, BLUE
    };

}
