/*
 * Animation over texture regions that reports its key frame count and always reports looping and
 * finished, whatever the state time.
 */
package com.tellator.sandcat.util;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class FrameAnimation extends Animation {
  public FrameAnimation(float frameDuration, TextureRegion... frames) {
    super(frameDuration, frames);
  }
  
  public int getFrameCount() { return getKeyFrames().length; }
  public boolean isLooping() { return true; }
  public boolean isFinished(float stateTime) { return true; }
}
