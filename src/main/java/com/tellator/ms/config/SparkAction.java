/*
 * Spread action whose count reads damages[6], firing from sound group 4 at volume 0.9.
 */
package com.tellator.ms.config;

import com.tellator.ms.hud.LevelTable;

final class SparkAction extends SpreadAction {

    @Override
    public int getCount() {
        return LevelTable.damages[6];
    }

    @Override
    public int getSoundIndex() {
        return 4;
    }

    @Override
    public float getVolume() {
        return 0.9f;
    }
}
