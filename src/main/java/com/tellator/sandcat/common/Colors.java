/*
 * Shared palette of RGB constants plus a table that turns 8-bit channel values into floats. Most
 * colors are written as a byte value times 1/255, so 112 * 0.003921569f gives about 0.439. Every
 * constant is a mutable Color behind a final reference. Code that changes one in place changes it
 * for every other user. Passing one to ColorFadeManager does this, because it writes fade results
 * into the Color it is given.
 */
package com.tellator.sandcat.common;

import com.badlogic.gdx.graphics.Color;

/**
 * Holds only static members, and being abstract it cannot be instantiated directly.
 */
public abstract class Colors {

    /**
     * Maps a channel value 0..255 to its float in 0..1, so channelLookup[128] is about 0.502.
     * Indexing with a Java byte needs a 0xFF mask first, or values above 127 turn negative and
     * throw.
     */
    public static final float[] channelLookup = new float[256];
    static {
        // 0.003921569f = 1.0 / 255.0
        for (short i = 0; i < channelLookup.length; i++) {
            // Index 0 keeps the array's default 0f, and index 255 is written after the loop.
            if (i == 0 || i == 255) {
                continue;
            }

            // For example, i = 51 gives 51 * 0.003921569f, which is about 0.2.
            channelLookup[i] = i * 0.003921569f;
        }

        // Set directly so the top entry is exactly 1f, not whatever the float product 255 *
        // 0.003921569f rounds to.
        channelLookup[255] = 1f;
    }

