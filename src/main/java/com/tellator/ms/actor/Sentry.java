package com.tellator.ms.actor;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer.Task;
import com.tellator.ms.assets.SessionAssets;
import com.tellator.ms.config.Level;
import com.tellator.ms.config.SentryWeapon;
import com.tellator.ms.entity.ai.SteerAgent;
import com.tellator.ms.entity.ai.Shooter;
import com.tellator.ms.game.actor.particle.ShardPool;
import com.tellator.ms.actor2.Glow;
import com.tellator.ms.actor2.MultiAnimationActor;
import com.tellator.ms.actor2.SentrySprite;
import com.tellator.ms.actor2.SpriteSet;
import com.tellator.ms.animation.BarrelRecoilAnimation;
import com.tellator.ms.animation.HeadRecoilAnimation;
import com.tellator.ms.animation.CableAnimation;
import com.tellator.ms.animation.BaseRecoilAnimation;
import com.tellator.ms.animation.SpawnRegistry;
import com.tellator.ms.animation.WeightedFrameAnimation;
import com.tellator.ms.a.b.sentry.HazardEffect;
import com.tellator.ms.a.b.sentry.Sentry.State;
import com.tellator.ms.ambience.EffectRenderer;
import com.tellator.ms.splash.GameGlobals;
import com.tellator.ms.hud.GameHud;
import com.tellator.ms.hud.SessionScreen;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.common.Colors;
import com.tellator.sandcat.common.CountdownTimer;
import com.tellator.sandcat.common.Direction;
import com.tellator.sandcat.common.Geometry;
import com.tellator.sandcat.common.JitterAction;
import com.tellator.sandcat.common.TaskScheduler;
import com.tellator.sandcat.common.arrays.ArrayPicker;
import com.tellator.sandcat.util.TintedDrawable;

/**
 * A Combatant that can be retracted for a charge period, during which behavior, firing and most
 * per-frame updates are skipped. While deployed it shows a status image and may become the single
 * static current sentry.
 */
public class Sentry extends com.tellator.ms.a.b.sentry.Sentry
{
    /**
     * Timer that toggles the warning light
     */
    private final CountdownTimer blinkTimer = new CountdownTimer(0.15f, true);
    /**
     * Timer that triggers the spark effect while the health is low
     */
    private final JitterAction pulseTimer = new JitterAction(1f, 0.5f, true);
    /**
     * Shared image that draws the Glow renderer
     */
    private static Image placeholderImage;
    /**
     * Sentry the player is currently repairing
     */
    private static Sentry current;
    /**
     * Hit bounds
     */
    private static final Rectangle bounds = new Rectangle(11f, 1f, 10f, 17f);
    /**
     * Tint applied to the sentry when it gets equipped
     */
    protected static final Color readyColor = new Color(Colors.channelLookup[235],
            Colors.channelLookup[235], Colors.channelLookup[76], 1f);
    /**
     * Tint applied to the sentry when its health gets low
     */
    protected static final Color alertColor = Colors.VERMILION;
    /**
     * Color of the bar drawn while retracted
     */
    protected static final Color chargeColor = new Color(Colors.channelLookup[56],
            Colors.channelLookup[174], Colors.channelLookup[56], 1f);
    /**
     * To store a reference to the fire sequence callback
     */
    private Runnable fireSequence;               
    /**
     * Whether the area effect is applied when the sentry dies
     */
    public boolean blastOnDeath = true;
    /**
     * Delay before the alarm sound is played
     */
    private float malfunctionDelay;
    /**
     * To store a reference to the alarm task
     */
    private Task malfunctionTask;
    /**
     * Health at or below which the sentry counts as damaged
     */
    public int healthThreshold;
    /**
     * Image that holds the status icons
     */
    private Image statusImage;            
    /**
     * Whether this sentry has been equipped
     */
    private boolean deployed;
    /**
     * Whether repair is active
     */
    private boolean repairingActive;
    /**
     * Timer for the retracted state
     */
    private CountdownTimer chargeTimer;
    /**
     * Whether the warning light blinks
     */
    private boolean flashing;                        
    /**
     * Whether the warning light is currently shown
     */
    private boolean iconVisible;
    /**
     * Whether the sentry is retracted
     */
    private boolean retracted; 
    /**
     * Low health state of the previous update
     */
    private boolean wasLow;
    /**
     * First retract animation
     */
    private WeightedFrameAnimation openingAnimation;
    /**
     * Second retract animation
     */
    private WeightedFrameAnimation firingAnimation;
    /**
     * Third retract animation
     */
    private WeightedFrameAnimation closingAnimation;
    /**
     * Copy of the skin saved before retracting
     */
    private SpriteSet savedStats;
    /**
     * Reciprocal of the retract duration
     */
    private float chargeScale;

