/*
 * Blue spread action whose count is damages[3] times 1.35 rounded up (10 gives 13.5, so 14), at
 * volume 0.2.
 */
package com.tellator.ms.config;

import com.badlogic.gdx.math.MathUtils;
import com.tellator.ms.hud.LevelTable;

final class ChimeAction extends BlueSpreadAction {

    @Override
    public int getCount() {
        return MathUtils.ceil(LevelTable.damages[3] * 1.35f);
    }

    @Override
    public float getVolume() {
        return 0.2f;
    }

}
