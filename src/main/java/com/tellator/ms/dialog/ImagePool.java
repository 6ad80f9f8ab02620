/*
 * Supplies blank Image widgets for dialog content. When the pool has no free image, newObject
 * calls createImage, which a subclass can override to build images differently.
 */
package com.tellator.ms.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;

/**
 * Pool of reusable Image widgets for dialog content.
 */
class ImagePool extends Pool<Image> {
    final MenuStage dialog;

    ImagePool(MenuStage dlg) {
        this.dialog = dlg;
    }

    protected Image createImage() {
        return new Image();
    }

    @Override
    protected Image newObject() {
        return createImage();
    }
}
