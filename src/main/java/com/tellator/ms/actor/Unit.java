/*
 * Models a character actor in a libGDX scene: it holds health and death, facing with optional
 * step-by-step turning, timed damage effects, sounds scaled by distance, a stacked health bar and
 * pickup drops. Each frame act runs the actor's actions, refreshes the volumes of pooled sounds
 * and the burn particles, then runs updateUnit while alive or updateAfter once dead. Damage
 * arrives through onMessage, which feeds setHealth; that calls onHealthChanged and, at zero, die,
 * and both report to the GameEventListener list. Living persistent units share the static
 * activeUnits list, and a pooled unit goes through release and reset on the way back, then
 * clearLastLife when it is taken out again.
 */
package com.tellator.ms.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.Timer;
import com.tellator.ms.assets.SessionAssets;
import com.tellator.ms.config.HitHandler;
import com.tellator.ms.config.Level;
import com.tellator.ms.config.Projectile;
import com.tellator.ms.config.ProjectileManager;
import com.tellator.ms.util.GameFlags;
import com.tellator.ms.ambience.EffectRenderer;
import com.tellator.ms.ambience.EnvironmentEffects;
import com.tellator.ms.splash.GameGlobals;
import com.tellator.ms.hud.GameConfig;
import com.tellator.ms.hud.SessionScreen;
import com.tellator.ms.system.AppState;
import com.tellator.ms.entity.ai.SteerAgent;
import com.tellator.ms.actor2.MultiAnimationActor;
import com.tellator.ms.actor2.SpriteSet;
import com.tellator.ms.input.GameEventListener;
import com.tellator.ms.game.actor.particle.Particle;
import com.tellator.ms.pickup.Pickup;
import com.tellator.ms.a.b.sentry.Sentry;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.audio.AudioManager;
import com.tellator.sandcat.audio.SoundRecord;
import com.tellator.sandcat.common.Bounds;
import com.tellator.sandcat.common.Colors;
import com.tellator.sandcat.common.CountdownTimer;
import com.tellator.sandcat.common.Direction;
import com.tellator.sandcat.common.Geometry;
import com.tellator.sandcat.common.JitterAction;
import com.tellator.sandcat.common.arrays.ArrayPicker;
import com.tellator.sandcat.common.collection.ListenerList;

/**
 * A game character that exists in the world.
 */
public class Unit extends Actor implements Pool.Poolable, HitHandler, Bounds {

    /**
     * Shared registry of live persistent units, kept by registerActive. setHealth adds a unit when
     * its health is positive and die removes it. updateUnit also reads its size to stop idle
     * sounds of non-persistent units once 18 or more units are registered.
     */
    static final Array activeUnits = new ListenerList();
    protected static final Color COLOR_YELLOW = new Color(Colors.channelLookup[174], Colors.channelLookup[174], Colors.channelLookup[56], 1f); 
    /**
     * Colour of the just-lost part of the health bar that drawHealthBar paints while a damage
     * flash runs.
     */
    protected static final Color COLOR_RED_TRANSLUCENT = new Color(Colors.channelLookup[148], Colors.channelLookup[42], Colors.channelLookup[42], 0.8f); 
    /**
     * Fill colour that draw passes for the main health bar.
     */
    protected static final Color COLOR_ORANGE = new Color(Colors.channelLookup[174], Colors.channelLookup[56], Colors.channelLookup[56], 1f);

    /**
     * Read once when the class loads, so changing the flags later has no effect on input handling.
     */
    protected static final boolean DEBUG_INPUT_ENABLED = GameFlags.hasFlag(8589934592L);
    static {
        if (DEBUG_INPUT_ENABLED) {
            SandCatGame.getInstance().updatables.add(new KeyNavigator());
        }
    }

    public static Array getActiveUnits() { return activeUnits; }

    /**
     * handleInput moves only the unit that is the same object as this static reference.
     */
    protected static Unit focusedUnit;
    protected static int unitCount;
    /**
     * Set by flash; while true, draw paints the health bar above the unit.
     */
    protected boolean animated;

    /**
     * Controls membership in activeUnits. Non-persistent units are never registered and may play
     * idle sounds only while fewer than 18 units are registered.
     */
    public boolean persistent = true;
    public final Array listeners = new ListenerList();
    public final UnitFlags flags = new UnitFlags();
    /** Debug pointer control; see handleInput. */
    public final UnitInput input = new UnitInput();
    public int flagCount;

    public int slot;
    /** Network id of the unit in an online match. */
    public int id;
    /** Factor on the score the player earns for this unit (ScorePopup). */
    public float scoreMultiplier = 1f;
    /** Chance of a drop on death, from 0 to 1; set by the wave spawner from its SpawnParams. */
    public float dropChance;

    /**
     * Offsets relative to the actor position; spawnDecal picks a random point inside it and does
     * nothing while it is null.
     */
    public Rectangle hitBox;

    public EnvironmentEffects painter;

    /**
     * When false, the renderer neither follows the unit's position nor animates in updateUnit.
     */
    protected boolean updatePosition = true;
    /**
     * release frees the unit and its renderer to their pools only while this is true; otherwise it
     * only removes the actor.
     */
    protected boolean recyclable = true;
    /**
     * Direction of each turning step: true raises the facing ordinal by one, false lowers it.
     */
    private boolean turnClockwise;
    /**
     * True from a gradual setFacing until rotateFacing runs with prevFacing already equal to
     * facing.
     */
    private boolean turnPending;
    /**
     * Set by markHit; makes updateUnit blink the unit until hitBlinkTimer finishes and, with
     * blinkInvulnerable, blocks every decrease of health.
     */
    protected boolean hit;
    private boolean dead;
    /**
     * False until the first setHealth and again after revive or invalidateMaxHealth. While false,
     * the next setHealth also sets maxHealth and skips onHealthChanged.
     */
    private boolean healthSet;

    private SteerAgent state;
    MultiAnimationActor renderer;

    /**
     * The delta of the last updateUnit, which is the time passed to renderer.act.
     */
    protected float updateTime;
    private int health;
    private int maxHealth;
    /**
     * Written only by a lethal projectile hit; dropPickup returns early while it is null.
     */
    private Unit attacker;

    /**
     * The one radioactive DamageEvent of this unit, built on the first addEffect(0) and reused
     * afterwards.
     */
    private DamageEvent sideEffect;
    /**
     * Active DamageEvents; updateUnit ticks each one and removes it once its elapsed time reaches
     * its duration.
     */
    private final Array timedEffects;
    private EffectRenderer shape;

    /**
     * Reused for the emitter tint every frame, so updateBurn allocates nothing.
     */
    private final float[] tintBuffer = new float[3];
    private final float baseScale = 1f;
    /**
     * Set by setGlowing; only while it is true do large position jumps slide instead of snapping.
     */
    private boolean flashEnabled;
    /**
     * World size used for wrapping; stays 0 until updateUnit reads it from the map, and 0 disables
     * wrapping on that axis.
     */
    private int wrapWidth;
    private int wrapHeight;

