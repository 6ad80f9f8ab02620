/*
 * Spread action whose count reads LevelTable.damages[3], firing from sound group 1 at volume 0.6.
 */
package com.tellator.ms.config;

import com.tellator.ms.hud.LevelTable;

final class DroneAction extends SpreadAction {

    @Override
    public int getCount() {
        return LevelTable.damages[3];
    }

    @Override
    public int getSoundIndex() {
        return 1;
    }

    @Override
    public float getVolume() {
        return 0.6f;
    }

}
