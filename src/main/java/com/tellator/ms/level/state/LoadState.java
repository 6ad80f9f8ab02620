package com.tellator.ms.level.state;

/**
 * The loading step a session is in: 2 while its assets are queued, 1 once they are loaded and the
 * session is being created.
 */
public class LoadState {
    private static int state;

    public static void set(int value) {
        state = value;
    }
}
