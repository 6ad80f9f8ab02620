package com.tellator.ms.intro;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.tellator.ms.assets.CommonAssets;
import com.tellator.ms.assets.SpareRegions;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.util.ActorEffects;
import com.tellator.sandcat.util.BasePanel;

/**
 * Intro panel that draws a logo on top of itself; the logo is only updated and drawn after a() has
 * set started.
 */
public class IntroScreen extends BasePanel {
    private static final Color clearColor = Color.c;
    private static final Color fadeColor = new Color(0.8f, 0.8f, 0.8f, 1.0f);

    private boolean started = false;
    private final Image logoImage;

    public IntroScreen() {
        super(SpareRegions.emptyRegion, CommonAssets.strokeMapRegion);

        e(true);

        logoImage = new Image(SpareRegions.emptyRegionAlt);
        logoImage.c(1);
    }

    @Override
    protected void a() {
        super.a();

        // Set here, so the logo stays hidden from update and draw until the start sequence reaches
        // a().
        started = true;

        float x = a(1);
        float y = b(1);
        logoImage.b(x, y, 1);

        ActorEffects.fadeActions(logoImage, 0.25f, 1, Interpolation.h);
    }

    @Override
    public void a(float delta) {
        super.a(delta);

        if (started) logoImage.a(delta);

        ActorEffects.lerpColor(this, clearColor, fadeColor, 0.25f);
    }

    /**
     * With performanceCounters on, runs its own action sequence that ends by calling a() through
     * IntroStartAction; otherwise the superclass handles it.
     */
    @Override
    public void a(float duration, boolean threadsafe) {
        if (SandCatGame.performanceCounters) {
            c(1);
            j(0.5f);
            c(1.0f, 1.0f, 1.0f, 0.0f);

            a(Actions.a(
                Actions.d(
                    1.0f, 1.0f, 0.25f, Interpolation.h
                ),
                Actions.a(new IntroStartAction(this))
            ));

            a(Actions.f(1.0f, 0.25f));
        } else super.a(duration, threadsafe);
    }

    @Override
    public void a(Batch batch, float parentAlpha) {
        super.a(batch, parentAlpha);
        if (started) logoImage.a(batch, parentAlpha);
    }

    @Override
    public void c(float r, float g, float b, float a) {
        super.c(r, g, b, a);
        // Color and position are forwarded so the logo follows the panel.
        logoImage.c(r, g, b, a);
    }

    @Override
    public void g(float ofs) {
        super.g(ofs);
        logoImage.g(r() - logoImage.r() + ofs);
    }

    @Override
    public void h(float x, float y) {
        super.h(x, y);
        logoImage.h(x, y);
    }
}