    /**
     * Creates a new Sentry instance with the given configuration
     * 
     * @param x
     *            Initial X position of this sentry
     * @param y
     *            Initial Y position of this sentry
     * @param glow
     *            Glow data
     * @param health
     *            Initial health, passed on to the superclass
     */
    public Sentry(float x, float y, Glow glow, int health)
    {
        super(x, y, glow, health);
        setState(new Shooter());
        if (GameGlobals.session.soundOn)
        {
            // Read only when soundOn is set, and Float.parseFloat throws if the overlay value is
            // not a number. Without a siren malfunctionTask stays null, which scheduleEquip checks
            // before scheduling.
            malfunctionDelay = Float.parseFloat(SandCatGame.getAssets()
                    .getEntry("sentry_malfunction").params);
            malfunctionTask = new SentryAlarmTask(this);
        }
        // Every sentry shares the one static bounds rectangle, so changing it through one instance
        // changes all of them.
        hitBox = bounds;
        hitRadius = 4f;
        steering.turnRate = 1.5f;
    }

    /**
     * Creates the shared placeholder image if it doesn't exist yet
     */
    public static void initPlaceholder()
    {
        // Only the first call creates the icon; later calls keep the existing shared instance.
        if (placeholderImage == null)
        {
            placeholderImage = new SentryIcon();
        }
    }

    @Override
    protected TextureRegion[] getFrames(int index)
    {
        return SessionAssets.sentryFire[index];
    }

    /**
     * Obtains a new pooled Sentry instance
     * 
     * @return Created sentry
     */
    public static Sentry obtainSentry()
    {
        // The pooled object is cast to Sentry. Only the pool, the limited flag, the painter and
        // the lighting are set here.
        ShardPool pool = ShardPool.getInstance();
        Sentry sentry = (Sentry) pool.obtain();
        sentry.clearLastLife();
        SessionScreen session = GameGlobals.session;
        sentry.setPool(pool);
        sentry.setLimited(false);
        sentry.painter = session.getGameMap();
        sentry.setLighting(session.getGameMap().getTintCycle());
        return sentry;
    }

    /**
     * Gets the initialized placeholder image
     * 
     * @return Instance of placeholder image
     */
    public static Image getPlaceHolder()
    {
        return placeholderImage;
    }

    /**
     * Gets the sentry that is currently being repaired
     * 
     * @return Current sentry
     */
    public static Sentry getCurrent()
    {
        return current;
    }

    /**
     * Returns whether there's an initialized placeholder image
     * 
     * @return True if no placeholder image instance was initialized
     */
    public static boolean hasNoPlaceholder()
    {
        return placeholderImage == null;
    }

    /**
     * Creates the status image shown above the sentry
     */
    private void createStatusImage()
    {
        AtlasRegion stop = SessionAssets.warning;
        AtlasRegion lower = SessionAssets.ammoIcon;
        // The warning icon goes first because SentryGlowDrawable pulses and raises only part 0;
        // the ammo icon is part 1.
        SentryGlowDrawable glowRow = new SentryGlowDrawable(this, 4f, 0,
                stop, lower);
        TintedDrawable shadowCases = new SentryBarDrawable(this,
                GameHud.shadowColor, SessionAssets.pixel, glowRow);
        shadowCases.padding = 6f;
        Image shadows = new Image(shadowCases);
        statusImage = shadows;
        shadows.setTouchable(Touchable.disabled);
        shadows.setScale(2f);
    }

    /**
     * Starts the fire sequence; the time left after the walk animations is
     * split into thirds
     * 
     * @param totalTime
     *            Desired total animation duration
     */
    protected void startFireSequence(float totalTime)
    {
        for (Animation anim : SpawnRegistry.walkAnimations)
        {
            // Each walk animation's getAnimationDuration() value is subtracted and the rest is split into thirds.
            // Example: totalTime 3 with values 0.4 and 0.2 leaves 2.4, so each third is 0.8.
            totalTime -= anim.getAnimationDuration();
        }
        totalTime /= 3f;
        MultiAnimationActor renderer = getRenderer();
        renderer.setFrozen(3, true);
        renderer.playAnimation(3, SpawnRegistry.walkAnimations[0], 0);
        renderer.setEnabled(4, false);
        renderer.playAnimation(2, SpawnRegistry.attackAnimations[0], 0);
        renderer.setActive(2, false);
        boolean siren = GameGlobals.session.soundOn;
        if (siren)
        {
            SandCatGame.lifecycle.playSound(
                    SessionAssets.sentryBuildSounds[0], getVolume());
        }
        // The reference is kept so die() can cancel it. Step 0 runs after one third plus the first
        // walk animation's getAnimationDuration(), and the same third is its delay before step 2.
        fireSequence = new SentryFireSequence(this, siren, renderer, totalTime);
        postRunnable(fireSequence,
                totalTime + SpawnRegistry.walkAnimations[0].getAnimationDuration());
    }

