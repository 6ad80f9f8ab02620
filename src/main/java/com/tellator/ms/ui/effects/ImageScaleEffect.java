/*
 * Sets the button image's scale before the base effect runs; a button without an image gets only
 * the base effect.
 */
package com.tellator.ms.ui.effects;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.tellator.ms.dialog.WidgetEffect;
import com.tellator.ms.stage.widget.IconButton;

/**
 * A widget effect that scales the image of an {@link IconButton}.
 */
public class ImageScaleEffect extends WidgetEffect {
    public float scale;

    public ImageScaleEffect(float scale) {
        this.scale = scale;
    }

    @Override
    public void apply(IconButton button, int effectIndex) {
        Image image = button.getImage();
        if (image != null) {
            // setScale applies the same factor to X and Y, around the image's origin.
            image.setScale(scale);
        }
        super.apply(button, effectIndex);
    }
}
