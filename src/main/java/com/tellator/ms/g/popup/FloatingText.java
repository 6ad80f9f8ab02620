package com.tellator.ms.g.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.tellator.ms.ui.styles.LabelStyleCache;
import com.tellator.sandcat.util.ActorEffects;

/**
 * Pooled popup label. A non-sticky instance returns itself to its pool once age reaches lifetime,
 * and a sticky one never expires.
 */
public class FloatingText extends Container implements Pool.Poolable {

    public static final Interpolation scaleInterp = Interpolation.sine,
            fadeInterp = Interpolation.sineOut;

    private static final Color DEFAULT_COLOR = new Color(0.925f, 0.925f, 0.925f, 1);

    private final Interpolation alphaInterp = Interpolation.sine;

    private float baseR, baseG, baseB, fromScale, toScale, moveTime, lifetime, age, offsetX;
    private TextStyle style;
    private FloatingTextPool pool;
    private Array activeList;
    public final boolean sticky;

    public FloatingText(CharSequence text, Color color) {
        this(text, color, false);
    }

    public FloatingText(CharSequence text, Color color, boolean sticky) {
        this(text, color, sticky, TextStyle.NONE);
    }

    public FloatingText(CharSequence text, Color color, boolean sticky, TextStyle style) {
        super(new Label(text, LabelStyleCache.get(0)));
        this.sticky = sticky;
        this.style = style;
        setColor(color.r, color.g, color.b, 1);
        setTransform(true);
    }

    /**
     * Removal from the active list happens before the pool gets the instance back, so a TextList
     * relayouts its group first.
     */
    protected void returnToPool() {
        remove();
        if (activeList != null) activeList.removeValue(this, true);
        FloatingTextPool pool = getPool();
        if (pool != null) pool.free(this);
    }

    // Flashes the text during its last half second
    protected void blink() {
        // The parity of (age - 0.5) * 15 flips every 1/15 s, about 0.067 s.
        setVisible((int)((age-0.5f) * 15) % 2 == 0);
    }

    @Override
    public void act(float delta) {
        age += delta;
        moveTime += delta;

        Label label = (Label) getActor();
        // The container is resized to the label every frame, so it follows text or font scale
        // changes.
        setSize(label.getPrefWidth(), label.getPrefHeight());

        if (!sticky && age >= lifetime - 0.5f) {
            blink();
            if (age >= lifetime) {
                returnToPool();
            }
        }

        // Inputs are clamped to 0..1, so at age 0.075 the slide is half way before easing. The
        // outer min caps any result above 1.
        float scaleT = Math.min(fadeInterp.apply(Math.min(age, 0.15f) / 0.15f), 1f);
        float alphaT = Math.min(alphaInterp.apply(Math.min(age, 0.3f) / 0.3f), 1f);

        applyFade(scaleT);
        applyTint(alphaT);
        float moveT = Math.min(moveTime, 0.15f);

        // This calls super.setY because the override would set fromScale and toScale to the same
        // value and end the tween.
        super.setY(scaleInterp.apply(fromScale, toScale, moveT / 0.15f));
    }

    @Override
    public void setColor(Color color) {
        super.setColor(color);
        // Base RGB is stored for applyTint to blend from. Alpha is not kept, and the label is
        // always drawn at alpha 1.
        this.baseR = color.r;
        this.baseG = color.g;
        this.baseB = color.b;
    }

    void setActiveList(Array activeList) {
        this.activeList = activeList;
    }

    public void setStyle(TextStyle style) {
        this.style = style;
    }

    public void setPool(FloatingTextPool pool) {
        this.pool = pool;
    }

    public FloatingTextPool getPool() {
        return pool;
    }

    @Override
    public void setY(float a) {
        super.setY(a);
        // Setting the scale directly ends any running adjustScale tween.
        fromScale = toScale = a;
    }

    @Override
    public void setColor(float r, float g, float b, float a) {
        super.setColor(r, g, b, a);
        baseR = r;
        baseG = g;
        baseB = b;
    }

    @Override
    public void reset() {
        setVisible(true);
        // Only age is cleared here. addText sets style, color, text, lifetime and offset after
        // each obtain.
        age = 0;
    }

    @Override
    public void setScale(float fontScale) {
        ((Label) getActor()).setFontScale(fontScale);
    }

    protected void applyTint(float t) {

        float lR = DEFAULT_COLOR.r;
        float lG = DEFAULT_COLOR.g;
        float lB = DEFAULT_COLOR.b;
        float a = 1;
        float r = 0, g = 0, b = 0;

        switch (style) {
            case NONE:
                r = baseR + (lR - baseR) * t;
                g = baseG + (lG - baseG) * t;
                b = baseB + (lB - baseB) * t;
                break;
            case PULSATE:
                // PULSATE discards t, so its tint follows the wave instead of the 0.3 s ramp.
                t = ActorEffects.wave(6.7f) * 0.5f + 0.5f;
                r = baseR + (lR - baseR) * t;
                g = baseG + (lG - baseG) * t;
                b = baseB + (lB - baseB) * t;
                break;
        }

        ((Label) getActor()).setColor(r, g, b, a);
    }

    /**
     * Restarts the 0.15 s tween so it ends at toScale minus offset. Repeated calls add up.
     */
    public void adjustScale(float offset) {
        fromScale = getY();
        toScale -= offset;
        moveTime = 0;
    }

    public void setLifetime(float lifetime) {
        this.lifetime = lifetime;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    // Slides the text in from offsetX
    protected void applyFade(float t) {
        // x = offsetX * (1 - t): with offsetX -100, t 0.5 gives -50 and t 1 gives 0.
        setX(offsetX - offsetX * t);
    }
}