    @Override
    public boolean fireEvent()
    {
        boolean fired;
        // retracted is checked first, so super.fireEvent is not called at all while retracted and
        // the result is false.
        if (!retracted && (fired = super.fireEvent()))
        {
            SpriteSet anim = getRenderer().getSkin();
            // After a shot, a legRand above 5 drops by 5. Values of 5 or less are left as they
            // are.
            if (anim.legRand > 5)
                anim.legRand -= 5;
        }
        else
            fired = false;
        return fired;
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);
        if (statusImage != null && statusImage.hasParent())
            updateStatusImage();
    }

    @Override
    protected void updateAgent(float delta, SteerAgent behavior)
    {
        // Behavior is suspended for the whole retracted period.
        if (!retracted)
        {
            super.updateAgent(delta, behavior);
        }
    }

    @Override
    public void updateUnit(float delta)
    {
        super.updateUnit(delta);
        if (retracted)
        {
            // While retracted, only the charge timer advances. When it fires, the sentry comes
            // back. Blinking, sparks and repair checks are skipped for that frame.
            if (chargeTimer.tick(delta))
            {
                endRetract();
            }
            return;
        }
        boolean low = isBelowThreshold();
        if (flashing)
        {
            // Sleeve regions toggle on each blinkTimer tick, so one on-off cycle takes two ticks.
            if (!blinkTimer.tick(delta))
                ;
            else
            {
                SpriteSet anim = getRenderer().getSkin();
                if (!iconVisible)
                {
                    anim.sleeveRegions = SessionAssets.sentryLight;
                }
                else
                    anim.sleeveRegions = null;
                iconVisible = !iconVisible;
            }
        }
        else if (!deployed)
        {
            // The alert tint starts only on the frame health first reaches the threshold, since
            // wasLow holds the previous frame's low state. This happens only before deployment
            // and while not already flashing.
            if (low && !wasLow)
            {
                getRenderer().getSkin().tintLegs = alertColor;
                flashing = true;
            }
        }
        else
            wasLow = false;
        // Particle layer 3 is the one drawOverlay draws.
        if (low && pulseTimer.tick(delta))
        {
            spawnDecal(3, MathUtils.random(1));
            if (GameGlobals.session.soundOn)
            {
                SandCatGame.lifecycle.playSound(
                        ArrayPicker.pick(SessionAssets.sparkSounds),
                        getVolume());
            }
        }
        if (deployed)
        {
            SessionScreen session = GameGlobals.session;
            GameHud hud = session.getHud();
            // setRepairing runs only when the overlap result changes, so the HUD is not reset
            // every frame.
            boolean repairing = getHitBounds().overlaps(
                    session.getPlayer().getHitBounds());
            if (repairing)
            {
                if (!repairingActive)
                    setRepairing(true);
            }
            else if (repairingActive)
                setRepairing(false);
            repairingActive = repairing;
        }
        else if (repairingActive)
        {
            // A sentry that is no longer deployed gives up the repair controls.
            setRepairing(false);
            repairingActive = false;
        }
        // wasLow follows health only while not deployed.
        if (!deployed)
            wasLow = low;
    }

    @Override
    public void draw(Batch batch, float xOffset)
    {
        super.draw(batch, xOffset);
        if (retracted && !isDead())
        {
            // The bar shows charge progress. Example: duration 2 gives chargeScale 0.5, so after 1
            // second elapsed the bar is half full.
            drawHealthBar(batch, chargeTimer.elapsed * chargeScale, chargeColor);
        }
    }

    @Override
    protected void drawOverlay(EffectRenderer effects, Batch s, float xOffset)
    {
        super.drawOverlay(effects, s, xOffset);
        effects.drawParticles(3, s, xOffset);
    }

    @Override
    public void startMoving()
    {
    }

    @Override
    public void stopMoving()
    {
    }

    @Override
    public void setAction(Level action)
    {
        // The type check runs before super.setAction, so a rejected action is never stored. The
        // skin must be a SentrySprite or the cast fails.
        if (!(action instanceof SentryWeapon))
        {
            throw new RuntimeException("Sentry can only use a SentryFirearm");
        }
        super.setAction(action);
        SentryWeapon firearm = (SentryWeapon) action;
        SentrySprite sprite = (SentrySprite) getRenderer().getSkin();
        sprite.frontRegions = SessionAssets.sentryBarrel;
        sprite.legRegions = SessionAssets.sentryHead;
        setTurnSpeed(firearm.range);
    }

    /**
     * Retracts the sentry and plays the fire sequence; it comes back when the
     * charge timer runs out
     */
    public void startCharging()
    {
        retracted = true;
        SentryWeapon firearm = (SentryWeapon) getCurrentAction();
        MultiAnimationActor renderer = getRenderer();
        SpriteSet sprite = renderer.getSkin();
        // The skin is copied so endRetract can restore it. The copy object is reused after the
        // first charge.
        if (savedStats == null)
        {
            savedStats = new SpriteSet(sprite);
        }
        else
        {
            savedStats.copyFrom(sprite);
        }
        sprite.tintLegs = new Color(sprite.tintHead);
        if (chargeTimer == null)
        {
            chargeTimer = new CountdownTimer();
        }
        // The duration must be set before createAnimations, which reads it. A turnRate of 0 makes
        // chargeScale infinite rather than throwing.
        chargeTimer.duration = firearm.turnRate;
        chargeScale = 1f / firearm.turnRate;
        createAnimations();
        renderer.setEnabled(0, false);
        renderer.setEnabled(5, false);
        // All six layers, 0 to 5, are unfrozen and made non-cyclic for the fire sequence.
        for (int i = 0; i < 6; i++)
        {
            renderer.setFrozen(i, false);
            renderer.setCyclic(i, false);
        }
        startFireSequence(firearm.turnRate);
    }

    /**
     * Method to create and set the animations for the charge-retract
     */
    protected void createAnimations()
    {
        // New curve objects are made on every charge, all sized to chargeTimer.duration.
        openingAnimation = new BaseRecoilAnimation(chargeTimer.duration);
        firingAnimation = new BarrelRecoilAnimation(chargeTimer.duration);
        closingAnimation = new HeadRecoilAnimation(chargeTimer.duration);
    }

    @Override
    public void onTurnEnd()
    {
        super.onTurnEnd();
        getRenderer().playAnimation(0, CableAnimation.getInstance(), 0);
    }

    @Override
    public void die()
    {
        super.die();
        if (repairingActive)
        {
            setRepairing(false);
            repairingActive = false;
        }
        // The pending fire sequence is cancelled only if still retracted. Clearing retracted stops
        // the charge bar and the charge timer.
        if (retracted)
        {
            GameGlobals.session.delayedTasks.cancel(fireSequence);
            retracted = false;
        }
        MultiAnimationActor ma = getRenderer();
        SpriteSet sprite = ma.getSkin();
        for (int i = 0; i < 6; i++)
        {
            // Only layer 5 stays enabled, showing sentryDBase.
            ma.setEnabled(i, i == 5);
        }
        sprite.setRegions(5, SessionAssets.sentryDBase);
        if (blastOnDeath)
        {
            GameGlobals.session.getController().blastFromSource(this,
                    getCenterX(), getCenterY(), 120f, 75, new Unit[0]);
        }
        if (statusImage != null && statusImage.hasParent())
        {
            hideStatus();
        }
        flashing = false;
        if (deployed)
        {
            // The malfunction task is only scheduled once deployed, so it is only cancelled then.
            GameGlobals.session.delayedTasks.cancel(malfunctionTask);
        }
    }

    @Override
    protected HazardEffect createOverlay()
    {
        return null;
    }

    @Override
    public void revive()
    {
        super.revive();
        // A revived sentry that has charged before starts retracted and charges again from zero.
        // chargeTimer exists only after startCharging has run.
        if (chargeTimer != null)
        {
            retracted = true;
            chargeTimer.elapsed = 0f;
        }
    }

    /**
     * Gets the length of the current weapon
     * 
     * @return Current attack range
     */
    public float getRange()
    {
        return getCurrentAction().length;
    }

    public void onRepairEnd(Unit pointer)
    {
        if (statusImage == null)
            return;
        statusImage.clearActions();
        statusImage.addAction(Actions.alpha(1f, 0.25f, Interpolation.sine));
    }

    public void onRepairStart(Unit pointer)
    {
        if (statusImage == null)
            return;
        statusImage.clearActions();
        statusImage.addAction(Actions.alpha(0.25f, 0.25f, Interpolation.sine));
    }

    @Override
    protected Level defaultAction()
    {
        return null;
    }

    public void onRepaired(Unit lifted)
    {
        Level action = getCurrentAction();
        // getCurrentAction() must not be null here, since defaultAction() returns null.
        setActionCount(action, action.ammo);
        deployed = false;
        if (statusImage != null)
        {
            hideStatus();
        }
        flashing = false;
        GameGlobals.session.delayedTasks.cancel(malfunctionTask);
    }

    /**
     * Fades out the status image and removes it
     */
    protected void hideStatus()
    {
        statusImage.clearActions();
        statusImage.addAction(Actions.sequence(Actions.alpha(0f, 0.25f, Interpolation.sine),
                Actions.removeActor()));
    }

    /**
     * Checks whether the Sentry health is at or below the threshold
     * 
     * @return True if the current health is at or below the threshold
     */
    protected boolean isBelowThreshold()
    {
        // A health equal to the threshold counts as low.
        return getHealth() <= healthThreshold;
    }

    @Override
    protected void scheduleEquip()
    {
        super.scheduleEquip();
        // The status image is created once and reused on later equips.
        if (statusImage == null)
        {
            createStatusImage();
        }
        if (statusImage != null)
        {
            statusImage.getColor().a = 0f;
            statusImage.addAction(Actions.alpha(1f, 0.25f, Interpolation.sine));
        }
        GameGlobals.session.getHud().getOverlay().addActor(statusImage);
        getRenderer().getSkin().tintLegs = readyColor;
        flashing = true;
        wasLow = false;
        // The alarm is scheduled only on the first equip and is cancelled first so it never runs
        // twice. deployed must be set after this check.
        if (malfunctionTask != null && !deployed)
        {
            GameGlobals.session.delayedTasks.cancel(malfunctionTask);
            postRunnable(malfunctionTask, malfunctionDelay,
                    TaskScheduler.INFINITE);
        }
        deployed = true;
    }

    @Override
    protected boolean hasSoundTask()
    {
        return false;
    }

    /**
     * Signals the Sentry to show up again
     */
    protected void endRetract()
    {
        retracted = false;
        MultiAnimationActor ma = getRenderer();
        // This needs savedStats from startCharging; it restores the skin to its state before the
        // charge.
        ma.getSkin().copyFrom(savedStats);
        for (int i = 0; i < 6; i++)
        {
            ma.setCyclic(i, true);
            ma.playAnimation(i, null, 0);
            ma.setFrozen(i, false);
        }
        ma.setEnabled(0, true);
        ma.setEnabled(5, true);
        setDirection(Direction.SOUTHEAST);
    }

    /**
     * Positions the status image above the sentry
     */
    protected void updateStatusImage()
    {
        Vector2 v = Geometry.tmpVector;
        v.set(getX(), getY(Align.top));
        getStage().stageToScreenCoordinates(v);
        if (statusImage.getStage() != null)
        {
            statusImage.getStage().screenToStageCoordinates(v);
            statusImage.setPosition(v.x, v.y);
            statusImage.moveBy(18f, -50f);
        }
    }

    /**
     * Shows or hides the repair controls for this sentry
     * 
     * @param repairing
     *            Whether the sentry is being repaired
     */
    protected void setRepairing(boolean repairing)
    {
        GameHud hud = GameGlobals.session.getHud();
        if (repairing)
        {
            hud.setMode(State.REPAIRING);
            hud.showFireButton();
            // The first overlapping sentry stays current until it stops being repaired itself.
            // Other sentries only toggle the HUD.
            if (current == null)
                current = this;
        }
        else
        {
            hud.hideFireButton();
            if (current == this)
                current = null;
        }
    }

    @Override
    protected void setMaxHealthValue(int maxHealth)
    {
        super.setMaxHealthValue(maxHealth);
        // The threshold is 40 percent of max health, truncated, with a cap of 40. Examples: 50
        // gives 20, 33 gives 13, 200 gives 40.
        healthThreshold = Math.min((int) (maxHealth * 0.4f), 40);
    }

    /**
     * Radius of the turret's hit area around its centre, set at construction.
     */
    protected float hitRadius;

    /**
     * Turning of the turret head.
     */
    protected final Steering steering = new Steering();

    /**
     * How the turret head turns toward its aim.
     */
    protected static class Steering
    {
        /**
         * Turn rate of the head, set at construction.
         */
        public float turnRate;
    }
}
