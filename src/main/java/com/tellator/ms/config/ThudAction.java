/*
 * Pitched spread action with count damages[3] that copies its sound group and volume from the
 * shared drone instance.
 */
package com.tellator.ms.config;

import com.tellator.ms.hud.LevelTable;

final class ThudAction extends PitchedSpreadAction {

    @Override
    public int getCount() {
        return LevelTable.damages[3];
    }

    @Override
    public int getSoundIndex() {
        return drone.getSoundIndex();
    }

    @Override
    public float getVolume() {
        return drone.getVolume();
    }

}
