/*
 * Draws the Image itself, then a row of randomly chosen strip pieces in which every fifth slot is
 * a divider, then a stroke region above the row. buildStrip picks the pieces, tints the actor from
 * LevelUtil.levelColor and sizes it; draw then lays the pieces out left to right, or right to left
 * when setAlign was given Align.right.
 */
package com.tellator.ms.intro;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.tellator.ms.assets.MainMenuAssets;
import com.tellator.ms.util.LevelUtil;
import com.tellator.sandcat.common.Flags;

public class TextureStripImage extends Image {
    /**
     * Shared scratch color that is reset before each use, so draw allocates no colors.
     */
    private static final Color tintColor = new Color();

    /**
     * direction −1 trims one pixel from each piece's advance, so neighbouring pieces overlap; gap
     * spaces the dividers and pads the height, and margin lifts the stroke above the row.
     */
    private final float direction = -1, gap = 4, margin = 4;
    private int alignment;
    private TextureRegion[] regions;

    @Override
    public void draw(Batch batch, float alpha) {
        super.draw(batch, alpha);

        // The Align.right bit of alignment, set through setAlign(int), makes the strip draw from right to left.
        boolean flipped = Flags.hasFlags(alignment, Align.right);
        float startX = getX();
        float scaleX = getScaleX(), scaleY = getScaleY();
        float prefWidth = getWidth();
        if (flipped) startX += prefWidth;
        float rowAcc = 0;
        float y = getY();

        tintColor.set(getColor()).a *= alpha;
        batch.setColor(tintColor);
        byte total = (byte) regions.length;
        float rowWidth = 0;
        float x = startX;

        // Draw the pieces, some slots being replaced by a divider
        for (byte i = 0; i < total; i++) {
            // Every fifth slot (i = 4, 9, 14, ...) is a divider, as sized in buildStrip.
            boolean isDivider = (i + 1) % 5 == 0;

            TextureRegion region;
            if (isDivider) {
                region = MainMenuAssets.stripPieces[3];
                // x minus rowAcc returns to where the current group began, and past i = 5 it then
                // moves by gap × scaleX × i × 0.2. E.g. at i = 4, rowAcc equals the width of
                // pieces 0 to 3, so the divider lands at startX; at i = 9 with scale 1 it lands
                // 7.2 past the end of pieces 0 to 3.
                x = (i > 5 ? (flipped ? -1 : 1) * (gap * scaleX) * i * 0.2f + x : x) - rowAcc;
                rowAcc = 0;
            } else region = regions[i];

            float w = region.getRegionWidth() * scaleX;
            float h = region.getRegionHeight() * scaleY;

            // Drawing right to left steps back by the region's width first, so each region ends
            // where the previous one began.
            if (flipped) x -= w;
            batch.draw(region, x, y, w, h);

            float off;
            if (isDivider) off = (flipped ? -1 : 1) * (gap * scaleX);
            else off = (flipped ? -1 : 1) * ((direction + region.getRegionWidth()) * scaleX);
            rowAcc += off;
            rowWidth += off;

            // x is rebuilt from startX and the running total, which undoes the divider's own
            // adjustment before the next slot.
            x = startX + rowWidth;
            // Only the last slot moves y, so every slot shares one row and y ends above it, where
            // the stroke is drawn.
            if (i == total - 1) { // advance a row
                y += (margin + region.getRegionHeight()) * scaleY;
                x = startX;
            }
        }

        // Draw the stroke after the last row
        tintColor.set(Color.WHITE).a = alpha;
        // The stroke ignores the actor color and uses white at the parent alpha.
        batch.setColor(tintColor);

        TextureRegion strokeRegion = MainMenuAssets.strokeRegion;
        float w = strokeRegion.getRegionWidth();
        // x equals startX here, so unflipped the stroke starts at the left edge and flipped it
        // ends at the right edge.
        batch.draw(strokeRegion, flipped ? startX - w * scaleX : x, y, w * scaleX, strokeRegion.getRegionHeight() * scaleY);
    }

    /**
     * buildStrip calls super.setSize directly, so it bypasses this override.
     */
    @Override
    @Deprecated
    public void setSize(float prefWidth, float prefHeight) {
        super.setSize(prefWidth, prefHeight);
    }

    /**
     * Only records the value for draw; Image's own alignment is left unchanged.
     */
    @Override
    public void setAlign(int alignment) {
        this.alignment = alignment;
    }

    /**
     * Must run before drawing, since draw reads regions. Every fifth slot adds a gap unless
     * last; the size is at least the stroke width.
     */
    public void buildStrip(int length) {
        TextureRegion strokeRegion = MainMenuAssets.strokeRegion;

        float scaleX = getScaleX(), scaleY = getScaleY();
        float prefWidth = 0;
        float prefHeight = strokeRegion.getRegionHeight() * scaleY + gap * scaleY + scaleY * MainMenuAssets.stripPieces[0].getRegionHeight(); // stroke + gap + one piece

        // Pieces come from stripPieces indices 0 to 2, leaving index 3 to draw's dividers. E.g.
        // length 10 makes slots 4 and 9 dividers; slot 9 is last, so the width is eight pieces of
        // (width − 1) × scaleX plus one gap × scaleX.
        regions = new TextureRegion[length];
        for (int i = 0; i < length; i++) {
            regions[i] = MainMenuAssets.stripPieces[MathUtils.random(2)];

            if ((i + 1) % 5 == 0) {
                if (i < length - 1) prefWidth += gap * scaleX;
            } else prefWidth += (regions[i].getRegionWidth() + direction) * scaleX;
        }

        // The tint depends only on the strip length.
        setColor(LevelUtil.levelColor(length, false));
        super.setSize(Math.max(prefWidth, strokeRegion.getRegionWidth() * scaleX), prefHeight);
    }
}
