/*
 * Runnable that loads the session screen's texts. Any exception is logged with the game tag and
 * not rethrown, so the caller carries on.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.Gdx;

class StringsCreator implements Runnable
{
    final SessionScreen game;

    StringsCreator(SessionScreen game)
    {
        this.game = game;
    }

    @Override
    public void run()
    {
        try
        {
            game.loadTexts();
        }
        catch (Exception e)
        {
            Gdx.app.error("MortalShowdown", "Couldn't create Strings.", e);
        }
    }
}
