package com.tellator.sandcat.util;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class OffsetSprite extends NinePatchRegionDrawable {
  public float offsetX2, offsetY2;
  
  public OffsetSprite(NinePatchRegionDrawable value, float offsetX, float offsetY) {
    super(value.topLeft, value.middleLeft, value.bottomLeft, value.topCenter, value.bottomCenter,
        value.center, value.topRight, value.middleRight, value.bottomRight);
    offsetX2 = offsetX;
    offsetY2 = offsetY;
  }
  
  /** Draws one part of the patch, shifted and grown by the offsets.
   */
  @Override
  protected void drawPart(int part, TextureRegion texture, Batch batch,
      float x, float y, float originX, float originY, float width,
      float height, float scaleX, float scaleY, float rotation) {
    
    // Top-center, center and bottom-center grow by both offsets. Top-right, middle-right and
    // bottom-right shift right by offsetX2. The other parts keep their x.
    if (part != partTopCenter && part != partCenter && part != partBottomCenter) {
      if (part == partTopRight || part == partMiddleRight || part == partBottomRight) {
        x += offsetX2;
      }
    } else {
      width += offsetX2;
      height += offsetY2;
    }
    
    // Middle-left and middle-right also grow in height, while top-left and top-right shift up by offsetY2.
    // Middle-right therefore shifts and grows.
    if (part == partMiddleLeft || part == partMiddleRight) {
      height += offsetY2;
    }
    if (part == partTopLeft || part == partTopRight) {
      y += offsetY2;
    }
    
    super.drawPart(part, texture, batch, x, y,  originX, originY,
        width, height, scaleX, scaleY, rotation);
  }
  
  @Override public void draw(Batch batch, float x, float y, float originX, float originY,
      float width, float height, float scaleX, float scaleY, float rotation) {
    
    // The patch is moved back and enlarged by the offsets. For example, offsets (4,2) on 100x50 at
    // (10,10) draw 104x52 from (6,8).
    super.draw(batch, x - offsetX2, y - offsetY2, 
        originX, originY, 
        width + offsetX2, height + offsetY2, 
        scaleX, scaleY, rotation);
  }
}