    /**
     * Literal floats here and byte-scaled values below cover the same 0..1 channel range. Alpha is
     * 1 for every constant except TRANSPARENT.
     */
    public static final Color LIGHT_BLUE = new Color(0.49f, 0.73f, 0.91f, 1.0f);
    public static final Color BEIGE = new Color(0.94f, 0.87f, 0.8f, 1.0f);
    /**
     * BLACK and WHITE are the library's own Color instances, not copies, so a change made through
     * them also alters Color.BLACK and Color.WHITE.
     */
    public static final Color BLACK = Color.BLACK;
    public static final Color COBALT = new Color(0 * 0.003921569f, 112 * 0.003921569f, 1.0f, 1.0f);
    public static final Color VIOLET = new Color(0.25f, 0 * 0.003921569f, 1.0f, 1.0f);
    public static final Color CHARCOAL = new Color(0.175f, 0.175f, 0.175f, 1.0f);
    public static final Color GREEN = new Color(0 * 0.003921569f, 102 * 0.003921569f, 0 * 0.003921569f, 1.0f);
    public static final Color BROWN = new Color(100 * 0.003921569f, 62 * 0.003921569f, 0 * 0.003921569f, 1.0f);
    public static final Color DARK_PURPLE = new Color(41 * 0.003921569f, 0 * 0.003921569f, 41 * 0.003921569f, 1.0f);
    public static final Color MAROON = new Color(130 * 0.003921569f, 20 * 0.003921569f, 0 * 0.003921569f, 1.0f);
    public static final Color GOLD = new Color(1.0f, 196 * 0.003921569f, 0 * 0.003921569f, 1.0f);
    public static final Color DARK_GRAY = new Color(0.25f, 0.25f, 0.25f, 1.0f);
    public static final Color FOREST_GREEN = new Color(34 * 0.003921569f, 139 * 0.003921569f, 34 * 0.003921569f, 1.0f);
    public static final Color BRONZE = new Color(177 * 0.003921569f, 111 * 0.003921569f, 0 * 0.003921569f, 1.0f);
    public static final Color PLUM = new Color(92 * 0.003921569f, 0 * 0.003921569f, 92 * 0.003921569f, 1.0f);
    public static final Color RUST = new Color(187 * 0.003921569f, 29 * 0.003921569f, 0 * 0.003921569f, 1.0f);
    public static final Color AMBER = new Color(1.0f, 215 * 0.003921569f, 0 * 0.003921569f, 1.0f);
    public static final Color GRAY = new Color(0.5f, 0.5f, 0.5f, 1.0f);
    public static final Color LIME = new Color(23 * 0.003921569f, 187 * 0.003921569f, 23 * 0.003921569f, 1.0f);
    public static final Color DEEP_SKY_BLUE = new Color(0 * 0.003921569f, 191 * 0.003921569f, 1.0f, 1.0f);
    public static final Color ICE = new Color(240 * 0.003921569f, 240 * 0.003921569f, 1.0f, 1.0f);
    public static final Color SILVER = new Color(0.825f, 0.825f, 0.825f, 1.0f);
    public static final Color LIGHT_YELLOW = new Color(1.0f, 1.0f, 127 * 0.003921569f, 1.0f);
    public static final Color PEACH = new Color(1.0f, 217 * 0.003921569f, 155 * 0.003921569f, 1.0f);
    public static final Color ORCHID = new Color(188 * 0.003921569f, 93 * 0.003921569f, 188 * 0.003921569f, 1.0f);
    public static final Color SALMON = new Color(1.0f, 145 * 0.003921569f, 125 * 0.003921569f, 1.0f);
    public static final Color CREAM = new Color(1.0f, 253 * 0.003921569f, 208 * 0.003921569f, 1.0f);
    public static final Color LIGHT_GRAY = new Color(0.75f, 0.75f, 0.75f, 1.0f);
    public static final Color CHARTREUSE = new Color(127 * 0.003921569f, 1.0f, 0 * 0.003921569f, 1.0f);
    public static final Color APRICOT = new Color(1.0f, 189 * 0.003921569f, 78 * 0.003921569f, 1.0f);
    public static final Color FUCHSIA = new Color(160 * 0.003921569f, 31 * 0.003921569f, 160 * 0.003921569f, 1.0f);
    public static final Color CORAL = new Color(1.0f, 97 * 0.003921569f, 68 * 0.003921569f, 1.0f);
    public static final Color LEMON = new Color(251 * 0.003921569f, 236 * 0.003921569f, 93 * 0.003921569f, 1.0f);
    public static final Color TANGERINE = new Color(1.0f, 159 * 0.003921569f, 0 * 0.003921569f, 1.0f);
    public static final Color PURPLE = new Color(128 * 0.003921569f, 0 * 0.003921569f, 128 * 0.003921569f, 1.0f);
    public static final Color VERMILION = new Color(1.0f, 39 * 0.003921569f, 0 * 0.003921569f, 1.0f);
    public static final Color CRIMSON = new Color(0.88f, 0.07f, 0.37f, 1.0f);
    /**
     * The only constant with zero alpha, and all three of its channels are 0 as well.
     */
    public static final Color TRANSPARENT = new Color(0, 0, 0, 0.0f);
    public static final Color WHITE = Color.WHITE;
    public static final Color YELLOW = new Color(253 * 0.003921569f, 238 * 0.003921569f, 0 * 0.003921569f, 1.0f);

    /** Tint a unit flashes with when it is hit. */
    public static final Color FLASH_TINT = new Color(1.0f, 0.3f, 0.3f, 1.0f);
    /** Tint of a menu's back button. */
    public static final Color BUTTON = new Color(1.0f, 0.85f, 0.4f, 1.0f);
    /** Store colours: buff tabs and highlighted labels. */
    public static final Color HIGHLIGHT = new Color(1.0f, 0.9f, 0.2f, 1.0f);
    /**
     * Like the named colors above, these three are fully opaque and shared by reference.
     */
    public static final Color ACCENT = new Color(0.3f, 0.8f, 1.0f, 1.0f);
    public static final Color MUTED = new Color(0.6f, 0.6f, 0.7f, 1.0f);
    public static final Color SHADE = new Color(0.45f, 0.3f, 0.7f, 1.0f);
    /** Colour a pulsing label swings to from white. */
    public static final Color labelPulse = new Color(1.0f, 0.85f, 0.3f, 1.0f);
    /** Base colour of a store tab before it blends toward its buff colour. */
    public static final Color tabBase = new Color(0.55f, 0.55f, 0.55f, 1.0f);

}
