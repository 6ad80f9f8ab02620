/*
 * Pans the splash stage camera by the offsets it is given.
 */
package com.tellator.ms.splash;

import com.badlogic.gdx.graphics.Camera;
import com.tellator.sandcat.common.PositionListener;

class CameraPanner implements PositionListener
{
  final SplashScreen screen;
  
  CameraPanner(SplashScreen screen)
  {
    this.screen = screen;
  }
  
  @Override
  public void onOffset(float offsetX, float offsetY)
  {
    Camera camera = this.screen.stage.getCamera();
    // Centres the camera at half the viewport plus offsetX and minus offsetY. For example, an
    // 800x480 viewport with offset (10, 20) gives (410, 220).
    camera.position.set(camera.viewportWidth * 0.5F + offsetX, camera.viewportHeight * 0.5F - offsetY, 0.0F);
  }
}
