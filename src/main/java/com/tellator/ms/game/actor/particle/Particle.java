/*
 * A pooled walker unit that chases a host unit, plays animations on renderer layers 2 and 3, deals
 * a delayed 20-damage hit to its host and scales its pickup drops down as the death counter grows.
 * create takes an instance from PhantomPool or ParticlePool, and obtainFrom resets it for reuse.
 * fireEvent starts PhantomAnimation on layer 2 and schedules expiryTask, while updateUnit keeps
 * touching current so that task only hits while the unit overlaps its host. die, beginTurn and
 * updateUnit clear activated again. The counters, spawn chances, firstRun and activeParticles are
 * static, so every instance shares them until the reset methods run.
 */
package com.tellator.ms.game.actor.particle;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.Timer;
import com.tellator.ms.achievement.Achievements;
import com.tellator.ms.assets.SessionAssets;
import com.tellator.ms.config.MeleeBase;
import com.tellator.ms.config.Projectile;
import com.tellator.ms.config.ArmedProjectile;
import com.tellator.ms.config.WeaponRegistry;
import com.tellator.ms.actor.PlayerWalker;
import com.tellator.ms.actor.Unit;
import com.tellator.ms.entity.ai.SteerAgent;
import com.tellator.ms.entity.ai.TargetSeeker;
import com.tellator.ms.pickup.BeaconPickup;
import com.tellator.ms.pickup.CrowbarPickup;
import com.tellator.ms.actor2.AnimationListener;
import com.tellator.ms.actor2.MultiAnimationActor;
import com.tellator.ms.animation.FlashAnimation;
import com.tellator.ms.animation.SleeveAnimation;
import com.tellator.ms.animation.PhantomAnimation;
import com.tellator.ms.a.b.sentry.Sentry;
import com.tellator.ms.mapdecor.Obstacle;
import com.tellator.ms.profile.ProfileFlags;
import com.tellator.ms.profile.ProfileRev2;
import com.tellator.ms.splash.GameGlobals;
import com.tellator.ms.hud.SessionScreen;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.common.Collision;
import com.tellator.sandcat.common.Direction;
import com.tellator.sandcat.common.Flags;
import com.tellator.sandcat.common.arrays.ArrayPicker;
import com.tellator.sandcat.common.collection.ListenerList;
import com.tellator.sandcat.counter.StallCounter;
import com.tellator.sandcat.common.collections.MapUtil;

public class Particle extends PlayerWalker {

    /**
     * Incremented by every die call, including calls on a unit that is already dead. spawnScale
     * reads it, and only resetFrameCount sets it back to 0.
     */
    private static int frameCount;
    /**
     * Counts onHit calls, which onMessage makes only for killing shots owned by the player.
     */
    private static int hitCount;

    /**
     * Gates the crowbar drop in tryDropPickup. Its tick receives a chance already multiplied by
     * spawnScale.
     */
    private static final StallCounter spawnLimiterA = new StallCounter(10);
    private static final StallCounter spawnLimiterB = new StallCounter(12);
    /**
     * Base chances before spawnScale: A is for the crowbar, B is for the beacon, and C replaces B
     * while firstRun holds. Example: with 20 counted deaths, B becomes 0.001 × 0.34 = 0.00034.
     */
    private static float spawnChanceA = 0.003F;
    private static float spawnChanceB = 0.001F;
    private static float spawnChanceC = 0.0085F;
    /**
     * While this is true, each construction reads it again from the profile. Once it is false,
     * nothing here makes it true again.
     */
    private static boolean firstRun = true;

    /**
     * Kept in step with the unit's active state by registerActive.
     */
    private static final Array<Particle> activeParticles = new ListenerList();
    private static final Array<Particle> pendingParticles = new ListenerList();

    /**
     * Set by assignHost. It is the unit that scheduleExpiry damages and that updateUnit tests for
     * overlap.
     */
    private Unit host;
    /**
     * True from a successful fireEvent until die, beginTurn or updateUnit clears it. While it is
     * true, fireEvent does nothing.
     */
    private boolean activated;
    /**
     * Set by setHost and cleared by die, so setHost swaps the host at most once per life.
     */
    private boolean finished;

