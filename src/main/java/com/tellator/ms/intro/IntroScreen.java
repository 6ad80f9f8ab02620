package com.tellator.ms.intro;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.tellator.ms.assets.CommonAssets;
import com.tellator.ms.assets.SpareRegions;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.util.ActorEffects;
import com.tellator.sandcat.util.BasePanel;

/**
 * Intro panel that draws a logo on top of itself; the logo is only updated and drawn after onActionEnd() has
 * set started.
 */
public class IntroScreen extends BasePanel {
    private static final Color clearColor = Color.WHITE;
    private static final Color fadeColor = new Color(0.8f, 0.8f, 0.8f, 1.0f);

    private boolean started = false;
    private final Image logoImage;

    public IntroScreen() {
        super(SpareRegions.emptyRegion, CommonAssets.strokeMapRegion);

        setShowing(true);

        logoImage = new Image(SpareRegions.emptyRegionAlt);
        logoImage.setOrigin(Align.center);
    }

    @Override
    protected void onActionEnd() {
        super.onActionEnd();

        // Set here, so the logo stays hidden from update and draw until the start sequence reaches
        // onActionEnd().
        started = true;

        float x = getX(Align.center);
        float y = getY(Align.center);
        logoImage.setPosition(x, y, Align.center);

        ActorEffects.fadeActions(logoImage, 0.25f, 1, Interpolation.pow3Out);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (started) logoImage.act(delta);

        ActorEffects.lerpColor(this, clearColor, fadeColor, 0.25f);
    }

    /**
     * With performanceCounters on, runs its own action sequence that ends by calling onActionEnd() through
     * IntroStartAction; otherwise the superclass handles it.
     */
    @Override
    public void fadeIn(float duration, boolean resume) {
        if (SandCatGame.performanceCounters) {
            setOrigin(Align.center);
            setScale(0.5f);
            setColor(1.0f, 1.0f, 1.0f, 0.0f);

            addAction(Actions.sequence(
                Actions.scaleTo(
                    1.0f, 1.0f, 0.25f, Interpolation.pow3Out
                ),
                Actions.run(new IntroStartAction(this))
            ));

            addAction(Actions.alpha(1.0f, 0.25f));
        } else super.fadeIn(duration, resume);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (started) logoImage.draw(batch, parentAlpha);
    }

    @Override
    public void setColor(float r, float g, float b, float a) {
        super.setColor(r, g, b, a);
        // Color and position are forwarded so the logo follows the panel.
        logoImage.setColor(r, g, b, a);
    }

    @Override
    public void setOriginY(float ofs) {
        super.setOriginY(ofs);
        logoImage.setOriginY(getY() - logoImage.getY() + ofs);
    }

    @Override
    public void setScale(float x, float y) {
        super.setScale(x, y);
        logoImage.setScale(x, y);
    }
}
