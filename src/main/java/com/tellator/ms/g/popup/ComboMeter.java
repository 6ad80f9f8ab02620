/*
 * Renders the combo counter as an "X" level label over a glowing fill bar. Each fill change
 * restarts glowAction, which act advances by hand; ComboGlow's draw then calls drawEffects, which
 * crops the fill texture to that value and, from level 30, feeds a shared flame effect. setLevel
 * recolors the fill, retimes the decay and pulses the label, while animateContainer wobbles it
 * from level 18. A new peak level is reported to the optional InvitationCountListener.
 */
package com.tellator.ms.g.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.tellator.ms.achievement.Achievements;
import com.tellator.ms.actor.DamageEvent;
import com.tellator.ms.actor.Unit;
import com.tellator.ms.input.GameEventListener;
import com.tellator.ms.pickup.Pickup;
import com.tellator.ms.assets.CommonAssets;
import com.tellator.ms.assets.SessionAssets;
import com.tellator.ms.multiplayer.PacketSender;
import com.tellator.ms.splash.GameGlobals;
import com.tellator.ms.ui.styles.LabelStyleCache;
import com.tellator.sandcat.common.ColorFadeManager;
import com.tellator.sandcat.common.Colors;
import com.tellator.sandcat.common.Direction;
import com.tellator.sandcat.common.PositionListener;
import com.tellator.sandcat.common.listeners.InvitationCountListener;
import com.tellator.sandcat.util.ActorEffects;

/**
 * Combo meter: level is a 0..100 fill that carries into the whole-number displayLevel when it
 * overflows or underflows. The fill decays over time and grows on onDeath.
 */
public class ComboMeter extends Group implements Disposable, GameEventListener, PositionListener {
    /**
     * Static, so one effect is shared by every ComboMeter; drawEffects creates it on first need.
     */
    private static ParticleEffect particles;

    private static final Color baseColor = new Color(
        Colors.channelLookup[199],
        Colors.channelLookup[125],
        Colors.channelLookup[ 87], 1.f
    );
    private static final Color peakColor = new Color(
        Colors.channelLookup[141],
        Colors.channelLookup[ 79],
        Colors.channelLookup[ 47], 1.f
    );
    /**
     * currentColor blends baseColor toward peakColor by level; targetColor is the fill's draw
     * color, flashed brighter on a gain.
     */
    private final Color currentColor = new Color(baseColor);
    private final Color targetColor  =   new Color();

    private InvitationCountListener callback;

    private PacketSender effects;

    private float emitInterval,
        emitTimer, decayTimer,
        peakValue, levelInterval;
    /**
     * level is the 0..100 fill, displayLevel the shown number, and peakLevel the highest
     * displayLevel reached through an overflow.
     */
    private int displayLevel, level = 1, peakLevel;
    private boolean enabled = true, emitEnabled, particlesStarted;

    private Color tint = new Color(Color.WHITE);
    /**
     * Animates the fill fraction, level / 100; it belongs to no actor, so act must call
     * glowAction.act itself.
     */
    private final FloatAction glowAction = new FloatAction();
    /**
     * Cleared while onOffset(x, y) moves the label, so ComboLabel does not store the offset position as
     * the new base.
     */
    boolean labelTracking = true;
    float labelX, labelY;

    private final Image glow;
    private       Image badge;

    private final Container labelContainer;
    private       Label     label;

    private final TextureRegion particleRegion;
    final TextureRegion glowRegion;
    private final float frameStep = 1.0f / 62.f;

    private final ColorFadeManager fadeManager;

    public ComboMeter () {
        fadeManager = new ColorFadeManager();
        setTransform(true);

        glow = new ComboGlow(this, SessionAssets.comboCanvas);
        glow.setColor(1, 1, 1, 0.85f);
        glowRegion     = SessionAssets.comboBack;
        particleRegion = SessionAssets.comboFore;

        setScale(2.f);
        setSize(
            glow.getWidth() * getScaleX(),
            glow.getHeight() * getScaleY()
        );
        setOrigin(Align.bottomLeft);

        label = new ComboLabel(this, "X0", LabelStyleCache.get(1));
        labelContainer = new Container(label);
        labelContainer.setTransform(true);
        resetContainer();

        addActor(glow);
        addActor(labelContainer);

        setRotation(1.5f);
        displayLevel   = 1;
        refreshLabel();
        levelInterval = getDurationFor(displayLevel);
        // The level field starts at 1, so this call differs from it and animates the fill down to
        // an empty 0.
        adjustLevel(0);

        final ParticleEmitter emitter =
            CommonAssets.partFire.getEmitters().first();
        // This edits the shared partFire template, so the copy drawEffects makes later starts with
        // this x scale.
        emitter.getXScale().setLow(12.0f, 15.0f);
        createBadge();
    }
    private void animateContainer () {
        if (displayLevel < 18) return;
        final float scale = labelContainer.getScaleX();
        // Sets the scale to 2 × (1 + wave × factor), the factor growing from 0 at level 18 to its
        // 0.15 cap at level 27.
        labelContainer.setScale(scale + ((
            ActorEffects.wave(6.6666665f) *
                Math.min((displayLevel - 18) / 60.f, 0.15f) + 1.0f
        ) * 2.0f - scale));
    }
    public int getLevel     () { return displayLevel; }
    public int getPeakLevel () { return peakLevel; }
    public boolean isEnabled() { return enabled; }

