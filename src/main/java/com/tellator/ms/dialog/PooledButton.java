package com.tellator.ms.dialog;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.tellator.ms.stage.widget.IconButton;

class PooledButton extends IconButton {
    final ButtonPool pool;

    PooledButton(ButtonPool buttonPool, String text, TextureRegion icon, int layout) {
        super(text, icon, layout);
        this.pool = buttonPool;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // A button built without drawables (buildButtons with null, the resolution list) never
        // had an image to scale.
        if (getImage() == null) {
            super.draw(batch, parentAlpha);
            return;
        }
        // scale the image by the button's vertical position, never below 40%
        float baseScale = getImage().getScaleX();
        // The first factor reaches 1 at a summed value of about 33.3, and the second at a
        // difference of 25. Visibility 0.6 gives 0.6 + 0.4 * 0.4 = 0.76 of the base scale.
        float visibility = Math.min(Math.max(getY() + getHeight(), 0.0F) * 0.03F, 1.0F)
                * MathUtils.clamp((getParent().getCullingArea().height - getY()) * 0.04F, 0.0F, 1.0F);
        getImage().setScale((float) (visibility + 0.4 * (1.0F - visibility)) * baseScale);
        super.draw(batch, parentAlpha);
        // Restoring the base scale keeps the scaling from compounding from one frame to the next.
        getImage().setScale(baseScale);
    }
}