    private ParticleType particleType;

    private final AnimationListener animListener;
    /**
     * There is one task per instance, so fireEvent can cancel an earlier run before it schedules a
     * new one.
     */
    private final Timer.Task expiryTask = new ExpiryTask(this);

    /**
     * Written each update only while a host is set, so with no host it keeps its last value.
     */
    boolean touching;

    public Particle(float x, float y, MultiAnimationActor renderer, int health) {
        super(x, y, renderer, health);

        if (firstRun) {
            long storedFlags = ProfileFlags.getLongFlags("mS");
            // Once bit 2048 is present in the stored flags, the first-run state ends.
            firstRun = !Flags.hasFlags(storedFlags, 2048L);
        }

        autoResume = false;
        // Created once and attached again by setAnimator to each renderer this unit receives.
        animListener = this.createListener();
    }

    /**
     * create does not store the type, so the caller sets it with setType. PHANTOM comes from
     * PhantomPool and every other type comes from ParticlePool.
     */
    public static Particle create(ParticleType particleType) {
        Particle particle;

        switch (particleType) {
            case PHANTOM:
                particle = PhantomParticle.obtain();
                break;
            default:
                particle = obtainFrom(ParticlePool.getInstance());
                particle.setIdleSounds(SessionAssets.zombieIdleSounds);
        }

        return particle;
    }

    /**
     * Readies a pooled instance for a new life: input off, revived, last-life state cleared and
     * the source pool recorded with setPool.
     */
    protected static Particle obtainFrom(Pool pool) {
        Particle particle = (Particle)pool.obtain();
        particle.input.enabled = false;
        particle.revive();
        particle.clearLastLife();
        particle.setPool(pool);
        return particle;
    }

    public static final void disableFirstRun() {
        firstRun = false;
    }

    public static final Array getActiveParticles() {
        return activeParticles;
    }

    public static final Array getPendingParticles() {
        return pendingParticles;
    }

    public static int getHitCount() {
        return hitCount;
    }

    public static final boolean isFirstRun() {
        return firstRun;
    }

    public static void resetFrameCount() {
        frameCount = 0;
    }

    public static void resetHitCount() {
        hitCount = 0;
    }

    @Override
    public boolean fireEvent() {
        // Returns false without calling super when the unit is already activated or dead.
        boolean applied = false;

        if (!activated && !isDead()) {
            activated = true;
            MultiAnimationActor renderer = this.getRenderer();
            Animation animation = PhantomAnimation.getInstance();
            renderer.playAnimation(2, animation, 0);

            // Layer 3 plays only when the skin has sleeve regions. TriggerListener sets drawMode
            // back to 1 when it is called for layer 3.
            if (renderer.getSkin().sleeveRegions != null) {
                renderer.playAnimation(3, SleeveAnimation.getInstance(), 0);
                renderer.drawMode = 2;
            }

            // Cancelling first stops a pending hit from an earlier activation. The delay is three
            // PhantomAnimation frames, so frames of 0.1 s give 0.3 s.
            GameGlobals.session.tasks.cancel(expiryTask);
            GameGlobals.session.tasks.schedule(expiryTask,
                    animation.getFrameDuration() * 3);
            applied = super.fireEvent();
        }

        return applied;
    }

    @Override
    public void notifyListener() {
        super.notifyListener();
    }

    @Override
    public void setAnimator(MultiAnimationActor target) {
        super.setAnimator(target);

        // Pools build units with a null renderer, so a null target is skipped. FlashAnimation
        // starts on layer 2, and TriggerListener restarts it there.
        if (target != null) {
            target.frameListener = animListener;
            target.playAnimation(2, FlashAnimation.getInstance(), 0);
        }
    }

    @Override
    protected void attachTo(Obstacle obstacle, Direction side) {
        // super is not called, so only a TargetSeeker agent reacts to the obstacle.
        SteerAgent agent = getState();

        if (agent instanceof TargetSeeker) {
            ((TargetSeeker)agent).avoidObstacle(obstacle, side);
        }
    }

