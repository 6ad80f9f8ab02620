package com.tellator.ms.hud;

import com.tellator.ms.config.WeaponRegistry;

/**
 * <br>
 * LevelTable holds per-entry property tables copied from the weapon registry.
 * <br>
 */
public class LevelTable {

    public static boolean[] enabledFlags;
    public static float[] widths;
    public static float[] heights;
    public static float[] speeds;
    public static int[] scores;

    public static int[] rows, columns;

    public static float[] weights;

    /**
     * <br>
     * loadTables copies the registry values into the tables and then sets the
     * scores.
     * <br>
     */
    public static final void loadTables() {
        // Every table is sized to the registry length, so index i in each table refers to the same
        // registry entry.
        final int cnt = WeaponRegistry.weapons.length;
        enabledFlags = new boolean[cnt];
        widths = new float[cnt];
        heights = new float[cnt];
        speeds = new float[cnt];
        scores = new int[cnt];

        rows = new int[cnt];
        columns = new int[cnt];
        weights = new float[cnt];

        for (int i = 0; i < cnt; i++) {
            enabledFlags[i] = WeaponRegistry.weapons[i].active;
            widths[i] = WeaponRegistry.weapons[i].x;
            heights[i] = WeaponRegistry.weapons[i].angle;
            speeds[i] = WeaponRegistry.weapons[i].speed;
            rows[i] = WeaponRegistry.weapons[i].pellets;
            columns[i] = WeaponRegistry.weapons[i].ammo;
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
        scores[0] = 10;
        scores[2] = 8;
        scores[3] = 5;

        scores[4] = 25;
        scores[5] = 28;
        scores[6] = 35;
        scores[7] = 21;
        scores[8] = 82;

        // These must come after entries 2, 3 and 5 are set, so 9, 10 and 11 get 8, 5 and 28.
        scores[9] = scores[2];
        scores[10] = scores[3];
        scores[11] = scores[5];
    }
}
