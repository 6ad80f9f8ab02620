/*
 * Draws a preview of the on-screen controls inside a framed box. An inventory icon sits at the
 * top-right corner, and joystick and shoot icons sit along the bottom of an inner rectangle inset
 * by the owner's hp and hp×barScale. A border around the inner rectangle pulses in alpha over
 * time.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.tellator.ms.assets.HudAssets;
import com.tellator.ms.hud.GameHud;
import com.tellator.sandcat.util.ActorEffects;

class FrameDrawable extends TextureRegionDrawable {

   final HpSliderImage owner;
   final float borderSize;
   final float glowScale;
   final Color baseColor;
   final Color tintColor;

   /**
    * baseColor is white at half alpha; tintColor is a separate copy so its alpha can change every
    * frame without altering baseColor.
    */
   FrameDrawable( HpSliderImage owner, TextureRegion region ) {
      super( region );
      borderSize = 5.0F;
      glowScale = 3.3333333F;
      baseColor = Color.WHITE.cpy().mul( 1.0F, 1.0F, 1.0F, 0.5F );
      this.owner = owner;
      tintColor = baseColor.cpy();
   }

   @Override
   public void draw( Batch batch, float x, float y, float w, float h ) {
      // Delegates with no origin, unit scale and no rotation.
      draw( batch, x, y, 0.0F, 0.0F, w, h, 1.0F, 1.0F, 0.0F );
   }

   @Override
   public void draw( Batch batch, float x, float y, float originX, float originY, float w, float h, float scaleX, float scaleY, float rotation ) {
      batch.setColor( baseColor );
      // The horizontal inset is hp and the vertical inset is hp×barScale; with hp 10 and barScale
      // 1.5, the inner rectangle starts 10 px in and 15 px up and is w−20 by h−30.
      float _barScale = owner.hp * owner.barScale;
      float offset = GameHud.defaultHp;
      AtlasRegion _whiteRegion = HudAssets.pixel;
      TextureRegion _topShadow = HudAssets.hudInventory;
      // The icon is drawn at twice its region size and placed so its top-right corner sits
      // GameHud.defaultHp inside the frame's top-right corner.
      float shadowOffsetX = _topShadow.getRegionWidth() * 2.0F;
      float shadowOffsetY = _topShadow.getRegionHeight() * 2.0F;
      batch.draw( _topShadow, x - shadowOffsetX + w - offset, y - shadowOffsetY + h - offset, originX, originY, shadowOffsetX, shadowOffsetY, scaleX, scaleY, rotation );
      float btnX = x + owner.hp;
      float btnY = y + _barScale;
      float btnRightOffset = owner.hp * 2.0F;
      float btnTopOffset = _barScale * 2.0F;
      float btnW = w - btnRightOffset;
      float btnH = h - btnTopOffset;
      float jw = HudAssets.hudJoystick.getRegionWidth() * 2.0F;
      float jh = HudAssets.hudJoystick.getRegionHeight() * 2.0F;
      float sw = HudAssets.hudShoot.getRegionWidth() * 2.0F;
      float sh = HudAssets.hudShoot.getRegionHeight() * 2.0F;
      batch.draw( HudAssets.hudJoystick, btnX, btnY, originX, originY, jw, jh, scaleX, scaleY, rotation );
      // The shoot icon is right-aligned to the inner rectangle, and the joystick sits at its left.
      batch.draw( HudAssets.hudShoot, btnX - sw + btnW, btnY, originX, originY, sw, sh, scaleX, scaleY, rotation );
      // Pulses the border's alpha over time.
      float intensity = baseColor.a * ActorEffects.wave( glowScale );
      tintColor.a = intensity;
      batch.setColor( tintColor );
      // The four strips tile the border without overlapping, so no translucent corner is drawn
      // twice: the top spans the full width, the left runs below it, the bottom starts after the
      // left, and the right fills the gap between bottom and top.
      batch.draw( _whiteRegion, btnX, btnY + btnH - borderSize, originX, originY, btnW, borderSize, scaleX, scaleY, rotation );
      batch.draw( _whiteRegion, btnX, btnY, originX, originY, borderSize, btnH - borderSize, scaleX, scaleY, rotation );
      batch.draw( _whiteRegion, btnX + borderSize, btnY, originX, originY, btnW - borderSize, borderSize, scaleX, scaleY, rotation );
      batch.draw( _whiteRegion, btnX + btnW - borderSize, btnY + borderSize, originX, originY, borderSize, btnH - borderSize * 2.0F, scaleX, scaleY, rotation );
   }
}
