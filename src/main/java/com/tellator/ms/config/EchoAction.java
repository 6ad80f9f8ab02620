/*
 * Spread action with count damages[7], sound group 5 and volume 0, whose hit also drags a player
 * walker.
 */
package com.tellator.ms.config;

import com.tellator.ms.hud.LevelTable;
import com.tellator.ms.a.b.sentry.Sentry;
import com.tellator.ms.actor.PlayerWalker;
import com.tellator.ms.actor.Unit;

final class EchoAction extends SpreadAction {

    @Override
    public void playHit(Sentry sentry, Unit target) {
        super.playHit(sentry, target);
        // After the usual hit, only a PlayerWalker target gets nudgeDrag(0.6, 8); other units, and
        // the null target passed for a looting shot, get just the base hit.
        if (target instanceof PlayerWalker) {
            ((PlayerWalker) target).nudgeDrag(0.6f, 8f);
        }
    }

    @Override
    public int getCount() {
        return LevelTable.damages[7];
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
