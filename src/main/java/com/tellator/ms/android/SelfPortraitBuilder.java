/*
 * Renders a 1024×576 self-portrait bitmap and hands it to a dialog, or falls back to a failure
 * message. run() opens the common atlas PNG, picks atlas regions from CommonAssets and
 * ProfileRev2.current.pD, decodes only the union of those regions with BitmapRegionDecoder, then
 * paints a gradient, the logo and the layered figure onto a canvas. Regions, offsets, bitmaps and
 * scratch rectangles live in fields of the shared SelfPortraitSharer, which drawPortrait also
 * reads, so they are all set before it is called. Success posts a SelfPortraitDialog to the UI
 * thread; any exception posts a PortraitFailureTask instead.
 */
package com.tellator.ms.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Build;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.tellator.ms.R;
import com.tellator.ms.assets.CommonAssets;
import com.tellator.ms.game.actor.sentry.effect.ParticleConfig;
import com.tellator.ms.profile.ProfileRev2;
import com.tellator.sandcat.SandCatGame;

import java.io.InputStream;

/**
 * A {@code Runnable} which takes a self-portrait.
 */
class SelfPortraitBuilder implements Runnable {
  /**
   * Holds all shared state: regions, offsets, bitmaps and rectangles are written into it, and the
   * dialog and listeners reach it back through this field.
   */
  final SelfPortraitSharer screen;

  SelfPortraitBuilder(SelfPortraitSharer screen) {
    this.screen = screen;
  }

