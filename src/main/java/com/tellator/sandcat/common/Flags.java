/*
 * True when every bit in flags is also set in bitmask; zero flags always passes.
 */
package com.tellator.sandcat.common;

public abstract class Flags {

    public static final boolean hasFlags (long bitmask, long flags) {
        return (bitmask & flags) == flags;
    }

}
