/*
 * Spread action with count damages[8], sound group 5 and volume 0, whose empty hit plays no impact
 * sound and consumes no item charge.
 */
package com.tellator.ms.config;

import com.tellator.ms.hud.LevelTable;
import com.tellator.ms.a.b.sentry.Sentry;
import com.tellator.ms.actor.Unit;

final class FlareAction extends SpreadAction {

    @Override
    public void playHit(Sentry sentry, Unit target) {

    }

    @Override
    public int getCount() {
        return LevelTable.damages[8];
    }

    @Override
    public int getSoundIndex() {
        return 5;
    }

    @Override
    public float getVolume() {
        return 0f;
    }

}
