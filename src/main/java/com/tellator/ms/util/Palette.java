/*
 * Static color tables built once at class load. Each channel is either looked up from
 * Colors.channelLookup by index or given directly as 0f or 1f. Entries are mutable libGDX Colors
 * shared by every reader, so changing one in place changes it for all of them. frameColors is the
 * same array object as hueColors, not a copy.
 */
package com.tellator.ms.util;

import com.badlogic.gdx.graphics.Color;
import com.tellator.sandcat.common.Colors;

public abstract class Palette {
    /**
     * 27 entries in groups split by blank lines: slots 0 to 2, slot 3 (the Colors.WHITE object
     * itself), 4 to 6 with equal indices in all channels, 7 to 9, 10 and 11, and 12 to 26.
     * Inserting or reordering entries shifts every later slot, for frameColors too. Slots 13 and
     * 20, 14 and 21, and 15 and 19 are separate objects with the same indices. Writing to slot 3
     * writes to Colors.WHITE.
     */
    public final static Color[] hueColors = {
            new Color(Colors.channelLookup[230], Colors.channelLookup[47], Colors.channelLookup[38], 1f),
            new Color(Colors.channelLookup[48], Colors.channelLookup[75], Colors.channelLookup[164], 1f),
            new Color(Colors.channelLookup[213], Colors.channelLookup[142], Colors.channelLookup[31], 1f),
            Colors.WHITE,
            new Color(Colors.channelLookup[34], Colors.channelLookup[34], Colors.channelLookup[34], 1f),
            new Color(Colors.channelLookup[59], Colors.channelLookup[59], Colors.channelLookup[59], 1f),
            new Color(Colors.channelLookup[135], Colors.channelLookup[135], Colors.channelLookup[135], 1f),

            new Color(Colors.channelLookup[34], Colors.channelLookup[34], Colors.channelLookup[50], 1f),
            new Color(Colors.channelLookup[59], Colors.channelLookup[59], Colors.channelLookup[102], 1f),
            new Color(Colors.channelLookup[164], Colors.channelLookup[164], Colors.channelLookup[224], 1f),

            new Color(Colors.channelLookup[243], Colors.channelLookup[43], Colors.channelLookup[243], 1f),
            new Color(Colors.channelLookup[243], Colors.channelLookup[243], Colors.channelLookup[43], 1f),


            new Color(Colors.channelLookup[50], Colors.channelLookup[34], Colors.channelLookup[34], 1f),
            new Color(Colors.channelLookup[102], Colors.channelLookup[59], Colors.channelLookup[59], 1f),
            new Color(Colors.channelLookup[138], Colors.channelLookup[56], Colors.channelLookup[56], 1f),
            new Color(Colors.channelLookup[50], Colors.channelLookup[50], Colors.channelLookup[34], 1f),
            new Color(Colors.channelLookup[102], Colors.channelLookup[102], Colors.channelLookup[59], 1f),
            new Color(Colors.channelLookup[138], Colors.channelLookup[138], Colors.channelLookup[56], 1f),
            new Color(Colors.channelLookup[224], Colors.channelLookup[224], Colors.channelLookup[164], 1f),
            new Color(Colors.channelLookup[50], Colors.channelLookup[50], Colors.channelLookup[34], 1f),
            new Color(Colors.channelLookup[102], Colors.channelLookup[59], Colors.channelLookup[59], 1f),
            new Color(Colors.channelLookup[138], Colors.channelLookup[56], Colors.channelLookup[56], 1f),
            new Color(Colors.channelLookup[224], Colors.channelLookup[164], Colors.channelLookup[164], 1f),
            new Color(Colors.channelLookup[50], Colors.channelLookup[34], Colors.channelLookup[50], 1f),
            new Color(Colors.channelLookup[102], Colors.channelLookup[59], Colors.channelLookup[102], 1f),
            new Color(Colors.channelLookup[138], Colors.channelLookup[56], Colors.channelLookup[138], 1f),
            new Color(Colors.channelLookup[224], Colors.channelLookup[164], Colors.channelLookup[224], 1f),
    };

    /**
     * Tints a sale frame is picked from at random: the clothing hues.
     */
    public static final Color[] frameColors = hueColors;

    /**
     * Ten entries. Slots 0 and 1 give the first channel as 1f directly, and slots 6 to 8 set one
     * or two channels to 0f instead of using a lookup.
     */
    public static final Color[] sandColors = new Color[]{
            new Color(1f, Colors.channelLookup[247], Colors.channelLookup[226], 1f),
            new Color(1f, Colors.channelLookup[244], Colors.channelLookup[196], 1f),
            new Color(Colors.channelLookup[238], Colors.channelLookup[207], Colors.channelLookup[180], 1f),
            new Color(Colors.channelLookup[226], Colors.channelLookup[185], Colors.channelLookup[143], 1f),
            new Color(Colors.channelLookup[227], Colors.channelLookup[161], Colors.channelLookup[115], 1f),
            new Color(Colors.channelLookup[204], Colors.channelLookup[132], Colors.channelLookup[67], 1f),

            new Color(Colors.channelLookup[165], Colors.channelLookup[57], 0f, 1f),
            new Color(Colors.channelLookup[113], Colors.channelLookup[2], 0f, 1f),
            new Color(Colors.channelLookup[68], 0f, 0f, 1f),
            new Color(Colors.channelLookup[66], Colors.channelLookup[42], Colors.channelLookup[42], 1f),
    };

    /**
     * Three entries, with every channel taken from a lookup index.
     */
    public static final Color[] stoneColors = new Color[]{
            new Color(Colors.channelLookup[147], Colors.channelLookup[108], Colors.channelLookup[70], 1f),
            new Color(Colors.channelLookup[101], Colors.channelLookup[87], Colors.channelLookup[68], 1f),
            new Color(Colors.channelLookup[113], Colors.channelLookup[123], Colors.channelLookup[121], 1f),
    };
    /**
     * Three entries. Slots 1 and 2 use equal indices in all channels, while slot 0 differs only in
     * its third channel.
     */
    public static final Color[] metalColors = new Color[]{
            new Color(Colors.channelLookup[43], Colors.channelLookup[43], Colors.channelLookup[48], 1f),
            new Color(Colors.channelLookup[35], Colors.channelLookup[35], Colors.channelLookup[35], 1f),
            new Color(Colors.channelLookup[30], Colors.channelLookup[30], Colors.channelLookup[30], 1f),
    };
}
