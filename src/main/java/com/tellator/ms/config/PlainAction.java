/*
 * Blue spread action whose count reads damages[3], firing from sound group 7 at volume 0.6.
 */
package com.tellator.ms.config;

import com.tellator.ms.hud.LevelTable;

final class PlainAction extends BlueSpreadAction {

    @Override
    public int getCount() {
        return LevelTable.damages[3];
    }

    @Override
    public int getSoundIndex() {
        return 7;
    }

    @Override
    public float getVolume() {
        return 0.6f;
    }
}
