package com.tellator.ms.splash;

import com.tellator.ms.hud.SessionScreen;
import com.tellator.ms.gamescreen.ShowdownScreen;
import com.tellator.ms.a.b.sentry.Sentry;
import com.tellator.ms.f.c.aim.CameraController;
import com.tellator.ms.hud.GameHud;

/**
 * Static references that stay null until some code assigns them.
 */
public final class GameGlobals
{
  public static ShowdownScreen menuScreen;
  public static SessionScreen session;
  /**
   * The running session's soundOn (sound effects were on when it was created); ShowdownScreen
   * copies it when it creates the session.
   */
  public static boolean soundOn;

  /** The running session's HUD. */
  public static GameHud getHud()
  {
    return session.getHud();
  }

  /** The running session's player. */
  public static Sentry getPlayer()
  {
    return session.getPlayer();
  }

  /** The running session's camera. */
  public static CameraController getCameraManager()
  {
    return session.getCameraManager();
  }

  /** Slows the running session down for delay real seconds (not in an online match). */
  public static void slowMotion(float delay)
  {
    session.slowMotion(delay);
  }
}
