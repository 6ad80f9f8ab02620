/*
 * Pitched spread action with count damages[2] that copies its sound group and volume from the
 * shared basic instance.
 */
package com.tellator.ms.config;

import com.tellator.ms.hud.LevelTable;

final class PingAction extends PitchedSpreadAction {

    @Override
    public int getCount() {
        return LevelTable.damages[2];
    }

    @Override
    public int getSoundIndex() {
        return basic.getSoundIndex();
    }

    @Override
    public float getVolume() {
        return basic.getVolume();
    }

}
