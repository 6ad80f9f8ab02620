/*
 * Image that plays an endless hint loop each time its stage is set: it shrinks from 2.5x to 2x,
 * slides 100 units right, fades out, snaps back and fades in again. If an action throws, act drops
 * all actions and the actor stops animating instead of failing.
 */
package com.tellator.ms.gamescreen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

class BounceImage extends Image {

    final MainMenuScreen screen;

    final float scale;

    BounceImage(MainMenuScreen screen, TextureRegion textureregion) {
        super(textureregion);
        this.screen = screen;
        scale = 100F;
    }

    /**
     * An exception from super.act is caught here and clearActions() is called in its place, so it never
     * leaves this actor.
     */
    @Override
    public void act(float delta) {
        try {
            super.act(delta);
        } catch (Exception e) {
            clearActions();
        }
    }

    /**
     * Runs on both attach and detach. Clearing first stops a second loop from stacking, and
     * resetting scale and alpha makes each restart begin from the same frame. One cycle lasts 0.1
     * + 0.75 + 0.5 + 0.25 = 1.6 s, and repeat(-1) runs it without end.
     */
    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        clearActions();
        setScale(2.5F);
        getColor().a = 1.0F;
        addAction(Actions.repeat(-1,
                Actions.sequence(Actions.parallel(Actions.scaleTo(2.0F, 2.0F, 0.1F, Interpolation.pow3Out)),
                Actions.moveBy(100F, 0.0F, 0.75F, Interpolation.pow3), Actions.alpha(0.0F, 0.5F, Interpolation.sineOut),
                Actions.moveBy(-100F, 0.0F), Actions.scaleTo(2.5F, 2.5F), Actions.alpha(1.0F, 0.25F, Interpolation.sineIn))));
    }
}
