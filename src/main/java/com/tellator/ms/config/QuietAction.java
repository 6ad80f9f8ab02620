/*
 * Spread action whose count reads damages[4], firing from sound group 2 at volume 0.85.
 */
package com.tellator.ms.config;

import com.tellator.ms.hud.LevelTable;

final class QuietAction extends SpreadAction {

    @Override
    public int getCount() {
        return LevelTable.damages[4];
    }

    @Override
    public int getSoundIndex() {
        return 2;
    }

    @Override
    public float getVolume() {
        return 0.85f;
    }
}
