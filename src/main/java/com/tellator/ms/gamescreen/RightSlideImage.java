/*
 * Draws the right page image with the same wave, parallax and slide shift as the left image, then
 * draws a preview of the following page to its right when one exists or a forward slide is
 * running. Preview progress is the inverse of pageAction's value, so the panel shrinks, moves left
 * and fades toward the highlight color as that value falls. The shift is undone after drawing, so
 * the actor's laid-out position is unchanged.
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
 * Right button and image stack.
 * Draw method handles swipe preview offset.
 */
class RightSlideImage extends Image {
    /** MainMenuScreen; needed for offsets */
    final MainMenuScreen menu;

    RightSlideImage(MainMenuScreen menu, Drawable drawable) {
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
        if ((menu.currentPage < (menu.transitioning ? 0 : 1)) || menu.transitioningForward) {
            // During a forward slide currentPage already holds the target, so the page after it is
            // currentPage + 1; otherwise it is the page after the right image, currentPage + 2.
            TextureRegion preview = menu.pageRegions[menu.transitioningForward ? menu.currentPage + 1: menu.currentPage + 2];

            float regionWidth = preview.getRegionWidth();
            float regionHeight = preview.getRegionHeight();

            float scale = 0.975F;

            float spacing = menu.pageSpacing;
            float px = getX(Align.center) + spacing - regionWidth;

            // Example: a value of 0.25 gives progress 0.75, a scale of 0.9 and a shift of 75 units
            // left.
            float progress = 1f - menu.pageAction.getValue();
            if (progress > 0f) {
                /* Shrink on transition */
                scale -= 0.1f * progress;

                /* Farther to left if transitioning */
                px -= 100f * progress;
            }

            float x = px - (menu.slideOffset * 0.2F);

            Color color = Geometry.tmpColor;
            color.set(MainMenuScreen.grayColor).lerp(MainMenuScreen.highlightColor, progress);
            batch.setColor(color);
            batch.draw(preview, x, getY(), regionWidth, 0.0F, regionWidth * 2.0f, regionHeight * 2.0F, scale, scale, 0.0F);
        }

        // Reverse the temporary shift so layout and later actions see the unshifted position.
        moveBy(-xOffset, -menu.parallaxOffset.y);
    }
}
