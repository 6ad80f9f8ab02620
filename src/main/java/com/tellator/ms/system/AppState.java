package com.tellator.ms.system;

import com.tellator.sandcat.SandCatGame;

/**
 * Audio state of the running application, as the game's units ask for it.
 */
public class AppState {
    private static AppState instance;
    /** Units play their sounds even with the sound volume at 0; off in this build. */
    private static final boolean alwaysAudible = false;

    public static AppState getInstance() {
        if (instance == null)
            instance = new AppState();
        return instance;
    }

    public static boolean isAlwaysAudible() {
        return alwaysAudible;
    }

    /**
     * True when the player turned the sound volume down to 0 in the options.
     */
    public boolean isMuted() {
        return SandCatGame.lifecycle.getSoundVolume() <= 0;
    }
}
