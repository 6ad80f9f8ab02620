/*
 * Spread action whose count reads LevelTable.damages[5], firing from sound group 3 at volume
 * 0.975.
 */
package com.tellator.ms.config;

import com.tellator.ms.hud.LevelTable;

final class BlastAction extends SpreadAction {

    @Override
    public int getCount() {
        return LevelTable.damages[5];
    }

    @Override
    public int getSoundIndex() {
        return 3;
    }

    @Override
    public float getVolume() {
        return 0.975f;
    }
}
