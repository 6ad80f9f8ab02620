/*
 * Blue spread action whose count reads damages[5], firing from sound group 8 at volume 0.975.
 */
package com.tellator.ms.config;

import com.tellator.ms.hud.LevelTable;

final class SilentAction extends BlueSpreadAction {

    @Override
    public int getCount() {
        return LevelTable.damages[5];
    }

    @Override
    public int getSoundIndex() {
        return 8;
    }

    @Override
    public float getVolume() {
        return 0.975f;
    }

}
