/*
 * Pitched spread action with count damages[5] that reads its sound group and volume from the
 * shared blast instance, so both stay in step with it.
 */
package com.tellator.ms.config;

import com.tellator.ms.hud.LevelTable;

final class CrackleAction extends PitchedSpreadAction {

    @Override
    public int getCount() {
        return LevelTable.damages[5];
    }

    @Override
    public int getSoundIndex() {
        return blast.getSoundIndex();
    }

    @Override
    public float getVolume() {
        return blast.getVolume();
    }

}