    /**
     * Health lost by the last hit, stored when the damage flash starts; drawHealthBar sizes the
     * red segment from it.
     */
    float flashAmount;
    /**
     * Distance at which getVolume falls to zero.
     */
    public float range = 215f;
    /**
     * Idle sounds play at a random pitch within this amount either side of 1.
     */
    public float pitchJitter = 0.2f;
    /**
     * Seconds between die and the run of deathTask.
     */
    protected float deathDelay = 1.5f;
    /**
     * While true, setFacing changes direction without notifying listeners through onTurn.
     */
    private boolean pendingRemoval;
    /**
     * When set, nudgeDrag lets one jump through without animation and then clears it.
     */
    private boolean moveBlocked;
    /**
     * False after setGlowing, so nudgeDrag skips the first jump that follows and only animates
     * later ones.
     */
    private boolean moveStarted;

    private MoveByAction moveAction;
    /**
     * Number of bars drawn so far this frame; each drawHealthBar call raises it to stack the next
     * bar higher.
     */
    private byte healthBarSegment;
    private ProjectileManager listener;

    private OrbitEffect indicator;
    private SpawnTimer auraTimer;
    /**
     * Posted by die to run deathDelay seconds after death.
     */
    private final Timer.Task deathTask = new RepeatTask(this);

    private Sound[] idleSounds;

    /**
     * True only while draw paints the main health bar, so the red damage segment never shows on
     * other bars drawn through drawHealthBar.
     */
    private boolean drawingHealth;
    protected Direction facing;
    protected Direction prevFacing;
    private CountdownTimer facingTimer;
    private FloatAction flashAction;

    /**
     * Created on the first getCenterPoint call; positionChanged keeps it current after that.
     */
    private Vector2 centerPoint;

    /**
     * A pooled glow effect that draw obtains once the skin has a front tint; revive gives it back
     * to its pool.
     */
    private ParticleEffect burnEffect;

    /**
     * Exists only while the session collects debug rectangles; it is added to that list in the
     * constructor.
     */
    protected final Rectangle debugBox;

    private final Rectangle boundsBase = new Rectangle();
    /**
     * Reused by every getHitBounds call, so the rectangle it returns is overwritten by the next
     * call.
     */
    private final Rectangle boundsCache = new Rectangle();
    /**
     * When set, the health bar position is clamped into this rectangle with its width and height
     * doubled.
     */
    private Rectangle lastHit;

    private Polygon polygon;
    private JitterAction idleSoundTimer;

    public boolean soundPooled;
    /**
     * Sound records of a pooled non-player unit whose volume keeps following the player's distance
     * until their duration ends.
     */
    private Array pendingEffects;
    private Group group;
    private Color savedTint;
    /**
     * The pool that release frees this unit into.
     */
    private Pool pool;

    /**
     * Runs for one second per hit; updateUnit reads its time to decide blink phases.
     */
    protected CountdownTimer hitBlinkTimer = new CountdownTimer(1f, true);
    /**
     * Position folded into the wrap size by positionChanged.
     */
    private float wrappedX;
    private float wrappedY;

    /**
     * Run at once by die and posted by flash.
     */
    private final Runnable cleanupTask;

    /**
     * Each call builds a new 0.045 s timer; one turning step is taken each time it runs out.
     */
    private CountdownTimer createTurnTimer() { return new CountdownTimer(0.045f, true); }

    /**
     * Steps run in order: timedEffects exists before anything can tick, setHealth fixes maxHealth
     * while healthSet is still false, and the size of 64 is set before setPosition and
     * updatePolygon read the bounds.
     */
    public Unit(float x, float y, MultiAnimationActor actor, int health) {
        timedEffects = new SpawnList(this);
        setSize(64f, 64f);

        // healthSet is still false, so maxHealth becomes this value and no listener hears of the
        // change; a positive value also registers the unit, since persistent starts true.
        setHealth(health, false);
        // Both fields start equal, so no turn is pending.
        facing = prevFacing = Direction.EAST;
        if (actor != null) {
            setAnimator(actor);
            canAct();
        }

        // A start more than 40 from the origin reaches nudgeDrag, which with flashEnabled still
        // false only clears moveBlocked.
        setPosition(x, y);
        // Runs after setPosition, so the polygon starts at the bounds origin: getX()+12,
        // getY()-16.
        updatePolygon();
        debugBox = SessionScreen.debugRects != null ? new Rectangle() : null;

        if (debugBox != null) {
            SessionScreen.debugRects.add(debugBox);
        }

        cleanupTask = new ResetFlagTask(this);
        setShape(EffectRenderer.getInstance());
    }

    public static int getActiveUnitCount() { return getActiveUnits().size; }

    /** Animates large position jumps instead of snapping to the new position. */
    private void nudgeDrag(float x, float y) {

        // With flashEnabled false, or with moveBlocked set, the jump stays a snap and moveBlocked
        // is cleared.
        if (flashEnabled && !moveBlocked) {

            if (!moveStarted) {
                moveStarted = true;
                return;
            }

            if (moveAction == null) {
                moveAction = new MoveByAction();
                moveAction.setReverse(true);
                moveAction.setDuration(0.05f);
            }

            MoveByAction action = moveAction;

            action.setAmount(-x, -y);
            action.restart();
            // Removing it first keeps the single action from being listed twice when a new jump
            // arrives while it is still sliding.
            removeAction(action);
            addAction(action);

        } else {
            moveBlocked = false;
        }
    }

    /** Checks if the given percentage represents less than half. */
    public static final boolean isBelowHalf(float f) { return f < .5f; }

    /**
     * Steps prevFacing one direction towards facing each time facingTimer runs out, in the
     * turnClockwise direction, wrapping at the ends of the direction list. A turn of three steps
     * with the default timer takes about 0.135 s.
     */
    private void rotateFacing(float delta) {
        // turnPending is cleared here, on the first call after the target is reached, not on the
        // step that reaches it.
        if (facingTimer == null || prevFacing.ordinal() == facing.ordinal()) {
            turnPending = false;
            return;
        }

        if (!facingTimer.update(delta)) {
            return;
        }

        int v = prevFacing.ordinal();
        if (turnClockwise) {
            v++;
        } else {
            v--;
        }
        // NONE's ordinal serves as the number of real directions, so NONE must come after all of
        // them in the enum. Stepping up from count-1 wraps to 0, and stepping down from 0 wraps to
        // count-1.
        int count = Direction.NONE.ordinal();
        if (v >= count) {
            v -= count;
        } else if (v < 0) {
            v += count;
        }
        prevFacing = Direction.values()[v];
        // onTurnEnd runs once, on the step that reaches the target.
        if (prevFacing.ordinal() == facing.ordinal()) {
            onTurnEnd();
        }

        if (renderer != null) {
            canAct();
        }
    }

