/*
 * Spread action with count damages[0], sound group 5 and volume 0, whose hit adds a metal impact
 * sound picked at random.
 */
package com.tellator.ms.config;

import com.tellator.ms.assets.SessionAssets;
import com.tellator.ms.splash.GameGlobals;
import com.tellator.ms.hud.LevelTable;
import com.tellator.ms.a.b.sentry.Sentry;
import com.tellator.ms.actor.Unit;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.common.arrays.ArrayPicker;

final class GlowAction extends SpreadAction {

    @Override
    public void playHit(Sentry sentry, Unit target) {
        // With sound off nothing runs, so the base hit's item-charge cost is skipped as well.
        if (GameGlobals.session.soundOn) {
            // A looting sentry plays only a metal sound at 0.5 and skips the base hit; any other
            // shot runs the base hit first, then a quieter metal sound at 0.15.
            if (sentry.isLooting()) {
                SandCatGame.dumpStack();
                SandCatGame.lifecycle.playSound(
                        ArrayPicker.pick(SessionAssets.impactMetalSounds), 0.5f
                );
            } else {
                super.playHit(sentry, target);
                SandCatGame.lifecycle.playSound(
                        ArrayPicker.pick(SessionAssets.impactMetalSounds), 0.15f
                );
            }
        }
    }

    @Override
    public int getCount() {
        return LevelTable.damages[0];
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
