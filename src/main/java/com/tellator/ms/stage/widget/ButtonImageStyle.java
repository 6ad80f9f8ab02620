/*
 * Applies a fixed look to an IconButton: after the base apply, the image is centred, given BOUNCE
 * tween params, scaled 2x about its centre, and colored red while disabled or white otherwise.
 * release runs the base release and sets the image back to white.
 */
package com.tellator.ms.stage.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.tellator.ms.dialog.ButtonStyleBase;

public class ButtonImageStyle extends ButtonStyleBase {

    private static ButtonImageStyle instance;

    /**
     * Lazily creates one shared instance on the first call.
     */
    public static ButtonImageStyle getInstance() {
        if (instance == null) {
            instance = new ButtonImageStyle();
        }
        return instance;
    }

    @Override
    public void apply(IconButton button, int dist) {
        super.apply(button, dist);
        button.centerImage();
        // Hover always switches the image to BOUNCE; its color then follows isDisabled(), and idle resets
        // it to Color.WHITE.
        button.setStyleParams(ButtonStyleParams.BOUNCE);
        Image image = button.getImage();
        image.setOrigin(Align.center);
        image.setScale(2f);
        if (button.isDisabled()) {
            image.setColor(Color.RED);
        } else {
            image.setColor(Color.WHITE);
        }
    }

    @Override
    public void release(IconButton button, int dist) {
        super.release(button, dist);
        button.getImage().setColor(Color.WHITE);
    }
}
