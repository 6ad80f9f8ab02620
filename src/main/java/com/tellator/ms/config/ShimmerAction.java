/*
 * Blue spread action whose count reads damages[6], firing from sound group 9 at volume 0.9.
 */
package com.tellator.ms.config;

import com.tellator.ms.hud.LevelTable;

final class ShimmerAction extends BlueSpreadAction {

    @Override
    public int getCount() {
        return LevelTable.damages[6];
    }

    @Override
    public int getSoundIndex() {
        return 9;
    }

    @Override
    public float getVolume() {
        return 0.9f;
    }

}
