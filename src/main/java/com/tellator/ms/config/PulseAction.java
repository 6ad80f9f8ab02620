/*
 * Blue spread action whose count reads damages[2], firing from sound group 6 at volume 0.8.
 */
package com.tellator.ms.config;

import com.tellator.ms.hud.LevelTable;

final class PulseAction extends BlueSpreadAction {

    @Override
    public int getCount() {
        return LevelTable.damages[2];
    }

    @Override
    public int getSoundIndex() {
        return 6;
    }

    @Override
    public float getVolume() {
        return 0.8f;
    }
}
