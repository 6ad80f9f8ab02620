package com.tellator.ms.gamescreen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Runs an endless bounce animation. The animation is rebuilt each time the image is given a stage.
 */
class BounceImage extends Image {

    final MainMenuScreen screen;

    final float scale;

    BounceImage(MainMenuScreen screen, TextureRegion textureregion) {
        super(textureregion);
        this.screen = screen;
        scale = 100F;
    }

    /**
     * An exception from super.act is caught here and g() is called in its place, so it never
     * leaves this actor.
     */
    @Override
    public void act(float delta) {
        try {
            super.act(delta);
        } catch (Exception e) {
            g();
        }
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        g();
        j(2.5F);
        E().L = 1.0F;
        a(Actions.a(-1,
                Actions.a(Actions.a(Actions.d(2.0F, 2.0F, 0.1F, Interpolation.h)),
                Actions.b(100F, 0.0F, 0.75F, Interpolation.f), Actions.b(0.0F, 0.5F, Interpolation.q),
                Actions.b(-100F, 0.0F), Actions.d(2.5F, 2.5F), Actions.b(1.0F, 0.25F, Interpolation.p))));
    }
}
