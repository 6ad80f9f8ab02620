/*
 * Feature bits read from a constant, so hasFlag gives the same answer for a given flag throughout
 * a run.
 */
package com.tellator.ms.util;

import com.tellator.ms.splash.hud.state.FlagHolder;
import com.tellator.sandcat.common.Flags;

public class GameFlags {
    public final static long bitHighPrice = 1L << 14;
    public final static long bitLowPrice = 1L << 1;
    public static int flagBit = 2;
    public static int modeNone = 0, modeOne = 1;
    // No flags are set in this build
    private final static long flags = 0L;
    public static FlagHolder holder;

    static {
        // holder is created, and disabled, only when Flags.hasFlags reports 262144 in flags;
        // otherwise it is null, and users must check for that.
        if (Flags.hasFlags(flags, 262144L)) {
            holder = new FlagHolder();
            holder.enabled = false;
        } else {
            holder = null;
        }
    }

    public static final boolean hasFlag(long flag) {
        return Flags.hasFlags(flags, flag);
    }
}