    public boolean hasOverlay() { return indicator != null; }

    protected boolean isActive() { return !dead; }

    /**
     * A dead unit returns false and notifies no one; otherwise every listener's onFire runs in
     * list order and the result is true.
     */
    public boolean fireEvent() {
        if (!canInteract()) {
            return false;
        }

        for (int n = 0; n < listeners.size; n++) {
            ((GameEventListener) listeners.get(n)).onFire(this);
        }
        return true;
    }

    protected boolean canInteract() { return !dead; }

    /**
     * Forwards to the ProjectileManager set with setListener; does nothing while none is set.
     */
    public void notifyListener() { if (listener != null) { listener.notifyAll(this); } }

    /**
     * Volume is the player's brightness at this unit's centre times a linear falloff of 1 -
     * distance / range. With a brightness of 1, a unit 107.5 from the player plays at 0.5, and at
     * 215 or more it plays at 0.
     */
    protected float getVolume() {
        Unit player = GameGlobals.session.getPlayer();

        float f = getCenterX();
        float f1 = getCenterY();

        float distance = Vector2.dst(f, f1, player.getCenterX(), player.getCenterY());
        // Brightness is measured from the player's getX()+32, getY()+32 to this unit's centre, not
        // between the two centres.
        float volume = player.getTileBrightness(f, f1) * (1f - distance / range);
        return !(volume < 0f) ? volume : 0f;
    }

    /**
     * The actor always leaves its parent; pooling follows only when recyclable is set. Pool.free
     * calls reset on this unit.
     */
    public void release() {
        remove();
        if (recyclable) {
            if (pool != null) {
                pool.free(this);
            }
            if (renderer != null) {
                Pools.free(renderer);
            }
        }
    }

    public SteerAgent getState() { return state; }

    public Direction getFacing() { return facing; }

    /**
     * With the default size the centre is getX()+32, getY()+4.
     */
    public final float getCenterX() { return getBoundsX() + getBoundsWidth() * 0.5f; }

    /**
     * With the default size this is getY()+4, since the bounds start 16 below the actor and are 40
     * high.
     */
    public final float getCenterY() { return getBoundsY() + getBoundsHeight() * 0.5f; }

    @Override
    public float getBoundsHeight() { return getDefaultHeight() - 24f; }

    @Override
    public float getBoundsWidth() { return getDefaultWidth() - 24f; }

    @Override
    public float getBoundsX() { return getX() + 12f; }

    @Override
    public float getBoundsY() { return getY() - 16f; }

    /**
     * Returns the id of the sound instance. The player always plays at full volume. Other units
     * play at getVolume once, unless soundPooled is set, in which case a SoundRecord keeps
     * adjusting the volume for f seconds as the distance changes.
     */
    public long playSound(Sound sound, float f) {

        boolean isPlayer = isPlayer();
        long id;

        if (soundPooled && !isPlayer) {

            if (pendingEffects == null) {
                pendingEffects = new Array();
            }

            SoundRecord entry = Pools.obtain(SoundRecord.class);

            entry.duration = f;
            entry.sound = sound;
            // Starts almost silent; updateRecord on the next line sets the real volume before any
            // frame passes.
            entry.soundId = SandCatGame.lifecycle.playSound(sound, .01f);

            updateRecord(entry, 0f);
            pendingEffects.add(entry);

            id = entry.soundId;

        } else {
            id = SandCatGame.lifecycle.playSound(sound, isPlayer ? 1.0F : getVolume());
        }

        return id;
    }

    public long playSoundAt(Sound sound, float x, float y) {
        // Defaults to panning on and false for the second flag.
        return playSoundAt(sound, x, y, true, false);
    }

    public long playSoundAt(Sound sound, float x, float y, boolean flag, boolean flag2) {

        AudioManager audio = SandCatGame.lifecycle;
        float brightness = getTileBrightness(x, y);
        // Starts at volume 1; setPan then sets pan and final volume in one call on the same
        // instance.
        long id = audio.playSound(sound, 1f, false, flag2);

        // Pan follows the horizontal offset from getX()+32 at 0.004 per unit, clamped to -1..1. 125
        // units right gives 0.5, and 250 or more gives 1. With flag false the sound stays centred.
        // Volume is the global gain times the brightness at the point.
        sound.setPan(
                id, 
                flag ? MathUtils.clamp((x - (getX() + 32f)) * 0.004f, -1f, 1f) : 0f, 
                audio.soundGain() * brightness
        );

        return id;
    }

    @Override
    public Polygon getDistance() { return polygon; }

    @Override
    public void act(float delta) {
        // Actions run first, so damage flashes, slides and other actions are applied before this
        // frame's update.
        super.act(delta);

        if (pendingEffects != null && pendingEffects.size > 0) {
            updateEffects(pendingEffects, delta);
        }

        updateBurn(delta);

        // Once dead, the unit no longer runs timed effects, blinking, input, pickups or renderer
        // animation; updateAfter is empty here.
        if (dead) {
            updateAfter(delta);
        } else {
            updateUnit(delta);
        }
    }

    /**
     * Hook called by updateUnit only when an agent is set; by default it just passes the delta to
     * the agent.
     */
    protected void updateAgent(float delta, SteerAgent state) {
        state.onPostMove(delta);
    }

    /** Adds a decal at a random point of the hit box to the given painter layer. */
    public void spawnDecal(int layer, int type) {
        EnvironmentEffects effects = painter;
        // Needs both a painter and a hit box; otherwise nothing is added.
        if (effects != null && hitBox != null) {
            effects.getParticles(layer).add(effects.spawnParticle(
                    getX() + hitBox.x + hitBox.width * MathUtils.random(),
                    getY() + hitBox.y + hitBox.height * MathUtils.random(),
                    type,
                    shape));
        }
    }

    /**
     * A relative call adds to current health: at 10, setHealth(-2, true) gives 8. Raising above
     * maxHealth moves the maximum up too: at max 10, setHealth(15, false) makes the max 15 without
     * any listener call. Decreases are dropped while invulnerable or, with blinkInvulnerable,
     * while hit is set.
     */
    public void setHealth(int health, boolean relative) {
        if (relative) {
            health += this.health;
        }

        // This runs before the invulnerability checks, so a blocked change still registers the
        // unit when the value is positive; a revived unit rejoins activeUnits here.
        if (health > 0 && persistent) {
            registerActive(true);
        }

        if (health > maxHealth) {
            healthSet = false;
        }

        if (!healthSet) {
            setMaxHealthValue(health);
        }

        // escape case 1, the unit cannot take damage
        if ((flags.blinkInvulnerable && health < this.health && hit) ||
            // escape case 2, the unit swallows damage
            (flags.invulnerable || UnitFlags.globalInvulnerable) && this.health > health) {
            return;
        }

        // Listeners run before the field changes, so getHealth still returns the old value inside
        // onHealthChanged.
        if (this.health != health && healthSet) {

            onHealthChanged(health, this.health);
            this.health = health;

        } else {
            this.health = health;
        }

        // die sets health to 0, so a killing blow that leaves -5 still ends at 0.
        if (health <= 0 && !dead) {
            die();
        }

        if (!healthSet) {
            healthSet = true;
        }
    }

