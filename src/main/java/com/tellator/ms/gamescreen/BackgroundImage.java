package com.tellator.ms.gamescreen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.tellator.sandcat.SandCatGame;

/**
 * Menu background image.
 */
class BackgroundImage extends Image {
    /** MainMenuScreen; access to parallax and slide offsets */
    final MainMenuScreen menu;

    /** Parallax range */
    final float parallaxRange;

    /** Parallax tilt scale */
    final float parallaxScale;

    /**
     * parallaxScale 2.5/100 is 0.025, so tilt readings are damped before mapping.
     */
    BackgroundImage(MainMenuScreen menu, Drawable drawable) {
        super(drawable);

        this.menu = menu;
        parallaxRange = 40f;
        parallaxScale = 2.5f / 100f;
    }

    /**
     * Update the wave offset, the parallax offset from the tilt,
     * and the image's scale and placement.
     */
    @Override
    public void act(float delta) {
        super.act(delta);

        /* Set slide wave offset */
        menu.baseOffset = menu.getSlideOffset();

        /* Apply parallax if supported */
        if (menu.useParallax)
            menu.parallaxOffset.set((Interpolation.sine.apply(-1f, 1f, (MathUtils.clamp(menu.tilt.x * 1.5f * parallaxScale, -1f, 1f) + 1f) * 0.5f)) * 20.0F,
                    -(Interpolation.sine.apply(MathUtils.clamp(menu.tilt.y * -1.25f * parallaxScale, 0f, 1f))) * 18.0F);

        setScale(2.0F - ((getParent().getScaleX() - 1F) * 1.1F));

        // Shifts the image by 30 and moves the origin the opposite way, keeping the pivot at the
        // same screen point.
        float cap = -3.0f*10;
        setY((SandCatGame.getHeight() - getHeight()) * 0.5F + cap);
        setOriginY(getHeight() * 0.5F - cap);
    }

    /** Draw background with parallax */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        float factor = 0.2f;

        // Factor 0.2 makes the background move a fifth as far as the images. A combined offset of
        // 50 moves it 10.
        float offsetX = (menu.parallaxOffset.x + menu.baseOffset + menu.slideOffset) * factor;
        float offsetY = menu.parallaxOffset.y * factor;

        moveBy(offsetX, offsetY);
        super.draw(batch, parentAlpha);
        // The offset is undone after drawing, so the stored position never drifts from frame to
        // frame.
        moveBy(-offsetX, -offsetY);
    }
}
