/*
 * Draws a panel in the HUD shadow color behind its children. The panel is a solid pixel fill plus
 * a column of the edge tile rotated 90 degrees down its right side. sizeChanged keeps tileCount in
 * step with the height, and draw reads it to repeat the tile enough times to cover the panel.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.tellator.ms.assets.MainMenuAssets;
import com.tellator.ms.hud.GameHud;
import com.tellator.sandcat.common.Geometry;

class RepeatingBackdropGroup extends Group {
    /**
     * The tile is drawn rotated, so its region width runs vertically and its region height runs
     * horizontally.
     */
    private final TextureRegion tile = MainMenuAssets.panelEdgeRegion;
    private byte tileCount;
    final StatsScreen screen;

    RepeatingBackdropGroup(StatsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = Geometry.sharedColor;
        color.set(GameHud.shadowColor);
        color.a *= getColor().a * parentAlpha; // Apply the group's alpha.
        batch.setColor(color);

        float x = getX(), y = getY(), w = getWidth(), h = getHeight();

        // Fill the panel, then draw the rotated edge tile.
        batch.draw(MainMenuAssets.pixel, x, y, w - tile.getRegionHeight(), h);
        // Rotating 90 degrees counterclockwise about the tile's bottom-left corner at x + w makes
        // it span from x + w minus region height to x + w. This is why the fill stops short by one
        // region height. Each tile then climbs one region width.
        for (byte i = 0; i < tileCount; i++) {
            batch.draw(tile, x + w, y + i * tile.getRegionWidth(), 0f, 0f, tile.getRegionWidth(), tile.getRegionHeight(), 1, 1, 90f);
        }

        // Children are drawn after the backdrop, so they sit on top of it.
        super.draw(batch, parentAlpha);
    }

    /**
     * Rounds up so a partial tile covers the top, e.g. a height of 200 with a 64-wide tile gives
     * ceil(3.125) = 4 tiles.
     */
    @Override
    protected void sizeChanged() {
        super.sizeChanged();

        // Calculate tile count.

        tileCount = (byte) (int) Math.ceil(getHeight() / tile.getRegionWidth());
    }
}