    /**
     * Draw order is the actor itself, the burn particles, the sprite set, layer 0 of the shape
     * particles, the health bar and finally the orbit indicator on top.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {

        super.draw(batch, parentAlpha);

        if (renderer != null) {

            SpriteSet skin = renderer.getSkin();

            if (skin.tintFront != null) {
                if (burnEffect == null) {
                    // Obtained once, when the skin first gets a front tint; the spawn height of
                    // 21.12 matches the y offset updateBurn gives the emitter.
                    burnEffect = SessionAssets.glowEffectPool.obtain();
                    burnEffect.getEmitters().first().getSpawnHeight().setLow(21.12f);
                }
            }

            if (burnEffect != null) {
                burnEffect.draw(batch);
            }

            // An exception from the renderer is printed and swallowed, so the overlay, health bar
            // and indicator still draw.
            try {
                renderer.draw(batch, parentAlpha);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (painter != null && shape != null) {
            drawOverlay(shape, batch, parentAlpha);
        }

        // Reset every frame so that health bars stack from the bottom again.
        healthBarSegment = 0;

        if (animated) {
            drawingHealth = true;
            // The fraction sets the width of the fill: 30 of 40 health fills 42 of the 56 units.
            drawHealthBar(batch, (float) health / (float) maxHealth, COLOR_ORANGE);
            drawingHealth = false;
        }

        if (indicator != null) {
            indicator.draw(batch, parentAlpha);
        }
    }

    /**
     * Bars are 56 wide, centred on getCenterX() and placed from getY()+68. Each call stacks the next
     * bar one bar height plus 4 higher, counted by healthBarSegment, which draw(Batch, float) resets
     * every frame.
     */
    protected void drawHealthBar(Batch batch, float value, Color tint) {

        TextureRegion fore = SessionAssets.statBarFore;
        TextureRegion back = SessionAssets.statBarBack;
        
        // draw the health bar
        
        float x = getCenterX() - 28f;
        float y = getY() + 64f + 4f;
        
        float w;
        // Bars are drawn at three times the texture height.
        float h = fore.getRegionHeight() * 3;
        float border = 4f;
        
        y += (h + border) * healthBarSegment;
        if (lastHit != null) {
            // The upper limit doubles lastHit's size: with x 100 and width 100, the bar's x is
            // held between 100 and 244.
            x = MathUtils.clamp(x, lastHit.x, lastHit.x + lastHit.width * 2f - 56f);
            y = MathUtils.clamp(y, lastHit.y, lastHit.y + lastHit.height * 2f - h);
        }
        
        // The red segment needs all three conditions: the main health bar is being drawn, a flash
        // amount remains and the flag allows it.
        boolean dealtDamage = drawingHealth &&
                flashAmount > 0f &&
                flags.showsDamageFlash;

        batch.setColor(Color.WHITE);
        batch.draw(back, x, y, 56f, back.getRegionHeight() * 3);

        batch.setColor(tint);
        // w is kept so the red segment can start where the fill ends.
        batch.draw(fore, x, y, w = 56f * value, fore.getRegionHeight() * 3);

        if (dealtDamage) {

            // With maxHealth 40 and 10 just lost, the segment is 14 wide, placed right after the
            // fill, so together they show the health before the hit.
            float amountWidth = 56f * (flashAmount / maxHealth);

            Color tempColor = Geometry.tmpColor;

            tempColor.set(COLOR_RED_TRANSLUCENT);
            batch.setColor(tempColor);
            batch.draw(fore, x + w, y, amountWidth, fore.getRegionHeight() * 3);

        }
        
        healthBarSegment++;
    }

    public void setLastHit(Rectangle lastHit) {
        this.lastHit = lastHit;
    }

    /**
     * Does nothing for the player or when sounds are not pooled. Each record gets its volume
     * refreshed, and finished ones are removed and freed to their pool.
     */
    protected void updateEffects(Array array, float f) {

        int i;
        SoundRecord entry;

        if (!soundPooled || isPlayer()) {
            return;
        }

        for (i = 0; i < array.size; i++) {
            entry = (SoundRecord) array.get(i);
            if (updateRecord(entry, f)) {
                pendingEffects.removeIndex(i);
                Pools.free(entry);
                // Steps back so the entry moved into the freed index is not skipped.
                i--;
            }
        }
    }

    public void setPool(Pool pool) {
        this.pool = pool;
    }

    public void setState(SteerAgent state) {
        this.state = state;
        // The agent is told its owner; a null agent simply clears the reference.
        if (state != null) {
            state.setOwner(this);
        }
    }

    protected void onHitTarget(Unit target, Projectile projectile) { }

    public void setAnimator(MultiAnimationActor multiAnimationActor) {
        this.renderer = multiAnimationActor;
    }

    public void setShape(EffectRenderer shape) {
        this.shape = shape;
    }

    protected void drawOverlay(EffectRenderer shape, Batch batch, float delta) {
        // Nothing is drawn while effects are turned off in the config.
        if (GameConfig.effectsEnabled) {
            shape.drawParticles(0, batch, delta);
        }
    }

    /**
     * A dead unit ignores hits. Otherwise the owner's reactions run, then setHealth, then the
     * owner's onHitTarget, and then the agent's own handling.
     */
    @Override
    public void onMessage(Projectile projectile) {
        if (!dead) {
            // deal the impact damage
            final int n = health - projectile.damage;
            // attacker is recorded only for a lethal hit, and dropPickup relies on it to
            // decide any drop.
            if (n <= 0) {
                // This must come before setHealth below, because a lethal setHealth runs die and
                // its drop roll within the same call.
                attacker = projectile.owner;
            }
            if (projectile.owner instanceof Sentry) {
                Sentry sentry = (Sentry) projectile.owner;
                // A Sentry owner plays the hit sound of its current action on this unit.
                sentry.getCurrentAction().getSound().playHit(sentry, this);
            } else if (projectile.owner instanceof Particle) {
                Particle particle = (Particle) projectile.owner;
                switch (particle.getType()) {
                    case RADIOACTIVE:
                        // Radioactive particles start timed effect 0, which lowers health by 2 on
                        // each tick.
                        addEffect(0);
                        break;
                    default:
                        break;
                }
                if (n <= 0 && particle.isFinished()) {
                    // A lethal hit by a finished particle moves the particle to the player.
                    particle.swapHost(GameGlobals.session.getPlayer());
                }
            }

            // Invulnerability may still block this, so an attacker can be recorded while the unit
            // survives.
            setHealth(n, false);
            // The owner is told about the hit even when it killed this unit.
            projectile.owner.onHitTarget(this, projectile);

            if (state != null) {
                state.onMessage(projectile);
            }
        }
    }

