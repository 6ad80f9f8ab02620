/*
 * Links the pause menu to map audio: showing the menu pauses the game map's sounds and hiding it
 * resumes them.
 */
package com.tellator.ms.hud;

class PauseListener implements PauseMenuListener
{
    final SessionScreen game;

    PauseListener(SessionScreen game)
    {
        this.game = game;
    }

    @Override
    public void onPauseShown(PauseMenu pause)
    {
        game.gameMap.pauseSounds();
    }

    @Override
    public void onPauseHidden(PauseMenu pause)
    {
        game.gameMap.resumeSounds();
    }
}
