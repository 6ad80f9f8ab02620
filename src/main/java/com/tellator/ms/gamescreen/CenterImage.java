package com.tellator.ms.gamescreen;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * Image for the page before the current one.
 */
class CenterImage extends Image {
    /** MainMenuScreen that owns the image */
    final MainMenuScreen menu;

    /**
     * Positioned at (0, 0) by positionImages and given page currentPage - 1 by updateImages.
     */
    CenterImage(MainMenuScreen menu, Drawable drawable) {
        super(drawable);
        this.menu = menu;
    }
}