    public void setListener(ProjectileManager listener) { this.listener = listener; }

    /**
     * Shorthand for calling {@link #setFacing(Direction, boolean)}.
     */
    public void setFacing(Direction facing) {
        setFacing(facing, false);
    }

    /**
     * A dead unit keeps its facing. With flag set and no turn in progress, the turn runs gradually
     * along the shorter arc; otherwise the new facing applies at once. Any call also removes the
     * orbit indicator.
     */
    public void setFacing(Direction facing, boolean flag) {
        if (!isActive()) {
            return;
        }

        try {
            // Listeners hear only of a real change to a direction other than NONE; an exception
            // from a listener ends the notifying loop and is swallowed.
            if (!pendingRemoval) {
                if (facing != Direction.NONE && this.facing != facing) {
                    for (int n = 0; n < listeners.size; n++) {
                        ((GameEventListener) listeners.get(n)).onTurn(this, facing);
                    }
                }
            }
        }
        catch (Exception ex) { }

        if (flag) {
            // During a turn that is still running, a new gradual request only changes the target;
            // the turn keeps its current direction.
            if (this.facing == prevFacing) {
                // gradually spin the entity 
                // instead of changing facing directly
                prevFacing = Direction.values()[this.facing.ordinal()];
                if (facingTimer == null) {
                    facingTimer = createTurnTimer();
                }

                float f1 = prevFacing.getDegrees();
                float f2 = facing.getDegrees();
                // From 90 to 0 and from 0 to 270 turnClockwise is set; from 0 to 90 it is not.
                // Targets exactly 180 apart always give false.
                if (f2 < f1) {
                    turnClockwise = Math.abs(f2 - f1) < 180f;
                } else {
                    turnClockwise = Math.abs(f2 - f1) > 180f;
                }
                turnPending = true;
            }
        } else {
            // immediately reset the prevFacing to the new one
            prevFacing = facing;
        }

        this.facing = facing;
        if (renderer != null) {
            canAct();
        }
        // Any facing change drops the orbit indicator and frees it to its pool.
        setOverlay(false);
    }

    public void postRunnable(Runnable runnable) {
        // Runs on the session's delayed task list with no delay.
        GameGlobals.session.delayedTasks.schedule(runnable, 0f);
    }

    public void postRunnable(Runnable runnable, float delay) {
        postRunnable(runnable, delay, 0);
    }

    public void postRunnable(Runnable runnable, float delay, int n2) {
        GameGlobals.session.delayedTasks.addTask(runnable, delay, n2);
    }

    /**
     * Later calls only replace the sounds. The timer is built once, set to loop, with 9 for
     * duration and base and 4 for range.
     */
    public void setIdleSounds(Sound... sound) {
        idleSounds = sound;
        if (idleSoundTimer == null) {
            idleSoundTimer = new JitterAction();
            idleSoundTimer.looping = true;
            idleSoundTimer.duration = 9f;
            idleSoundTimer.base = 9f;
            idleSoundTimer.range = 4f;
        }
    }

    protected boolean tryDropPickup(float worldX, float worldY) {
        float chance;

        // A chance of zero or less never drops anything.
        if ((chance = getDropChance()) > 0f && MathUtils.randomBoolean(chance)) {
            dropPickup(worldX, worldY);
            return true;
        }

        return false;
    }

    /**
     * The volume is refreshed on every call, including the last one. Elapsed time is checked
     * before it is added, so a record lasting 1 s at 60 frames per second ends on roughly the 61st
     * call.
     */
    protected boolean updateRecord(SoundRecord record, float f) {

        record.sound.setVolume(record.soundId, getVolume());

        if (record.elapsed >= record.duration) {
            return true;
        }
        record.elapsed += f;
        return false;
    }

    /**
     * Does nothing once dead. Otherwise it shows the health bar and posts cleanupTask for one
     * second later; when the bar is already showing, cleanupTask is also posted with no delay.
     */
    public void flash() {
        if (!dead) {
            if (animated) {
                postRunnable(cleanupTask);
            }
            postRunnable(cleanupTask, 1f);
            animated = true;
        }
    }

    public boolean canAct() { return !dead; }

    /**
     * Creates the bounds polygon once and moves it to the bounds origin.
     */
    protected void updatePolygon() {

        if (polygon == null) {
            float w = getBoundsWidth();
            float h = getBoundsHeight();
            float[] vertices = {0f, 0f, w, 0f, w, h, 0f, h};
            polygon = new Polygon(vertices);
        }

        // At (100, 200) the polygon sits at (112, 184) and is 40 by 40.
        polygon.setPosition(getBoundsX(), getBoundsY());
    }

    public ProjectileManager getListener() { return listener; }

    /**
     * The same Vector2 is returned each time and kept current by positionChanged. It uses the
     * actor's own box, so y is getY()+32, not getCenterY()'s getY()+4.
     */
    public Vector2 getCenterPoint() {

        if (centerPoint == null) {
            centerPoint = new Vector2();
            centerPoint.x = getX(Align.center);
            centerPoint.y = getY(Align.center);
        }

        return centerPoint;
    }

    public int getHealth() { return health; }

    /**
     * Default height for drawing purposes.
     */
    public float getDefaultHeight() { return 64f; }

    protected Sound pickIdleSound() {
        return ArrayPicker.pick(idleSounds);
    }

    /**
     * A unit at (100, 200) gets x 120, y 176, width 24 and height 24. Callers must copy the result
     * before the next call if they want to keep it.
     */
    public Rectangle getHitBounds() {
        boundsCache.set(boundsBase);
        boundsCache.x += getHitBoundsX();
        boundsCache.y += getHitBoundsY();
        boundsCache.width += getHitBoundsWidthInset();
        boundsCache.height += getHitBoundsHeightInset();

        return boundsCache;
    }

    /**
     * With the default 64-unit size, the bounds are 40 by 40 from getX()+12, getY()-16. The hit box is
     * 24 by 24 from getX()+20, getY()-24.
     */
    public float getHitBoundsHeightInset() { return getBoundsHeight() - 16f; }

    public float getHitBoundsWidthInset() { return getBoundsWidth() - 16f; }

    public float getHitBoundsX() { return getBoundsX() + 8f; }

    public float getHitBoundsY() { return getBoundsY() - 8f; }

    protected float getDropChance() { return dropChance; }

    public Unit getAttacker() { return attacker; }

    public int getMaxHealth() { return maxHealth; }

    public MultiAnimationActor getRenderer() { return renderer; }

    public Direction getPrevFacing() { return prevFacing; }

    /**
     * Default width for drawing purposes.
     */
    public float getDefaultWidth() { return 64f; }

