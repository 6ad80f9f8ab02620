/*
 * Lets the player skip the splash intro. Enter, Space, Escape, or lifting a touch marks the screen
 * skipped and starts its fade-out. touchDown and keyDown always return true to claim the event;
 * scene2d sends touchUp only after touchDown claims the touch.
 */
package com.tellator.ms.splash;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class SkipInputListener extends InputListener
{
  final SplashScreen screen;
  
  SkipInputListener(SplashScreen screen)
  {
    this.screen = screen;
  }
  
  @Override
  public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
  {
    return true;
  }
  
  @Override
  public boolean keyDown(InputEvent event, int keycode)
  {
    // Enter, Space or Escape skips the intro
    if ((keycode == Keys.ENTER) || (keycode == Keys.SPACE) || (keycode == Keys.ESCAPE))
    {
      this.screen.skipped = true;
      this.screen.fadeOutIntro();
    }
    return true;
  }
  
  @Override
  public void touchUp(InputEvent event, float x, float y, int pointer, int button)
  {
    // Reuses the Enter branch of keyDown; a null event is fine because keyDown never reads it.
    keyDown(null, Keys.ENTER);
  }
}