    @Override
    public void onMessage(Projectile shot) {
        if (shot != null) {
                // Health is read before super.onMessage applies the damage. Example: health 30 and
                // damage 30 count as a kill, while damage 29 does not.
                if (getHealth() - shot.damage <= 0 &&
                        shot.owner == GameGlobals.session.getPlayer()) {
                    onHit(shot);
                }

            super.onMessage(shot);
        }
    }

    @Override
    protected boolean tryDropPickup(float x, float y) {
        // Stays true only when super dropped something. Crowbar and beacon drops still return
        // false.
        boolean dropped = false;
        SessionScreen session = GameGlobals.session;

        if (!super.tryDropPickup(x, y)) {
            // Because of short-circuit order, the limiter ticks only when auto-loot is on and the
            // player lacks weapons[0].
            if (session.isAutoLoot() && !session.getPlayer().hasAction(WeaponRegistry.weapons[0]) &&
                    spawnLimiterA.tick(spawnChanceA * this.spawnScale())) {
                CrowbarPickup crowbarPop = Pools.obtain(CrowbarPickup.class);
                session.addEffect(crowbarPop, x, y);
            } else if (session.hasBeacons() && spawnLimiterB.tick((
                    firstRun ? spawnChanceC : spawnChanceB) * this.spawnScale())) {
                ProfileRev2 profile = ProfileRev2.current;
                long currentSave = MapUtil.getLong(profile.lV, "mS", 0L);
                boolean caught = Flags.hasFlags(currentSave, 16L);

                // The beacon drops only while bit 16 of the saved value is clear.
                if (!caught) {
                    BeaconPickup pickup = Pools.obtain(BeaconPickup.class);
                    session.addEffect(pickup, x, y);
                }
            }
        } else {
            dropped = true;
        }

        return dropped;
    }

    @Override
    protected void wrapToCameraEdge() {
        super.wrapToCameraEdge();
        SteerAgent agent = getState();

        // Wrapping moves the unit, so the seeker's path is recomputed from the new position.
        if (agent instanceof TargetSeeker) {
            ((TargetSeeker)agent).updatePath();
        }
    }

    protected void playSound() {
        SandCatGame.lifecycle.playSound(
                ArrayPicker.pick(SessionAssets.zombieDeathSounds), this.getVolume());
    }

    @Override
    protected float getDropChance() {
        // Example: with 10 counted deaths the scale is 1 − 0.5 × 0.66 = 0.67, so a 0.1 chance
        // becomes 0.067.
        return super.getDropChance() * spawnScale();
    }

    @Override
    public void die() {
        // Work that belongs only to the moment of death runs once. Repeat calls skip it but still
        // reach super.die and the counter.
        if (!this.isDead()) {
            finished = false;

            if (activated) {
                // Cancelling stops a scheduled expiry hit after death.
                GameGlobals.session.tasks.cancel(expiryTask);
                activated = false;
            }

            try {
                // The sound needs sound on, health above −12 and a 1-in-3 roll. Example: health −5
                // can play a sound, while −12 cannot.
                if (GameGlobals.session.soundOn && this.getHealth() > -12 &&
                        MathUtils.randomBoolean(0.33F)) {
                    this.playSound();
                }
            } catch (Exception ex) {
            }
        }

        super.die();
        ++frameCount;
    }

    /**
     * The argument is the host to avoid, and swapHost picks the new host.
     */
    public void setHost(Unit host) {
        if (!finished) {
            swapHost(host);
            finished = true;
        }
    }

    /**
     * A speed below half walks with the alternate animation and uses the alternate speed slot.
     */
    public void setBelowHalf(boolean belowHalf) {
        setAlternateAnim(belowHalf);
    }

    public void setType(ParticleType type) {
        particleType = type;
    }

