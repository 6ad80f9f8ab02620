package com.tellator.sandcat.util;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class OffsetSprite extends NinePatchRegionDrawable {
  public float offsetX2, offsetY2;
  
  public OffsetSprite(NinePatchRegionDrawable value, float offsetX, float offsetY) {
    super(value.center, value.topLeft, value.centerFlipY, value.topCenter, value.middleLeft,
        value.topRight, value.centerFlipX, value.middleRight, value.centerFlipXY);
    offsetX2 = offsetX;
    offsetY2 = offsetY;
  }
  
  /** Draws one part of the patch, shifted and grown by the offsets.
   */
  @Override
  protected void drawPart(int part, TextureRegion texture, Batch batch,
      float x, float y, float originX, float originY, float width,
      float height, float scaleX, float scaleY, float rotation) {
    
    // Top-center, top-right and middle-left grow by both offsets. Center, middle-right and
    // bottom-right shift right by offsetX2. The other parts keep their x.
    if (part != partTopCenter && part != partTopRight && part != partMiddleLeft) {
      if (part == partCenter || part == partMiddleRight || part == partBottomRight) {
        x += offsetX2;
      }
    } else {
      width += offsetX2;
      height += offsetY2;
    }
    
    // Top-left and middle-right also grow in height, while middle and center shift up by offsetY2.
    // Middle-right therefore shifts and grows.
    if (part == partTopLeft || part == partMiddleRight) {
      height += offsetY2;
    }
    if (part == partMiddle || part == partCenter) {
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
