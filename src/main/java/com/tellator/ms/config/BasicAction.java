/*
 * Spread action whose count reads LevelTable.damages[2], firing from sound group 0 at volume 0.8.
 */
package com.tellator.ms.config;

import com.tellator.ms.hud.LevelTable;

final class BasicAction extends SpreadAction {

    @Override
    public int getCount() {
        return LevelTable.damages[2];
    }

    @Override
    public int getSoundIndex() {
        return 0;
    }

    @Override
    public float getVolume() {
        return 0.8f;
    }

}