    protected void onHit(Projectile shot) {
        SessionScreen session = GameGlobals.session;
        session.progress.kills++;
        Achievements.increment("ACHIEVEMENT_ID_1", 1);
        // For any other shot type the owner is cast to Sentry below, so that owner must be a
        // Sentry.
        boolean special = shot instanceof ArmedProjectile;

        // Unlocks only for an activated unit, and only when the shot is an ArmedProjectile or the
        // owner's current action is not a MeleeBase.
        if (activated && (special || !(((Sentry)shot.owner).getCurrentAction() instanceof MeleeBase))) {
            Achievements.unlock("ACHIEVEMENT_ID_2");
        }

        if (special) {
            session.progress.eliteKills++;
            Achievements.increment("ACHIEVEMENT_ID_3", 1);
        }

        ++hitCount;
    }

    protected final AnimationListener createListener() {
        return new TriggerListener(this);
    }

    public boolean tryTransform() {
        boolean transformed = false;

        // Proceeds when a 25% roll fails, so about 3 in 4 calls retarget when the agent is a
        // TargetSeeker.
        if (!MathUtils.randomBoolean(1 - 0.75F)) {
            SteerAgent state = getState();

            if (state instanceof TargetSeeker) {
                ((TargetSeeker)state).retargetNearest();
                transformed = true;
            }
        }

        return transformed;
    }

    // Drops from 1 towards 0.34 as the death count approaches 20
    protected final float spawnScale() {
        // Past 20 deaths the clamp holds the scale at 0.34.
        return 1 - MathUtils.clamp(frameCount, 0, 20) / 20.0F *
                0.66F;
    }

    public Unit getHost() {
        return host;
    }

    public ParticleType getType() {
        return particleType;
    }

    public boolean isActivated() {
        return activated;
    }

    public boolean isFinished() {
        return finished;
    }

    public void scheduleExpiry() {
        if (host != null) {
            // The shot goes straight to host.onMessage and is freed right after that call, so it
            // is valid only during the call.
            Projectile shot = Pools.obtain(Projectile.class);
            shot.owner = this;
            shot.damage = 20;
            host.onMessage(shot);
            Pools.free(shot);
        }
    }

    // Picks a new host among the other units, skipping the old host and this one
    public void swapHost(Unit host) {
        // Copies the shared list so that the removals do not alter it.
        Array<Unit> units = new Array<Unit>(this.getActiveUnits());

        if (host != null) {
            units.removeValue(host, true);
        }

        units.removeValue(this, true);
        // An empty list gives null, and the host then stays unchanged.
        Unit candidate = units.random();

        if (candidate != null) {
            this.assignHost(candidate);
        }

        // The cast is unconditional, so the state must be a TargetSeeker here.
        TargetSeeker agent = (TargetSeeker)super.getState();
        agent.beginSeek();
    }

    public void assignHost(Unit host) {
        this.host = host;

        // A dead host makes an idle unit start moving. A null host is stored and passed on as the
        // target.
        if (host != null && host.isDead() && !this.isMoving()) {
            this.startMoving();
        }

        SteerAgent agent = getState();

        if (agent != null && agent instanceof TargetSeeker) {
            ((TargetSeeker)agent).setTarget(host);
        }
    }

    @Override
    protected void registerActive(boolean active) {
        super.registerActive(active);

        if (active) {
            activeParticles.add(this);
        } else {
            activeParticles.removeValue(this, true);
        }
    }

    @Override
    public void updateUnit(float delta) {
        super.updateUnit(delta);

        if (host != null) {
            // ExpiryTask reads this value when it fires.
            touching = Collision.overlaps(this, host);
        }

        MultiAnimationActor renderer = this.getRenderer();

        if (renderer != null) {
            Animation animation = renderer.getAnimation(2);

            // Once layer 2 leaves PhantomAnimation, for example after TriggerListener restarts
            // FlashAnimation, activated clears without cancelling expiryTask.
            if (activated && !(animation instanceof PhantomAnimation)) {
                activated = false;
            }
        }
    }

    @Override
    protected void beginTurn(float duration) {
        super.beginTurn(duration);

        // A turn ends the activation and cancels its pending hit.
        if (activated) {
            activated = false;
            GameGlobals.session.tasks.cancel(expiryTask);
        }
    }
}