    protected final void resetContainer () {
        labelContainer.setScale(2.0f);
        labelContainer.setPosition(138.0f, 19.0f, Align.center);
        labelContainer.setRotation(0.f);
    }
    protected void refreshLabel () {
        // The tint fades from white to (0.7, 0.36, 0.18) by level 34; level 17 gives progress 0.5
        // and tint (0.85, 0.68, 0.59).
        final float progress =
            Math.min(displayLevel / 34.f, 1.0f);
        tint = new Color(
            1.0f - 0.3f * progress,
            1.0f - 0.64f * progress,
            1.0f - progress * 0.82f, 1);
        final Color tempColor = getColor();
        label.getColor().set(
            tempColor.r * tint.r,
            tempColor.g * tint.g,
            tempColor.b * tint.b,
            tempColor.a * tint.a
        );
        label.setText("X" + displayLevel);
    }
    @Override public void act (float delta) {
        super.act(delta);
        glowAction.act(delta);
        animateContainer();

        // At the bottom, with displayLevel 1 and an empty fill, there is nothing to drain, so
        // timer and fill rest at 0.
        if (displayLevel <= 1 && level < 1) {
            decayTimer = level = 0;
        }
        else {
            // getIntervalFor returns 2 for any level from 1 up, so at level 1, stepping every
            // 0.246 s, a full fill drains in about 12 s.
            if (decayTimer >= levelInterval) {
                decreaseLevel(getIntervalFor(displayLevel));
                decayTimer = 0.f;
            }
            else decayTimer += delta;

            if (emitEnabled)
                if ((emitTimer += delta) >= emitInterval) {
                    effects.sendIntArray(0, 0x28, effects.getLocalId(), level, displayLevel);
                    emitTimer = 0.f;
                }

            fadeManager.update(delta);
        }
    }
    @Override public void onOffset (float x, float y) {
        labelTracking = false;
        label.setPosition(labelX + x, labelY + y);
        labelTracking = true;
    }
    public void setLevel (int level, boolean animate) {
        // Levels below 1 are raised to 1, and setting the shown level again does nothing, so no
        // pulse or recolor repeats.
        if (level < 1) level = 1;
        if (displayLevel  == level) return;

        currentColor.set(baseColor);
        // Full peak color is reached at level 30; level 15 blends 14 / 29 ≈ 0.48 of the way.
        currentColor.lerp(peakColor, Math.min((level - 1) / 29.f, 1.0f));
        targetColor.set(currentColor);

        // Only a level above the peak is recorded, so the highest level reached stays.
        if (peakValue < level)
            peakValue  = level;
        // peakValue is never lowered here, so once it has reached 25 this unlock call runs on each
        // later drop back to level 1.
        if (peakValue >= 25.f && level == 1) {
            Achievements.unlock("ACHIEVEMENT_ID");
        }

        if (animate)
            playPulse(displayLevel > level);
        levelInterval = getDurationFor(level);
        displayLevel  = level;
        refreshLabel();
    }
    @Override public void onFire  (Unit origin) { }
    @Override public void onHealthChange  (Unit origin,
        int row, int column) { }
    @Override public void onPlace (Unit origin,
        int row, Pickup item) { }
    @Override public void onSelect(Unit origin, Pickup item) { }
    @Override public void onHit   (Unit        target, DamageEvent event) { }
    @Override public void onTurn  (Unit origin, Direction direction) { }

    public void setCallback(InvitationCountListener callback) {
        this.callback = callback;
    }
    protected void drawEffects (Batch batch) {
        // The drawn fill is progress × the fore region width; wBack = 1.1 × progress − 0.1, so 0.5
        // gives 0.45 and flames need progress above about 0.09.
        float progress = Math.min(glowAction.getValue(), 1.0f);
        float wBack    = progress - 0.1f + progress * 0.1f;
        if (progress <= 0.f) return;

        final TextureRegion foreRegion = particleRegion;
        final int wFore = (int)(progress * foreRegion.getRegionWidth());

        if (wBack > 0.f && displayLevel >= 30) {
            if (particles == null)
                particles = new ParticleEffect(CommonAssets.partFire);
            final ParticleEmitter emitter =
                particles.getEmitters().first();
            if (!particlesStarted) {
                emitter.getLife().setLow(450.0f, 500.0f);
                emitter.getSpawnHeight().setLow(0.f);

                emitter.getSpawnWidth().setLowMin(0.f);
            }
            // Emission scales with wBack, up to 450 at a full fill, and the emitter is centered
            // over the drawn fill.
            emitter.getEmission().setLow(450.f * wBack);
            emitter.setPosition(
                wFore * 0.5f +   17.0f,
                foreRegion.getRegionHeight() * 0.5f +   11.0f
            );

            emitter.getSpawnWidth().setLowMax(wFore);

            particlesStarted = true;

            batch.setColor(Color.WHITE);
            particles.draw(batch, Gdx.graphics.getDeltaTime());
        }
        batch.setColor(targetColor);
        // Drawing a texture sub-rectangle of width wFore crops the fill left to right instead of
        // stretching it.
        batch.draw(foreRegion.getTexture(),
            17.0f, 11.0f, foreRegion.getRegionX(), foreRegion.getRegionY(),
            wFore, foreRegion.getRegionHeight());
    }

