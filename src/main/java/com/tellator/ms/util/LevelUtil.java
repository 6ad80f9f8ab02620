/*
 * XP and level arithmetic plus two four-color level tint tables. xpForLevel gives the XP threshold
 * for a level, levelFromXp maps XP back to a level, and levelColor cycles through one of the
 * tables.
 */
package com.tellator.ms.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.tellator.ms.profile.ProfileRev2;
import com.tellator.sandcat.common.Colors;
import com.tellator.sandcat.common.collections.MapUtil;

public abstract class LevelUtil {
    /**
     * Evaluates to 39330: (11*18)^2 = 39204, times .2 is 7840.8, which rounds to 7841; times 5 is
     * 39205, and plus 125 is 39330.
     */
    public static final int levelCapXp = xpForLevel(12);
    public static final Color[] brightColors = new Color[]{
            new Color(1f, Colors.channelLookup[200], Colors.channelLookup[200], 1f),
            new Color(1f, Colors.channelLookup[182], Colors.channelLookup[182], 1f),
            new Color(1f, Colors.channelLookup[177], Colors.channelLookup[177], 1f),
            new Color(1f, Colors.channelLookup[142], Colors.channelLookup[142], 1f),
    };
    public static final Color[] darkColors = new Color[]{
            new Color(Colors.channelLookup[152], Colors.channelLookup[204], Colors.channelLookup[152], 1f),
            new Color(Colors.channelLookup[177], Colors.channelLookup[210], Colors.channelLookup[210], 1f),
            new Color(1f, Colors.channelLookup[220], Colors.channelLookup[190], 1f),
            new Color(1f, Colors.channelLookup[190], Colors.channelLookup[190], 1f),
    };

    public static int getCurrentLevelCap() {
        ProfileRev2 profile = ProfileRev2.current;
        return GameFlags.hasFlag(1 << 26) ? xpForLevel(GameFlags.flagBit) : MapUtil.getInt(profile.iV, "l", 0);
    }

    public static int levelFromXp(final int xp) {
        // Below xpForLevel(1), which is 125, the result is 1; otherwise it is
        // floor(sqrt(xp-125)/18)+1. Example: 450 gives sqrt(325) ≈ 18.03, over 18 ≈ 1.002, floor
        // 1, so level 2.
        return (xp >= xpForLevel(1) ? (Math.max(MathUtils.floor((float) ((Math.sqrt(xp - 125) / 18))), 0) + 1) : 1);
    }

    public static Color levelColor(final int level, final boolean bright) {
        final Color[] colors = bright ? brightColors : darkColors;
        // (level-1) % 4 picks the slot, so levels 1 and 5 share a color. level must be at least 1,
        // because a negative remainder indexes out of bounds.
        return colors[(level - 1) % colors.length];
    }

    public static int xpForLevel(int level) {
        return ((level == 0 ? 0 : 125) + (Math.round((float) Math.pow((level - 1) * 18, 2f) * .20f) * 5));
    }
}
