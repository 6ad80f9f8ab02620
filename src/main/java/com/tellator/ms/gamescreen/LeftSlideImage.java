/*
 * Draws the left page image shifted by the menu's wave, tilt parallax and slide offsets, then,
 * when a page lies to its left or a backward slide is running, draws a preview of that page beside
 * it. The preview shrinks, moves right and fades from gray toward the highlight color as
 * pageAction's value rises. During a backward slide the preview's right edge is stored in
 * pageEdgeX. The shift is undone after drawing, so the actor's laid-out position is unchanged.
 */
package com.tellator.ms.gamescreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.tellator.sandcat.common.Geometry;

/**
 * Left button and image stack.
 * Draw method handles swipe preview offset.
 */
class LeftSlideImage extends Image {
    /** MainMenuScreen; needed for offsets */
    final MainMenuScreen menu;

    LeftSlideImage(MainMenuScreen menu, Drawable drawable) {
        super(drawable);
        this.menu = menu;
    }

    /** Draw background with parallax offsets */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        /* Compute final x-offset */
        float xOffset = menu.baseOffset + menu.parallaxOffset.x + menu.slideOffset;

        /* Draw background image */
        moveBy(xOffset, menu.parallaxOffset.y);
        super.draw(batch, parentAlpha);

        /* Draw preview panel */
        if (!menu.transitioningForward && ((menu.currentPage > 0) || menu.transitioning)) {
            // While sliding back, currentPage already holds the target page, so that page is
            // previewed; otherwise it is the page before the current one.
            TextureRegion preview = menu.pageRegions[menu.transitioning ? menu.currentPage : menu.currentPage - 1];

            float regionWidth = preview.getRegionWidth();
            float regionHeight = preview.getRegionHeight();

            float spacing = menu.pageSpacing;
            float px = getX(Align.center) - spacing - regionWidth;
            float scale = 0.975F;

            float progress = menu.pageAction.getValue();
            if (progress > 0f) {
                // Example: at progress 0.5 the scale drops to 0.925 and the panel moves 50 units
                // right.
                scale -= 0.1f * progress;
                px += 100f * progress;
            }

            float x = px - (menu.slideOffset * 0.2F);

            if (menu.transitioning || menu.transitioningForward)
                menu.pageEdgeX = x + regionWidth;

            Color color = Geometry.tmpColor;
            color.set(MainMenuScreen.grayColor).lerp(MainMenuScreen.highlightColor, progress);
            batch.setColor(color);
            batch.draw(preview, x, getY(), regionWidth, 0.0F, regionWidth * 2.0f, regionHeight * 2.0F, scale, scale, 0.0F);
        }

        // Reverse the temporary shift so layout and later actions see the unshifted position.
        moveBy(-xOffset, -menu.parallaxOffset.y);
    }

}
