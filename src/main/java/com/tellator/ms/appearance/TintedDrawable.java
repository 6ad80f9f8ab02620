/*
 * Draws a row of texture regions and colours chosen parts with colours from the current profile's
 * palette. setRegions sets selected from the part count; draw captures the batch colour and
 * offsets the row by the size of part 0 or 1; drawRegion then colours each part by the highlight
 * flags, falling back to the captured colour. Any part is dimmed through drawHighlight when
 * rotation is positive or playerLevel is below requiredLevel.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.tellator.ms.game.actor.sentry.effect.ParticleConfig;
import com.tellator.ms.profile.ProfileRev2;
import com.tellator.sandcat.common.Geometry;
import com.tellator.sandcat.common.Colors;
import com.tellator.sandcat.util.RegionEntry;
import com.tellator.sandcat.util.RegionRowDrawable;

public class TintedDrawable extends RegionRowDrawable {

    /**
     * Taken from ProfileRev2.current.pD at construction and read for every highlighted part.
     */
    private final ParticleConfig palette;

    /**
     * Batch colour captured at the start of draw(), reapplied to parts that get no palette colour.
     */
    private final Color tintColor;

    /**
     * True when there are 6 parts with flipped or 5 without; it moves which part index
     * highlightLast and highlightFirst colour.
     */
    public boolean selected;

    public int playerLevel;

    public int requiredLevel;

    public boolean enabled;

    public boolean flipped;

    public boolean highlightEdges;

    public boolean highlightLast;

    public boolean highlightFirst;

    public TintedDrawable(boolean defaultRow, boolean highlightEdges, boolean highlightLast, boolean highlightFirst) {
        palette = ProfileRev2.current.pD;
        tintColor = new Color(Color.WHITE);
        enabled = true;
        flipped = defaultRow;
        this.highlightEdges = highlightEdges;
        this.highlightLast = highlightLast;
        this.highlightFirst = highlightFirst;
    }

    /**
     * Multiplies the batch colour by gray to dim the part; subclasses can override it.
     */
    protected void drawHighlight(Batch batch) {
        batch.setColor(batch.getColor().mul(Colors.GRAY));
    }

    @Override
    public void draw(Batch batch, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation) {
        tintColor.set(batch.getColor());
        // Part 1 when flipped, otherwise part 0, is used only to measure the offset, so the row
        // needs at least two parts when flipped.
        TextureRegion region = ((RegionEntry) getParts().get(flipped ? 1 : 0)).region;
        // Vertical offset factor: 0.2 when flipped, 0.5 with highlightLast, otherwise 0.65. With
        // getRegionHeight() 40 and scaleY 2, a non-flipped highlightLast drawable is shifted down 0.5 * 40 * 2 =
        // 40.
        float base = flipped ? 0.2f :
                     !highlightLast ?
                     0.65f :
                     0.5f;

        // x moves left by the full scaled region width and y down by base times the scaled height;
        // the origin is the region's centre in unscaled units.
        super.draw(batch, x - region.getRegionWidth() * scaleX, y - base * region.getRegionHeight() * scaleY, 0.5f * region.getRegionWidth(),
                0.5f * region.getRegionHeight(), width, height, scaleX, scaleY, rotation);
    }

    @Override
    protected void drawRegion(TextureRegion region, int partIndex, Batch batch, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation) {
        // With direction 1 when flipped: highlightEdges colours parts direction and direction+2;
        // failing that, highlightLast colours part 3+direction, or 4+direction when selected;
        // failing that, highlightFirst colours part direction+1 and, when selected, direction+3;
        // other parts get the captured colour. Every palette colour keeps the batch's current
        // alpha; e.g. flipped and selected with only highlightLast colours part 5.
        int direction = flipped ? 1 : 0;
        boolean altColor = false;

        if (highlightEdges && (partIndex == direction || partIndex == direction + 2)) {
            batch.setColor(Geometry.tempColor.set(palette.alphaRed, palette.alphaGreen, palette.alphaBlue, batch.getColor().a));
        } else if (highlightLast && partIndex == (selected ? 4 : 3) + direction) {
            batch.setColor(Geometry.tempColor.set(palette.originX, palette.originY, palette.angle, batch.getColor().a));
        } else if (highlightFirst) {
            if (partIndex == direction + 1) {
                batch.setColor(Geometry.tempColor.set(palette.spin, palette.drag, palette.gravity, batch.getColor().a));
            } else if (!selected) {
                altColor = true;
            } else if (partIndex == direction + 3) {
                batch.setColor(Geometry.tempColor.set(palette.spin, palette.drag, palette.gravity, batch.getColor().a));
            } else {
                altColor = true;
            }
        } else {
            altColor = true;
        }

        if (altColor) {
            batch.setColor(tintColor);
        }

        // This overrides any color chosen above whenever the rotation is positive or playerLevel is
        // below requiredLevel.
        if (rotation > 0.0f || (playerLevel < requiredLevel)) {
            drawHighlight(batch);
        }

        // Rotation is passed on as 0, so parts are never drawn rotated; the rotation argument only
        // decides whether drawHighlight dims them.
        super.drawRegion(region, partIndex, batch, x, y, originX, originY, width, height, scaleX, scaleY, 0.0f);
    }

    @Override
    public void setRegions(TextureRegion... regions) {
        super.setRegions(regions);
        // Example: flipped with 6 regions makes selected true, while not flipped with 6 regions
        // makes it false.
        selected = getParts().size == (flipped ? 6 : 5);
    }
}
