/*
 * Reacts to battle events, and only the shot start does anything. On mobile, each shot while the
 * player is ready increments GameHud.shotCount, shows the repeated-fire hint on the sixth and
 * restarts the shared tap reset timer.
 */
package com.tellator.ms.hud;

import com.tellator.ms.config.Level;
import com.tellator.ms.input.ScreenListener;
import com.tellator.ms.a.b.sentry.Sentry;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.common.CountdownTimer;

class BattleEventListener implements ScreenListener {
    final GameHud screen;

    BattleEventListener(GameHud screen) {
        this.screen = screen;
    }

    @Override
    public void onAttach(Sentry player, Level level) {
    }

    @Override
    public void onPlaceAt(Sentry player, Level level, int x, int y, boolean sneak) {
    }

    @Override
    public void onShootStart(Sentry player) {
        if (SandCatGame.isMobile() && player.isReady()) {
            screen.shotCount++;
            // Equality means the hint shows once as the count passes 6, unless shotCount is set
            // back below it.
            if (screen.shotCount == 6) {
                screen.showRepeatedFireHint();
            }

            // The timer is created lazily because ClearRefsTask can set it to null. Zeroing
            // elapsed on every shot restarts the 0.75 countdown on each tap.
            if (screen.tapResetTimer == null) {
                screen.tapResetTimer = new CountdownTimer(0.75f, false);
            }
            screen.tapResetTimer.elapsed = 0;
        }
    }

    @Override
    public void onFade(Sentry player, boolean inverse, float timeMultiplier) {
    }

    @Override
    public void onShootEnd(Sentry player) {
    }
}
