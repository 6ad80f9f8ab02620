/*
 * Draws a badge background at twice its region's size, centered on the box it is given and nudged
 * down by 4 units, and 6 units left as well for badges of 100 or less. The position is worked out
 * on the first draw and reused for every later draw, even if the box moves.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

class BadgeDrawable extends TextureRegionDrawable
{
    final MainMenuScreen menu;
    final int badgeValue;
    float offsetX;
    float offsetY;
    float scaledWidth;
    float scaledHeight;

    BadgeDrawable(final MainMenuScreen params, final TextureRegion region, final int value) {
        super(region);
        // -1 marks the position as not yet computed.
        this.offsetX = -1.0f;
        this.menu = params;
        this.badgeValue = value;
    }

    @Override
    public void draw(final Batch batch, final float x, final float y, final float width, final float height) {
        // Placement is computed once, on the first draw
        if (this.offsetX < 0.0f) {
            this.scaledWidth = 2.0f * this.getRegion().getRegionWidth();
            this.scaledHeight = 2.0f * this.getRegion().getRegionHeight();
            // Example: a region 20 wide drawn in a box at x 100 of width 30 gives a scaled width
            // of 40 and offsetX = 100 - 0.5 * (40 - 30) = 95, then 89 for a small badge.
            this.offsetX = x - 0.5f * (this.scaledWidth - width);
            this.offsetY = y - 0.5f * (this.scaledHeight - height);
            if (this.badgeValue > 100000) {
                this.offsetY -= 4.0f;
            } else if (this.badgeValue > 100) {
                this.offsetY -= 4.0f;
            } else {
                this.offsetX -= 6.0f;
                this.offsetY -= 4.0f;
            }
        }
        super.draw(batch, this.offsetX, this.offsetY, this.scaledWidth, this.scaledHeight);
    }
}