    public boolean isHit() {
        return hit;
    }

    public boolean isDead() {
        return dead;
    }

    /**
     * Compares object identity with the session's player.
     */
    public boolean isPlayer() { return this == GameGlobals.session.getPlayer(); }

    public boolean isTurnPending() {
        return turnPending;
    }

    protected void onTurnEnd() { }

    /**
     * Repeat calls do nothing. The burn emitter stops spawning but keeps updating so its particles
     * fade. deathTask is posted, the unit leaves activeUnits, and its agent is dropped. dead is
     * set before the listeners run, so isDead is already true inside onDeath; the drop roll comes
     * last.
     */
    public void die() {
        if (dead) {
            return;
        }

        if (burnEffect != null) {
            burnEffect.getEmitters().first().setContinuous(false);
        }
        postRunnable(deathTask, deathDelay);
        if (persistent) {
            registerActive(false);
        }
        dead = true;
        health = 0;
        state = null;
        cleanupTask.run();

        for (int n = 0; n < listeners.size; n++) {
            ((GameEventListener) listeners.get(n)).onDeath(this);
        }

        if (renderer != null) {
            // All six animation tracks are cleared, and act(0) applies that at once before the
            // skin is randomized.
            for (int n2 = 0; n2 < 6; n2++) {
                renderer.playAnimation(n2, null, 0);
            }

            renderer.act(0f);
            SpriteSet.randomize(renderer.getSkin());
        }
        // The drop point is 4 above the centre: for a unit at y 200 that is 208.
        tryDropPickup(getCenterX(), getCenterY() + 4f);
    }

    public void markHit() {
        hit = true;
    }

    public void invalidateMaxHealth() {
        healthSet = false;
    }

    /**
     * Health stays at 0 and the unit stays outside activeUnits until the next positive setHealth,
     * which also sets a new maxHealth because healthSet is cleared. Clearing the actions also
     * stops any flash or slide still running.
     */
    public void revive() {
        dead = false;
        healthSet = false;

        if (burnEffect != null) {
            // The cast holds because burnEffect only ever comes from this pool.
            SessionAssets.glowEffectPool.free((ParticleEffectPool.PooledEffect) burnEffect);
            burnEffect = null;
        }

        clearActions();
    }

    /**
     * Distance is measured from getX()+32, getY()+32. The linear term reaches 0 at 355 units and is
     * clamped there before easing, so 177.5 units away gives 0.5 as input.
     */
    public float getTileBrightness(float x, float y) {
        final float v = Vector2.dst(getX() + 32f, getY() + 32f, x, y);
        // pow2Out maps 0.5 to 0.75, so brightness falls slowly near the unit and quickly towards
        // 355.
        return Interpolation.pow2Out.apply(Math.max(1f - v / 355f, 0f));
    }

    @Override
    public void setPosition(float x, float y, int mode) {
        final float v = getX();
        final float v2 = getY();

        super.setPosition(x, y, mode);

        float dx;
        float dy;

        // This is the same 40-unit jump test as setPosition(float, float), for the overload that also takes
        // a mode.
        if (Math.abs(dx = x - v) > 40f | Math.abs(dy = y - v2) > 40f) {
            nudgeDrag(dx, dy);
        }
    }

