package com.tellator.ms.hud;

import com.tellator.ms.config.WeaponRegistry;

/**
 * <br>
 * LevelTable holds per-entry property tables copied from the weapon registry.
 * <br>
 */
public class LevelTable {

    public static boolean[] autoFire;
    public static float[] fireDelays;
    public static float[] heights;
    public static float[] speeds;
    public static int[] damages;

    public static int[] rows, clipSizes;

    public static float[] weights;

    /**
     * <br>
     * loadTables copies the registry values into the tables and then sets the
     * damages.
     * <br>
     */
    public static final void loadTables() {
        // Every table is sized to the registry length, so index i in each table refers to the same
        // registry entry.
        final int cnt = WeaponRegistry.weapons.length;
        autoFire = new boolean[cnt];
        fireDelays = new float[cnt];
        heights = new float[cnt];
        speeds = new float[cnt];
        damages = new int[cnt];

        rows = new int[cnt];
        clipSizes = new int[cnt];
        weights = new float[cnt];

        for (int i = 0; i < cnt; i++) {
            autoFire[i] = WeaponRegistry.weapons[i].active;
            fireDelays[i] = WeaponRegistry.weapons[i].x;
            heights[i] = WeaponRegistry.weapons[i].angle;
            speeds[i] = WeaponRegistry.weapons[i].speed;
            rows[i] = WeaponRegistry.weapons[i].pellets;
            clipSizes[i] = WeaponRegistry.weapons[i].ammo;
            weights[i] = WeaponRegistry.weapons[i].scale;
        }
        // Runs after the tables are allocated, because initScores writes fixed indices up to 11. A
        // registry with fewer than 12 entries throws ArrayIndexOutOfBoundsException here.
        initScores();
    }

    /**
     * initScores sets fixed score values; entries 9 to 11 reuse earlier ones.
     */
    public static void initScores() {
        // Entry 1 is never assigned and keeps the array default of 0.
        damages[0] = 10;
        damages[2] = 8;
        damages[3] = 5;

        damages[4] = 25;
        damages[5] = 28;
        damages[6] = 35;
        damages[7] = 21;
        damages[8] = 82;

        // These must come after entries 2, 3 and 5 are set, so 9, 10 and 11 get 8, 5 and 28.
        damages[9] = damages[2];
        damages[10] = damages[3];
        damages[11] = damages[5];
    }
}