    @Override public void onDeath(Unit unit) {
        if (unit.getAttacker() != GameGlobals.session.getPlayer()) return;
        if (!enabled) return;
        // Gain is 65 − clamp(displayLevel − 10, 0, 25): 65 up to level 10, 55 at level 20, 40 from
        // level 35. At level 5 a fill of 50 reaches 115 and carries to 15 at level 6.
        final int value = 65 - (int)(MathUtils.clamp(displayLevel - 10, 0, 25) / 25.f * 25);
        increaseLevel(value);
    }

    @Override public void onDamage(Unit unit, DamageEvent event) { }

    /**
     * label is null afterwards, so refreshLabel and onOffset(x, y) must not run after dispose.
     */
    @Override public void dispose () {
        label.remove();
        label = null;
    }

    /**
     * Dropping, or pulsing from level 20 or more, snaps the label to 2.25 and shrinks it back over
     * 0.1 s; otherwise the label blinks through ActorEffects.fadeActions.
     */
    protected void playPulse (boolean animate) {
        final boolean grow =
            animate || displayLevel >= 20;
        labelContainer.clearActions();
        labelContainer.setColor(Color.WHITE);
        resetContainer();

        if (grow) {
            labelContainer.setScale(2.25f);
            labelContainer.addAction(Actions.scaleTo(2.f, 2.f, 0.1f, Interpolation.sine));
        }
        else {
            labelContainer.setScale(2.f);
            ActorEffects.fadeActions(labelContainer, 0.15f, 5, Interpolation.linear);
        }
    }

    public void decreaseLevel(int speed) {
        adjustLevel(level - speed);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    public int getIntervalFor(int level) {
        return (int)(3 - 0.005f * Math.min(level, 42));
    }
    public float getDurationFor(int level) {
        // Seconds between decay steps: 0.25 × (1 − level / 62), capped at level 52; level 1 gives
        // about 0.246 s, level 52 about 0.040 s.
        return 1 /   4.f * (1 -
            frameStep * Math.min(level, 52));
    }
    protected void createBadge() {
        final Image icon = new Image(SessionAssets.pauseIcon);
        badge = icon;

        icon.setOrigin(Align.center);
        icon.setRotation(3.5f);
        icon.setPosition(4, glow.getHeight() - 2, Align.topLeft);
        addActor(icon);
    }
    public void increaseLevel(int speed) {
        adjustLevel(level + speed);
    }
    public void adjustLevel(int value) {
        if (level != value) {
            int levelDelta = level - value;
            // Jumps of more than 25 either way ease with pow5Out, a fast start, and smaller ones
            // with sine.
            boolean dAbove = levelDelta > 25 || levelDelta < -25;

            Interpolation interp = dAbove ? Interpolation.pow5Out : Interpolation.sine;

            glowAction.setInterpolation(interp);
            // Starting from the current animated value keeps the fill continuous mid-animation;
            // the end may pass 1 before the carry below, and drawEffects clamps it.
            glowAction.setStart(glowAction.getValue());
            glowAction.setEnd(value * 0.01f);
            // Faster fill at higher levels
            glowAction.setDuration(
                0.2f -
                 displayLevel * 0.01f * 0.15f);
            // Duration is 0.2 − 0.0015 × displayLevel seconds: 0.1985 at level 1, 0.125 at level
            // 50.
            glowAction.restart();
            if (value > level) {
                // On a gain, targetColor jumps to 1.5 × currentColor, channels clamped at 1, and
                // fades back over 0.25 s; a fade already running on it is cancelled first.
                targetColor. set(currentColor).mul(1.5f);
                fadeManager.cancel(targetColor);
                fadeManager.startFade(
                    targetColor,
                    currentColor, 0.25f);
            }
        }
        level = value;

        // Values outside 0..100 carry over into the displayed level
        if (level < 0) {
            // At level 1 the fill floors at 0; above it, a fill of −2 at level 3 becomes 98 at
            // level 2.
            if (displayLevel <= 1) level = 0;
            else {
                level = 100 + value;
                setLevel(displayLevel - 1, true);
            }
        }
        else if (level > 100) {
            // Only one carry happens per call; onDeath adds at most 65 to a fill of at most 100,
            // so one is enough for it.
            level = value - 100;
            setLevel(displayLevel + 1, true);

            if (peakLevel < displayLevel) {
                // The listener hears the new level before peakLevel moves, so it sees each new
                // peak once.
                if (callback != null)
                    callback.onCountChanged(this, displayLevel);
                peakLevel = displayLevel;
            }
        }
    }
}