  @Override
  public void run() {
    // Declared outside the try so the catch block can close it; it stays null if failure comes
    // before the open.
    InputStream infile = null;
    try {
      // BitmapRegionDecoder needs API level 10, so throwing here sends older devices straight to
      // the failure path.
      if (Build.VERSION.SDK_INT < 10) {
        throw new Exception();
      }

      // Open up an input stream
      infile = screen.activity.getAssets().open(SandCatGame.getAssets().getAtlasPath("common").replace(".atlas", ".png"));
      // The atlas path above is turned into its .png page name; config supplies frame indices and
      // colour multipliers used below.
      ParticleConfig config = ProfileRev2.current.pD;
      BitmapFactory.Options options = new BitmapFactory.Options();
      // Dithering and density scaling are off so the decoded logo and mask keep their pixel sizes,
      // which the fixed 11×9 mask rectangle relies on.
      options.inDither = false;
      options.inScaled = false;

      // Prepare regions
      screen.legRegion = CommonAssets.ubFrames[0][3];
      screen.bodyRegion = CommonAssets.skinFrames[3];
      // config.shape and config.lifetime are used directly as frame indices; an index outside the
      // arrays throws and ends in the failure path.
      screen.handRegion = CommonAssets.hairFrames[config.shape][3];
      screen.extraRegion = CommonAssets.ubFrames[config.lifetime][3];
      screen.torsoRegion = CommonAssets.legsIdleFrames[3];

      // Preparing front region
      int[] frontNumber = new int[] {MathUtils.random(23, 31), MathUtils.random(23, 31), MathUtils.random(23, 31)};
      // Three frames, each random in 23–31 inclusive; the arrays are allocated once with length 3
      // and refilled on later runs.
      if (screen.frontRegions == null) {
        screen.frontRegions = new AtlasRegion[frontNumber.length];
        screen.frontOffsets = new float[frontNumber.length];
      }
      for (int i = 0; i < frontNumber.length; i++) {
        screen.frontRegions[i] = CommonAssets.legsRunFrames[frontNumber[i]];
        // Each offset is 32 minus the region height minus its atlas offsetY: height 20 with
        // offsetY 4 gives 8.
        screen.frontOffsets[i] = 32f - screen.frontRegions[i].getRegionHeight() - screen.frontRegions[i].offsetY;
      }

      // Preparing back region
      int[] backNumber = new int[] {MathUtils.random(15, 19), MathUtils.random(15, 19), MathUtils.random(15, 19)};
      // Back frames come from 15–19 of idleArmFrames[0] and are stored the same way as the front
      // ones.
      if (screen.backRegions == null) {
        screen.backRegions = new AtlasRegion[backNumber.length];
        screen.backOffsets = new float[backNumber.length];
      }
      for (int i = 0; i < backNumber.length; i++) {
        screen.backRegions[i] = CommonAssets.idleArmFrames[0][backNumber[i]];
        screen.backOffsets[i] = 32f - screen.backRegions[i].getRegionHeight() - screen.backRegions[i].offsetY;
      }

      // sp_arms stays in maskBitmap until it is recycled right after the hand mask is drawn.
      screen.maskBitmap = BitmapFactory.decodeResource(screen.activity.getResources(), R.drawable.sp_arms, options);
      Bitmap logoIcon = BitmapFactory.decodeResource(screen.activity.getResources(), R.drawable.logo, options);
      Color c = ProfileRev2.current.pD.toColor();
      // Channels are scaled to 0–255 and truncated; the second stop is 40 brighter and clamped, so
      // r = 0.9 gives 229 and min(255, 269) = 255.
      int colorCode1 = (int) (c.r * 0xFF), colorCode2 = (int) (c.g * 0xFF), colorCode3 = (int) (c.b * 0xFF);
      int colorCode4 = Math.min(0xFF, colorCode1 + 40), colorCode5 = Math.min(0xFF, colorCode2 + 40), colorCode6 = Math.min(0xFF, colorCode3 + 40);
      // The gradient runs from (0,0) to (3,576), so it changes almost purely top to bottom, and
      // CLAMP holds the end colours past its ends.
      LinearGradient gradient = new LinearGradient(0f, 0f, 3f, 576f, android.graphics.Color.argb(0xFF, colorCode1, colorCode2, colorCode3), android.graphics.Color.argb(0xFF, colorCode4, colorCode5, colorCode6), Shader.TileMode.CLAMP);
      // Fits the body region to 88% of the 576-pixel height: a 32-pixel body gives 576 / 32 = 18,
      // times 0.88 = 15.84 canvas pixels per atlas pixel.
      screen.baseScale = 576f / screen.bodyRegion.getRegionHeight();
      screen.baseScale *= .88f;

      // Position everything according to the .atlas offsets
      screen.headY = 32f - screen.bodyRegion.getRegionHeight() - screen.bodyRegion.offsetY;
      screen.handY = 32f - screen.handRegion.getRegionHeight() - screen.handRegion.offsetY;
      screen.legY = 32f - screen.legRegion.getRegionHeight() - screen.legRegion.offsetY;
      // When config.lifetime is 0 the extra part is aligned with the leg region instead of its own
      // offsets.
      float extraY = config.lifetime == 0 ? screen.legY : 32f - screen.extraRegion.getRegionHeight() - screen.extraRegion.offsetY;
      screen.torsoY = 32f - screen.torsoRegion.getRegionHeight() - screen.torsoRegion.offsetY;
      // These fixed values are separate from the local extraY above; screen.extraY (9) and
      // screen.bodyOffsetX (13) position the hand mask near the end of run.
      screen.extraY = 9f;
      screen.bodyOffsetX = 13f;
      screen.bodyX = 10f;
      screen.bodyY = 12f;
      // LightingColorFilter multiplies each RGB channel by the packed 0xRRGGBB colour and adds 0;
      // this filter is shared by the head and the hand mask.
      LightingColorFilter mask = new LightingColorFilter(Color.rgb888(config.alphaRed, config.alphaGreen, config.alphaBlue), 0);

      // Prepare source rectangle
      TextureRegion[] regions = new TextureRegion[] {screen.bodyRegion, screen.handRegion, screen.extraRegion, screen.legRegion, screen.torsoRegion, null, null, null, null, null, null};
      for (int i = screen.frontRegions.length; i > 0; i--) {
        // With 11 slots and 3 back frames, i = 3, 2, 1 writes index 8 − i, so slot 5 gets
        // frontRegions[2] and slot 7 gets frontRegions[0]; order does not change the union.
        regions[regions.length - screen.backRegions.length - i] = screen.frontRegions[i - 1];
      }
      for (int i = screen.backRegions.length; i > 0; i--) {
        // Slots 8, 9 and 10 get backRegions[2], [1] and [0].
        regions[regions.length - i] = screen.backRegions[i - 1];
      }
      // Builds the union of all regions in atlas pixels, so a single decodeRegion call covers
      // every part. After a successful run, atlasBounds is set to null.
      for (TextureRegion region : regions) {
        // A region at (300,120) of 40×50 spans (300,120)–(340,170); adding one at (256,96) of
        // 10×10 widens the box to (256,96)–(340,170).
        int x1 = region.getRegionX(), y1 = region.getRegionY(), x2 = x1 + region.getRegionWidth(), y2 = y1 + region.getRegionHeight();
        if (screen.atlasBounds == null) {
          screen.atlasBounds = new Rect();
          screen.atlasBounds.set(x1, y1, x2, y2);
        } else {
          screen.atlasBounds.left = Math.min(screen.atlasBounds.left, x1);
          screen.atlasBounds.right = Math.max(screen.atlasBounds.right, x2);
          screen.atlasBounds.top = Math.min(screen.atlasBounds.top, y1);
          screen.atlasBounds.bottom = Math.max(screen.atlasBounds.bottom, y2);
        }
      }

      // Get the source bitmap region
      BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(infile, false);
      // Only the union is decoded, so every atlas coordinate used as a source below must be
      // shifted by atlasBounds.left and top.
      screen.sourceBitmap = decoder.decodeRegion(screen.atlasBounds, new BitmapFactory.Options());
      // The stream is no longer needed once the region has been decoded.
      infile.close();

      // Create the bitmap and canvas
      Bitmap portrait = screen.portrait = Bitmap.createBitmap(1024, 576, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(portrait);
      Paint paint = new Paint();
      paint.setDither(true);

      // Prepare rectangle for the area taken from the source bitmap
      if (screen.srcRect == null) {
        screen.srcRect = new Rect();
      } else {
        screen.srcRect.set(0, 0, 0, 0);
      }

      // Prepare rectangle for the area drawn on the canvas
      if (screen.dstRect == null) {
        screen.dstRect = new Rect();
      } else {
        screen.dstRect.set(0, 0, 0, 0);
      }

      // Draw background rectangle
      screen.dstRect.right = 1024;
      screen.dstRect.bottom = 576;
      paint.setShader(gradient);
      // Fills the whole bitmap; it is drawn before the rotation below, so the background stays
      // axis-aligned.
      canvas.drawRect(0f, 0f, 1024f, 576f, paint);

      // Draw logo icon
      screen.dstRect.left = screen.dstRect.top = 0;
      screen.dstRect.right = logoIcon.getWidth();
      screen.dstRect.bottom = logoIcon.getHeight();
      // Right-aligns the logo, then moves it 51 left and 28 down: a 200-pixel-wide logo ends up at
      // left 773, right 973, top 28.
      screen.dstRect.offset(1024 - screen.dstRect.right, 0);
      screen.dstRect.offset(-51, 28);
      paint.setColorFilter(null);
      canvas.drawBitmap(logoIcon, null, screen.dstRect, paint);
      // The logo bitmap is needed only for this one draw.
      logoIcon.recycle();

      // Rotate everything
      canvas.rotate(-3.5f, 1024f / 2, 576f / 2);

      // Draw characters
      canvas.save();
      // The −3.5° rotation around the centre (512, 288) applies to every later draw, so the
      // figures are tilted while background and logo are not.
      paint.setAntiAlias(true);
      // Filtering is off so pixel art scaled up roughly sixteenfold keeps hard pixel edges instead
      // of being blurred.
      paint.setFilterBitmap(false);
      paint.setDither(false);

      // The three calls draw in order 2, 1, 0, so each later figure covers earlier ones where they
      // overlap.
      screen.drawPortrait(2, .4f, .3f, .4f, .9f, canvas, paint);
      screen.drawPortrait(1, .5f, .3f, .5f, .95f, canvas, paint);
      screen.drawPortrait(0, .15f, .3f, .55f, 1.f, canvas, paint);

      // Draw head
      screen.srcRect.left = screen.srcRect.top = 0;
      // The head is drawn at the origin of the current canvas transform, and every later part is
      // offset relative to it.
      screen.srcRect.right = screen.bodyRegion.getRegionWidth();
      screen.srcRect.bottom = screen.bodyRegion.getRegionHeight();
      // srcRect serves as the source rect. A region at (300,120) with atlasBounds at (256,96) reads
      // from (44,24).
      screen.srcRect.offsetTo(screen.bodyRegion.getRegionX(), screen.bodyRegion.getRegionY());
      screen.srcRect.offset(-screen.atlasBounds.left, -screen.atlasBounds.top);
      screen.dstRect.left = screen.dstRect.top = 0;
      screen.dstRect.right = (int) (screen.bodyRegion.getRegionWidth() * screen.baseScale);
      screen.dstRect.bottom = (int) (screen.bodyRegion.getRegionHeight() * screen.baseScale);
      paint.setColorFilter(mask);
      canvas.drawBitmap(screen.sourceBitmap, screen.srcRect, screen.dstRect, paint);

      // Draw hand
      screen.srcRect.left = screen.srcRect.top = 0;
      screen.srcRect.right = screen.handRegion.getRegionWidth();
      screen.srcRect.bottom = screen.handRegion.getRegionHeight();
      screen.srcRect.offsetTo(screen.handRegion.getRegionX(), screen.handRegion.getRegionY());
      screen.srcRect.offset(-screen.atlasBounds.left, -screen.atlasBounds.top);
      screen.dstRect.left = screen.dstRect.top = 0;
      screen.dstRect.right = (int) (screen.handRegion.getRegionWidth() * screen.baseScale);
      screen.dstRect.bottom = (int) (screen.handRegion.getRegionHeight() * screen.baseScale);
      // Offsets are atlas differences scaled and truncated: offsetX 2 against 0 and handY 10
      // against headY 6 at scale 15.84 give (31, 63).
      screen.dstRect.offset((int) ((screen.handRegion.offsetX - screen.bodyRegion.offsetX) * screen.baseScale), (int) ((screen.handY - screen.headY) * screen.baseScale));
      // Each part gets its own multiplier packed from three config values.
      paint.setColorFilter(new LightingColorFilter(Color.rgb888(config.angle, config.originY, config.originX), 0));
      canvas.drawBitmap(screen.sourceBitmap, screen.srcRect, screen.dstRect, paint);

      // Draw torso
      screen.srcRect.left = screen.srcRect.top = 0;
      screen.srcRect.right = screen.torsoRegion.getRegionWidth();
      screen.srcRect.bottom = screen.torsoRegion.getRegionHeight();
      screen.srcRect.offsetTo(screen.torsoRegion.getRegionX(), screen.torsoRegion.getRegionY());
      screen.srcRect.offset(-screen.atlasBounds.left, -screen.atlasBounds.top);
      screen.dstRect.left = screen.dstRect.top = 0;
      screen.dstRect.right = (int) (screen.torsoRegion.getRegionWidth() * screen.baseScale);
      screen.dstRect.bottom = (int) (screen.torsoRegion.getRegionHeight() * screen.baseScale);
      screen.dstRect.offset((int) ((screen.torsoRegion.offsetX - screen.bodyRegion.offsetX) * screen.baseScale), (int) ((screen.torsoY - screen.headY) * screen.baseScale));
      paint.setColorFilter(new LightingColorFilter(Color.rgb888(config.startScale, config.fadeTime, config.spread), 0));
      canvas.drawBitmap(screen.sourceBitmap, screen.srcRect, screen.dstRect, paint);

      // Draw additional object
      screen.srcRect.left = screen.srcRect.top = 0;
      screen.srcRect.right = screen.extraRegion.getRegionWidth();
      screen.srcRect.bottom = screen.extraRegion.getRegionHeight();
      screen.srcRect.offsetTo(screen.extraRegion.getRegionX(), screen.extraRegion.getRegionY());
      screen.srcRect.offset(-screen.atlasBounds.left, -screen.atlasBounds.top);
      screen.dstRect.left = screen.dstRect.top = 0;
      screen.dstRect.right = (int) (screen.extraRegion.getRegionWidth() * screen.baseScale);
      screen.dstRect.bottom = (int) (screen.extraRegion.getRegionHeight() * screen.baseScale);
      // Uses the local extraY, which is legY when config.lifetime is 0.
      screen.dstRect.offset((int) ((screen.extraRegion.offsetX - screen.bodyRegion.offsetX) * screen.baseScale), (int) ((extraY - screen.headY) * screen.baseScale));
      paint.setColorFilter(new LightingColorFilter(Color.rgb888(config.spin, config.drag, config.gravity), 0));
      canvas.drawBitmap(screen.sourceBitmap, screen.srcRect, screen.dstRect, paint);

      // Draw hand mask
      screen.srcRect.left = screen.srcRect.top = 0;
      // The mask source is a fixed 11×9 area at (16,0) of maskBitmap, read from that bitmap
      // directly, so no atlasBounds shift applies; at scale 15.84 it is drawn 174×142.
      screen.srcRect.right = 11;
      screen.srcRect.bottom = 9;
      screen.srcRect.offsetTo(16, 0);
      screen.dstRect.left = screen.dstRect.top = 0;
      screen.dstRect.right = (int) (screen.srcRect.width() * screen.baseScale);
      screen.dstRect.bottom = (int) (screen.srcRect.height() * screen.baseScale);
      // X comes from screen.extraY (9) and Y from screen.bodyOffsetX (13), each measured from the
      // head like the other parts.
      screen.dstRect.offset((int) ((screen.extraY - screen.bodyRegion.offsetX) * screen.baseScale), (int) ((screen.bodyOffsetX - screen.headY) * screen.baseScale));
      paint.setColorFilter(mask);
      canvas.drawBitmap(screen.maskBitmap, screen.srcRect, screen.dstRect, paint);
      // Recycled after its single draw; run decodes it again on each call.
      screen.maskBitmap.recycle();
      // The ImageView is created once and reused by later runs.
      final ImageView image = screen.imageView = screen.imageView == null ? new ImageView(screen.activity) : screen.imageView;
      try {
        // A view can have only one parent, so it is detached from any earlier dialog first; with
        // no parent the call on null throws and is ignored.
        ViewGroup v = (ViewGroup) image.getParent();
        v.removeView(image);
      } catch (Exception e1) {}
      image.setImageBitmap(portrait);
      // Dialogs must be built on the UI thread, so the dialog is started through runOnUiThread.
      screen.activity.runOnUiThread(new SelfPortraitDialog(this, image));
      screen.atlasBounds = null;
    } catch (Exception e1) {
      try {
        // Cleanup ignores its own errors: sourceBitmap or infile may still be null depending on
        // where the failure happened.
        screen.sourceBitmap.recycle();
      } catch (Exception e) {}
      try {
        infile.close();
      } catch (Exception e) {}
      Log.e("Mortal Showdown", "Couldn't take self-portrait.", e1);
      // The failure message is handed to activity.postRunnable rather than shown here.
      screen.activity.postRunnable(new PortraitFailureTask(this));
    }
  }
}
