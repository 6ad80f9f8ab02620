package com.tellator.ms.hud;

import com.tellator.ms.config.WeaponRegistry;
import com.tellator.ms.util.GameFlags;

/**
 * <br>
 * GameConfig provides settings and values that are used in game play. <br>
 * 
 */
public class GameConfig {

	public static int[] tierIndex;

	public static int[] unlockLevels = { 15, 24 };

	public static int difficulty = 1;

    public static boolean violentContentEnabled = true;
    public static boolean vibrationEnabled = false;
	public static boolean gyroscopeEnabled = true;

	/** Wave number a session starts from, until the first wave begins. */
	public static int startWave = 0;

	/** Whether unit overlay effects are drawn; set from effectsDefault when a session is shown. */
	public static boolean effectsEnabled;
	public static boolean effectsDefault = true;

    /**
     * <br>
     * initConfig fills the tier table and raises the difficulty when the flag
     * is set.
     * <br>
     */
    public static void initConfig() {
        // Entries that are not set below stay 0. The registry needs at least 9 entries.
        tierIndex = new int[WeaponRegistry.weapons.length];

        tierIndex[4] = 2;
        tierIndex[5] = 4;
        tierIndex[6] = 5;
        tierIndex[7] = 6;
        tierIndex[8] = 7;
        // Difficulty is only ever raised here and is never reset, so once the flag is seen it
        // stays at 3.
        if (GameFlags.hasFlag(4194304L)) {
            difficulty = 3;
        }
    }
}
