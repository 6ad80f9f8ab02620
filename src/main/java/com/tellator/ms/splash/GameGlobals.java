package com.tellator.ms.splash;

import com.tellator.ms.hud.SessionScreen;
import com.tellator.ms.gamescreen.ShowdownScreen;

/**
 * Static references that stay null until some code assigns them.
 */
public final class GameGlobals
{
  public static ShowdownScreen renderer;
  public static SessionScreen database;
}
