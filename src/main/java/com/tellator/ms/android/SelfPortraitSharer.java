/*
 * Builds a mirrored character portrait on an Android Canvas from texture-atlas regions and shares
 * it as a JPEG through a FileProvider URI. startCapture creates a fresh color scheme and posts a
 * SelfPortraitBuilder to the UI thread. drawPortrait draws the parts in a fixed order, each
 * through drawPart, which tints the paint and copies a scaled rectangle from sourceBitmap or
 * maskBitmap. The bitmaps, rectangles, regions and offsets must be set before drawPortrait runs.
 * sharePortrait then writes the portrait field to the cache and recycles it.
 */
package com.tellator.ms.android;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.widget.ImageView;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.tellator.ms.R;
import com.tellator.ms.android.activity.MortalShowdownActivity;
import com.tellator.ms.game.entity.actor2.outfit.PlainOutfit;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SelfPortraitSharer {

    public SelfPortraitSharer(MortalShowdownActivity activity) {
        this.activity = activity;
    }

    MortalShowdownActivity activity;

    ContextThemeWrapper context;

    ImageView imageView;

    Bitmap sourceBitmap;

    Bitmap maskBitmap;

    /**
     * Top-left corner of sourceBitmap within the atlas; region coordinates are shifted by it to
     * index into that bitmap.
     */
    Rect atlasBounds;

    Rect srcRect;

    Rect dstRect;

    static final StringBuilder builder = new StringBuilder();

    Bitmap portrait;

    TextureAtlas.AtlasRegion bodyRegion;

    float baseScale;

    float headY;

    /**
     * Parallel to frontRegions. backOffsets is likewise parallel to backRegions and is read at
     * index minus one.
     */
    float[] frontOffsets;

    float[] backOffsets;

    float torsoY;

    float legY;

    float handY;

    float extraY;

    float bodyOffsetX;

    float bodyX;

    float bodyY;

    TextureAtlas.AtlasRegion[] frontRegions;

    TextureAtlas.AtlasRegion[] backRegions;

    TextureAtlas.AtlasRegion torsoRegion;

    TextureAtlas.AtlasRegion legRegion;

    TextureAtlas.AtlasRegion handRegion;

    TextureAtlas.AtlasRegion extraRegion;

    private PlainOutfit colorScheme;

    /**
     * Draws part types 2, 0, 3 and then 4, each over the earlier ones and all mirrored; type 1 is
     * not drawn here.
     */
    final void drawPortrait(int outfitIndex, float offsetX, float offsetY, float scale, float brightness, Canvas canvas, Paint paint) {

        final float scaleFactor = baseScale * scale;

        colorScheme.restoreDefaults(true);

        // offsetX and offsetY are fractions of a 1024 by 460.8 area: 0.25 gives 256 pixels across,
        // and 0.5 gives 230 down after truncation.
        final int widthAdj = (int) (1024.0F * offsetX);
        final int heightAdj = (int) (460.80002F * offsetY);

        drawPart(outfitIndex, 2, widthAdj, heightAdj, scaleFactor, true, brightness, canvas, paint);
        drawPart(outfitIndex, 0, widthAdj, heightAdj, scaleFactor, true, brightness, canvas, paint);
        drawPart(outfitIndex, 3, widthAdj, heightAdj, scaleFactor, true, brightness, canvas, paint);
        drawPart(outfitIndex, 4, widthAdj, heightAdj, scaleFactor, true, brightness, canvas, paint);
    }

    private int[] cachedPixels;

    /**
     * The first switch sets default pointers and the mask case, and the second picks the atlas
     * region and its y offset. The paint is then tinted, and the region's scaled rectangle is
     * drawn at a position measured from the body region.
     */
    private void drawPart(int index, int partType, int widthAdj, int heightAdj, float scaleFactor, boolean flip, float brightness, Canvas canvas, Paint paint) {
        TextureAtlas.AtlasRegion region = null;
        Bitmap dataBitmap = sourceBitmap;
        new PlainOutfit();
        float yPointer;
        float xPointer;

        switch (partType) {
            case 4:
                if (index == 0) {
                    // Index 0 draws a fixed 16x9 area of the mask bitmap.
                    srcRect.top = 0;
                    srcRect.left = 0;
                    srcRect.right = 16;
                    srcRect.bottom = 9;
                    dstRect.top = 0;
                    dstRect.left = 0;
                    dstRect.right = (int) (srcRect.width() * scaleFactor);
                    dstRect.bottom = (int) (srcRect.height() * scaleFactor);
                    xPointer = bodyX;
                    yPointer = bodyY;
                    dataBitmap = maskBitmap;
                    break;
                }
            // Part 4 with an index above 0 falls through to here, zeroing both pointers before the
            // second switch picks a back region.
            default:
                yPointer = 0;
                xPointer = 0;
                break;
        }

        switch (partType) {
            case 0:
                region = frontRegions[index];
                yPointer = frontOffsets[index];
                break;
            case 1:
                region = torsoRegion;
                yPointer = torsoY;
                break;
            case 2:
                region = bodyRegion;
                yPointer = headY;
                break;
            case 3:
                region = legRegion;
                yPointer = legY;
                break;
            case 4:
                // Index 0 leaves region null, so the mask rectangles and the bodyX and bodyY
                // pointers from the first switch stay in use.
                if (index > 0) {
                    final int backIndex = index - 1;
                    region = backRegions[backIndex];
                    yPointer = backOffsets[backIndex];
                }
                break;
            default:
                break;
        }

        final Color color = colorScheme.colorFor(partType);

        // With add set to 0, the filter multiplies each channel. Color (1, 0.5, 0) at brightness
        // 0.5 packs to 0x7F3F00, which scales red to about half and green to about a quarter, and
        // removes blue.
        paint.setColorFilter(new LightingColorFilter(
                Color.rgb888(color.r * brightness,
                        color.g * brightness,
                        color.b * brightness), 0));

        // The source rectangle comes from the region, shifted by minus atlasBounds's top-left corner.
        // The target takes the region's size times scaleFactor.
        if (region != null) {
            // Trim offset of the atlas region, later measured against the body region's own
            // offsetX.
            xPointer = region.offsetX;
            srcRect.top = 0;
            srcRect.left = 0;
            srcRect.right = region.getRegionWidth();
            srcRect.bottom = region.getRegionHeight();
            srcRect.offsetTo(region.getRegionX(), region.getRegionY());
            srcRect.offset(-atlasBounds.left, -atlasBounds.top);
            dstRect.top = 0;
            dstRect.left = 0;
            dstRect.right = (int) (region.getRegionWidth() * scaleFactor);
            dstRect.bottom = (int) (region.getRegionHeight() * scaleFactor);
        }

        // Both offsets are relative to the body part, so for type 2 they are 0. A front part at
        // offset 12, with headY 4 and scaleFactor 2, lands 16 pixels lower.
        int xOffset = (int) ((xPointer - bodyRegion.offsetX) * scaleFactor);
        int yOffset = (int) ((yPointer - headY) * scaleFactor);

        int x;
        // When mirrored, the two dstRect.right terms cancel: x = -(32 * scaleFactor - xOffset
        // + widthAdj). Scale 2, xOffset 4 and widthAdj 100 give -160.
        if (flip) {
            canvas.save();
            // Mirrors about x = 0, so parts must be given negative x to appear on the canvas.
            canvas.scale(-1F, 1F);
            // Mirrored drawing: place the part in negative x space.
            x = ((int) (32.0F * scaleFactor) - dstRect.right - xOffset + widthAdj + dstRect.right) * -1;
        } else {
            x = widthAdj + xOffset;
        }
        final int y = heightAdj + yOffset;
        // dstRect still sits at the origin here, so this offset moves it to its final place.
        dstRect.offset(x, y);
        // Copies srcRect of the chosen bitmap, scaled into dstRect, through the tint filter set
        // above.
        canvas.drawBitmap(dataBitmap, srcRect, dstRect, paint);
        if (flip) {
            // Pops the mirror so each part starts from the same unmirrored canvas; save and
            // restore must stay paired.
            canvas.restore();
        }
        switch (partType) {
            case 4:
                cachedPixels = null;
                break;
            default:
                break;
        }
    }

    /**
     * Shares a self-portrait from the bitmap, saving it to private storage
     * temporarily and providing a content:// URI for other programs to access.
     */
    final void sharePortrait() {
        FileOutputStream fos = null;
        final StringBuilder builder = new StringBuilder();
        builder.append("self_");
        builder.append(System.currentTimeMillis());
        builder.append(".jpeg");

        // Every share overwrites the same file in the selfportrait cache subdirectory.
        final File cachePath = new File(activity.getCacheDir(), "selfportrait");
        final File file = new File(cachePath, "portrait.jpeg");

        // The authority must match a FileProvider the app declares, and that provider's paths must
        // include this cache directory.
        final Uri contentUri = FileProvider.getUriForFile(
                activity.getContext(), "com.example.fileprovider", file);

        // At most two attempts: a failed open creates the directory and the file, then retries
        // once.
        for (int retryCount = 0; retryCount < 2; retryCount++) {
            try {
                fos = new FileOutputStream(file);
                break;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                try {
                    cachePath.mkdirs();
                    file.createNewFile();
                } catch (IOException ee) {
                    ee.printStackTrace();
                    Log.e("Mortal Showdown", "Couldn't save self-portrait.", ee);
                    return;
                }
            }
        }
        // Compress the bitmap directly to the output.
        portrait.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        // Close the output stream.
        try {
            fos.flush();
            fos.close();
        } catch (IOException ee) {
            ee.printStackTrace();
        }

        try {
            // Frees the portrait's pixels, so a new portrait must be drawn before the next share.
            portrait.recycle();
        } catch (Exception ignored) {
        }

        final Intent shareIntent = new Intent(Intent.ACTION_SEND);

        shareIntent.setType("image/jpeg");
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        // Lets the receiving app read the content URI without any storage permission of its own.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Create the activity chooser and show it to the user.
        final Intent chooser = Intent.createChooser(shareIntent, activity.getString(R.string.self_portrait_share_title));
        activity.startActivity(chooser);
    }

    @TargetApi(14)
    public void startCapture() {

        // A new scheme for each capture; drawPart reads its colors through colorScheme.
        colorScheme = new PlainOutfit();

        activity.runOnUiThread(new SelfPortraitBuilder(this));
    }

}
