/*
 * Image that draws only while its owner's drawImage flag is true; its size still counts in
 * IconButton layout, so hiding it keeps the label spacing.
 */
package com.tellator.ms.stage.widget;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

class GatedImage extends Image {

    final IconButton owner;

    GatedImage(IconButton owner, Drawable drawable) {
        super(drawable);
        this.owner = owner;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (owner.drawImage) {
            super.draw(batch, parentAlpha);
        }
    }
}