    /**
     * Every change, up or down, calls flash and so shows the health bar. Only decreases start the
     * damage flash, and only when the flag allows it, and only decreases spawn a decal.
     */
    public void onHealthChanged(int newValue, int oldValue) {
        for (int n3 = 0; n3 < listeners.size; n3++) {
            ((GameEventListener) listeners.get(n3)).onHealthChange(this, newValue, oldValue);
        }

        if (flags.showsDamageFlash && newValue < oldValue) {
            if (flashAction == null) {
                flashAction = new ScaleAction(this);
                flashAction.setEnd(0f);
                flashAction.setDuration(0.1f);
                flashAction.setInterpolation(Interpolation.sine);
            } else {
                // The single action is removed before it restarts so that it never runs twice at
                // once.
                removeAction(flashAction);
                flashAction.restart();
            }

            // A drop from 40 to 30 starts the flash at 10, and the red segment of the bar is sized
            // from that.
            flashAction.setStart(flashAmount = (float) (oldValue - newValue));
            addAction(Actions.sequence(flashAction));
        }

        flash();

        if (newValue < oldValue) {
            if (GameConfig.effectsEnabled) {
                // MathUtils.random(2) is inclusive, so decal type 0, 1 or 2 is picked.
                spawnDecal(0, MathUtils.random(2));
            }
        }
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    @Override
    public void setPosition(float f1, float f2) {
        float v = getX();
        float v2 = getY();

        super.setPosition(f1, f2);

        float n = f1 - v;
        float n4 = f2 - v2;

        // getX() and getY() are read before the super call so the difference measures the jump. Either
        // axis must move by more than 40: 0 to 50 on x triggers nudgeDrag, while 30 on both axes
        // does not.
        if (Math.abs(n) > 40f | Math.abs(n4) > 40f) {
            nudgeDrag(n, n4);
        }
    }

    public void setGlowing(boolean flashEnabled) {
        this.flashEnabled = flashEnabled;
        // Clearing moveStarted makes nudgeDrag skip the first jump after this call.
        moveStarted = false;
    }

    /**
     * true obtains one pooled indicator placed 25 left of the right edge and 10 below the top: at
     * (100, 200) with size 64 that is (139, 254). Further true calls do not move it, and false
     * frees it.
     */
    public void setOverlay(boolean flag) {
        if (flag) {
            if (!hasOverlay()) {
                indicator = Pools.obtain(OrbitEffect.class);
                indicator.setPosition(getX(Align.right) - 25f, getY(Align.top) - 10f);
            }
        } else if (indicator != null) {
            Pools.free(indicator);
            indicator = null;
        }
    }

    /**
     * Only type 0 does anything. Every other value adds nothing and tells no listener. Type 0
     * lowers health by 2 on each tick through a relative setHealth, until 10.5 seconds have
     * passed.
     */
    public void addEffect(int n) {
        DamageEvent event;

        switch (n) {
            case 0:
                if (sideEffect == null) {
                    sideEffect = new ItemTimer(this);
                    sideEffect.type = 0;
                    sideEffect.baseDuration = 9f;
                    sideEffect.duration = 10.5f;
                    sideEffect.minInterval = 1.25f;
                    sideEffect.maxInterval = 2.5f;
                    sideEffect.healthDelta = -2;
                }
                event = sideEffect;
                break;
            default:
                event = null;
                break;
        }

        if (event != null) {
            // Listeners hear of the new effect through onHit with the event itself.
            timedEffects.add(event);
            for (int n3 = 0; n3 < listeners.size; n3++) {
                ((GameEventListener) listeners.get(n3)).onHit(this, event);
            }
        }
    }

    public void setRecyclable(boolean b) { recyclable = b; }

    /** Whether the pointer may steer this unit (see handleInput); survivors run on their own. */
    public void setUserControlled(boolean controlled) { input.enabled = controlled; }

    protected void setMaxHealthValue(int value) {
        maxHealth = value;
    }

    protected void registerActive(boolean b) {
        if (b) {
            // Identity comparison keeps each unit in the list at most once.
            if (!activeUnits.contains(this, true)) {
                activeUnits.add(this);
            }
        } else {
            activeUnits.removeValue(this, true);
        }
    }

    /**
     * For id 0 the front tint goes back to a copy of the colour saved by applyFlashTint, or to no
     * tint if none was ever saved. The copy leaves savedTint free to be reused.
     */
    public void restoreTint(int id) {
        if (renderer != null) {
            SpriteSet spriteSet = renderer.getSkin();
            switch (id) {
                case 0:
                    if (savedTint == null) {
                        spriteSet.tintFront = null;
                        break;
                    }
                    spriteSet.tintFront = savedTint.cpy();
                    break;
                default:
                    break;
            }
        }
    }

    public void setAura(boolean flag) {
        // The timer is built on the first enable and kept; disabling only stops updateUnit from
        // updating it.
        if (flag && auraTimer == null) {
            auraTimer = new SpawnTimer(this, 3);
        }

        flags.auraActive = flag;
    }

    public void updateDistance() {
        if (state != null) {
            state.updateDistance();
        }
    }

    /**
     * This saves a copy of the current front tint, reusing one Color, then switches to FLASH_TINT.
     * restoreTint(0) undoes it.
     */
    public void applyFlashTint(int id) {
        if (renderer != null) {
            SpriteSet spriteSet = renderer.getSkin();
            switch (id) {
                case 0:
                    if (spriteSet.tintFront != null) {
                        if (savedTint == null) {
                            savedTint = new Color();
                        }
                        savedTint.set(spriteSet.tintFront);
                    }
                    spriteSet.tintFront = Colors.FLASH_TINT;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Drops a pickup for the attacker at the given world point and notifies the listeners.
     */
    public void dropPickup(float worldX, float worldY) {
        int kind = 1;
        int index = 0;

        SessionScreen screen = GameGlobals.session;
        // Nothing happens unless a session exists and a lethal hit recorded an attacker. kind
        // tells listeners which pickup came out: 2 from spawnMedkit, 1 from spawnAmmoAllPickup,
        // 0 from spawnAmmoPickup. When neither the low-health nor the rare branch yields one, a
        // pickup drops only if the attacker is a Sentry with an action of threat level above zero.
        if (screen == null || attacker == null) {
            return;
        }

        boolean lowHealth = attacker.getHealth() < attacker.getMaxHealth() * 0.5f && MathUtils.randomBoolean(0.45f);
        boolean rare = MathUtils.randomBoolean(0.05f);
        boolean hasThreat = false;

        // Only a Sentry attacker can count as a threat, and the first action with a positive scale
        // settles it.
        if (attacker instanceof Sentry) {
            final Array availableActions = ((Sentry) attacker).getAvailableActions();
            for (int n7 = 0; n7 < availableActions.size; n7++) {
                if (((Level) availableActions.get(n7)).scale > 0f) {
                    hasThreat = true;
                    break;
                }
            }
        }

        Pickup pickup;
        if (lowHealth) {
            if (MathUtils.randomBoolean()) {
                pickup = screen.spawnMedkit(worldX, worldY);
                kind = 2;
            } else if (rare) {
                pickup = screen.spawnAmmoAllPickup(worldX, worldY);
            } else {
                if (hasThreat) {
                    pickup = screen.spawnAmmoPickup(worldX, worldY);
                    kind = 0;
                } else {
                    return;
                }
            }
        } else if (rare) {
            pickup = screen.spawnAmmoAllPickup(worldX, worldY);
        } else {
            if (hasThreat) {
                pickup = screen.spawnAmmoPickup(worldX, worldY);
                kind = 0;
            } else {
                return;
            }
        }

        // Listeners are told only after a pickup was spawned; the early returns above skip them.
        while (index < listeners.size) {
            ((GameEventListener) listeners.get(index)).onPlace(this, kind, pickup);
            ++index;
        }
    }

    /**
     * Only the focused unit moves, only while the pointer is down and input is enabled. Pointer
     * deltas are scaled by 0.25, or by 1 with left shift held: a 40-pixel drag moves 10 units, or
     * 40. Y is negated because screen y grows downwards.
     */
    protected void handleInput(float delta) {

        if (focusedUnit != this || !Gdx.input.isTouched()) {
            return;
        }
        if (!input.enabled) {
            return;
        }

        float scale;
        // left shift
        if (Gdx.input.isKeyPressed(Keys.SHIFT_LEFT)) {
            scale = 1f;
        } else {
            scale = 0.25f;
        }

        // moveBy changes x and y directly and then calls positionChanged, so these steps never go
        // through the jump test in setPosition.
        moveBy(Gdx.input.getDeltaX() * scale, scale * -Gdx.input.getDeltaY());
        // left control
        if (Gdx.input.isKeyJustPressed(Keys.CONTROL_LEFT)) {
            Sentry target = GameGlobals.session.getPlayer();
            // This goes through setPosition, so a snap of more than 40 reaches nudgeDrag.
            setPosition(target.getX(), target.getY());
        }
    }

    public void updateUnit(float delta) {
        updateTime = delta;

        // if we haven't set the world dimensions, try grabbing them from the session
        if (flags.wrapsWorld && (wrapHeight == 0 || wrapWidth == 0) && GameGlobals.session != null) {
            wrapWidth = GameGlobals.session.mapInfo.getStat(3);
            wrapHeight = GameGlobals.session.mapInfo.getStat(4);
        }

        if (indicator != null) {
            indicator.update(delta);
        }

        rotateFacing(delta);

        // check if the user is controlling this object
        if (DEBUG_INPUT_ENABLED) {
            handleInput(delta);
        }

        // The timer advances only when the checks before it pass, so it pauses while the session
        // is not ready or while a non-persistent unit is held back by 18 or more active units.
        // Muting silences idle sounds unless the app is always audible.
        if (idleSoundTimer != null && idleSounds != null && GameGlobals.session.isSessionReady() &&
                (persistent || activeUnits.size < 18) && idleSoundTimer.update(delta)
                && (AppState.isAlwaysAudible() || !AppState.getInstance().isMuted())) {
            try {
                Sound sound = pickIdleSound();
                float jitter = Math.abs(pitchJitter);
                // With pitchJitter 0.2 the pitch is drawn from 0.8 to 1.2; the absolute value
                // makes a negative setting behave the same.
                float pitch = jitter > 0f ? MathUtils.random(1f - jitter, 1f + jitter) : 1f;
                sound.setPitch(playSound(sound, 1f), pitch);
            } catch (Exception ex) {
                // The error is stored on the game and logged, and the rest of the update still
                // runs.
                SandCatGame.getInstance().setLastException(ex);
                Gdx.app.error("MortalShowdown", "Error playing idle sound", ex);
            }
        }

        DamageEvent effect;
        // Each effect collects time towards its next tick and towards its end. tickTime is set to
        // 0 rather than reduced by interval, so leftover time is lost: with an interval of 2 and
        // frames of 0.3 s, ticks fall at 2.1 s, 4.2 s and so on.
        for (int n = 0; n < timedEffects.size; n++) {
            effect = (DamageEvent) timedEffects.get(n);
            effect.elapsed += delta;
            effect.tickTime += delta;

            if (effect.tickTime >= effect.interval) {
                if (effect.healthDelta != 0) {
                    setHealth(effect.healthDelta, true);
                }

                effect.tickTime = 0f;
            }

            // Listeners hear through onDamage before removal. Zeroing both times and calling reset
            // lets the cached sideEffect be added again later.
            if (effect.elapsed >= effect.duration) {
                for (int n2 = 0; n2 < listeners.size; n2++) {
                    ((GameEventListener) listeners.get(n2)).onDamage(this, (DamageEvent) timedEffects.get(n));
                }

                timedEffects.removeIndex(n);
                // Steps back so the entry moved into the freed index is not skipped.
                n--;
                effect.elapsed = 0f;
                effect.tickTime = 0f;
                effect.reset();
            }
        }

        if (flags.auraActive) {
            auraTimer.update(delta);
        }

        if (state != null) {
            updateAgent(delta, state);
        }

        // blink while recently hit
        if (hit) {
            // n grows by one every 0.1 s of timer time, and its parity flips the argument, so the
            // unit blinks at that rate. Once hitBlinkTimer reports done, hit is cleared and true is
            // passed back.
            int n = (int) (hitBlinkTimer.time * 10f);
            setVisible(n * 0.5f == Math.floor(n * 0.5f));
            if (hitBlinkTimer.update(delta)) {
                hit = false;
                setVisible(true);
            }
        }

        if (flags.collectsPickups) {
            // A pickup found overlapping this unit is collected at once and reported to each
            // listener through onSelect.
            Pickup item = Pickup.findFor((Bounds) this);

            if (item != null) {
                item.onCollect(this);

                for (int n = 0; n < listeners.size; n++) {
                    ((GameEventListener) listeners.get(n)).onSelect(this, item);
                }
            }
        }

        if (renderer != null) {
            if (updatePosition) {
                // The sprite set animates with the delta stored at the top of this method.
                renderer.act(updateTime);
            }
        }
    }

    /**
     * Empty hook that act calls each frame, in place of updateUnit, once the unit is dead.
     */
    public void updateAfter(float delta) { }

    /**
     * burnEffect is only created in draw while a renderer is set, so the renderer is read here
     * without a check. While alive, the emitter spawns only while a front tint exists; after die
     * it is left off so the particles fade.
     */
    protected void updateBurn(float delta) {
        if (burnEffect != null) {
            Color tintFront = renderer.getSkin().tintFront;

            burnEffect.update(delta);
            ParticleEmitter emitter = burnEffect.getEmitters().first();
            if (!dead) {
                emitter.setContinuous(tintFront != null);
            }

            if (tintFront != null) {
                tintBuffer[0] = tintFront.r;
                tintBuffer[1] = tintFront.g;
                tintBuffer[2] = tintFront.b;
                emitter.getTint().setColors(tintBuffer);
            }

            // Matches the 21.12 spawn height that draw set, 32 in from the actor's left edge.
            emitter.setPosition(getX() + 32f, getY() + 21.12f);
        }
    }

    /**
     * amount is the time for one direction step: 0.1 makes a three-step turn take about 0.3 s.
     * Creating the timer also lets rotateFacing run, since it does nothing without one.
     */
    public void setTurnSpeed(float amount) {
        if (facingTimer == null) {
            facingTimer = createTurnTimer();
        }
        facingTimer.duration = amount;
    }

    @Override
    protected void positionChanged() {
        // Runs for setPosition, moveBy and every other position change on the actor.
        super.positionChanged();

        if (centerPoint != null) {
            centerPoint.x = getX(Align.center);
            centerPoint.y = getY(Align.center);
        }

        // With updatePosition false, the sprite keeps its own position, including any offset from
        // applyOffset.
        if (renderer != null) {
            if (updatePosition) {
                renderer.setPosition(getX(), getY());
            }
        }

        // With a wrap width of 1000, x 2350 folds to 350 and x -50 to 950; exactly 1000 stays 1000
        // because the test is strictly greater.
        if (wrapWidth > 0) {
            wrappedX = getX();
            while (wrappedX > wrapWidth) {
                wrappedX -= wrapWidth;
            }
            while (wrappedX < 0f) {
                wrappedX += wrapWidth;
            }
        }

        if (wrapHeight > 0) {
            wrappedY = getY();
            while (wrappedY > wrapHeight) {
                wrappedY -= wrapHeight;
            }
            while (wrappedY < 0f) {
                wrappedY += wrapHeight;
            }
        }
    }

    /**
     * Makes a pooled unit ready for reuse: it is alive again, with no actions, agent or timed
     * effects left from its last life. Health is set again by the next setHealth. Its listeners
     * and attacker stay until clearLastLife, since a unit may be freed during its own death.
     */
    @Override
    public void reset() {
        // revive clears dead, returns the burn effect and removes all actions; health and
        // membership in activeUnits are left to the next setHealth.
        revive();
        timedEffects.clear();
        state = null;
        hit = false;
        pendingRemoval = false;
        // Blinking may have left the unit hidden, so it is made visible again.
        setVisible(true);
    }

    /**
     * Called when a pooled unit is taken out of its pool: it starts with no listeners and no
     * attacker of its last life.
     */
    public void clearLastLife() {
        listeners.clear();
        attacker = null;
    }

    /**
     * Withdraws a runnable posted with postRunnable, if it has not run yet.
     */
    public void cancelRunnable(Runnable runnable) {
        GameGlobals.session.delayedTasks.cancel(runnable);
    }

    /** The group set with setGroup, or null. */
    public Group getGroup() { return group; }

    /** X where the renderer draws the unit; the unit's own x when it has no renderer. */
    public float getDrawX() { return renderer != null ? renderer.getX() : getX(); }

    /** Y where the renderer draws the unit; the unit's own y when it has no renderer. */
    public float getDrawY() { return renderer != null ? renderer.getY() : getY(); }

    /**
     * Moves the drawn sprite by the given amounts without moving the unit. The next position
     * change puts the sprite back on the unit.
     */
    public void applyOffset(float x, float y) {
        if (renderer != null) {
            renderer.moveBy(x, y);
        }
    }
}
