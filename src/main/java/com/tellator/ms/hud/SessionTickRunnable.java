/*
 * Deferred step that, when global flag 256 is set, clears the player's invulnerability and sets
 * its health to 0. It then shows the wave title and difficulty goal if the HUD exists.
 */
package com.tellator.ms.hud;

import com.tellator.ms.util.GameFlags;

class SessionTickRunnable implements Runnable
{
    final SessionScreen game;

    SessionTickRunnable(SessionScreen game)
    {
        this.game = game;
    }

    @Override
    public void run() {
        if (GameFlags.hasFlag(256L))
        {
            game.player.flags.invulnerable = false;
            game.player.setHealth(0, false);
        }
        if (game.hud != null)
        {
            game.hud.showWaveTitle();
            game.hud.setGoal(game.startDifficulty);
        }
    }
}
