package com.tellator.ms.startup;

import com.tellator.ms.config.WeaponRegistry;
import com.tellator.ms.hud.LevelTable;

/**
 * Builds the game's static tables once the title screen starts the game.
 */
public class Startup {

    /**
     * Fills the weapon registry, then copies its values into LevelTable. GameConfig.initConfig
     * reads the registry, so it must run after this.
     */
    public static void init() {
        WeaponRegistry.init();
        LevelTable.loadTables();
    }
}
