/*
 * Sentry is a walking unit that holds ammo counts per weapon type, switches between weapons (Level
 * objects) and fires them. It also runs one activity at a time from State: shooting, looting a
 * LootTable or being repaired. Each frame updateUnit moves that activity forward: it fires bursts,
 * finishes repairs after a fixed time and retries a shot that waited for the unit to turn. act
 * counts the charge time of a shot and, after each fireEvent, the delay before the unit is idle
 * again. fireEvent spends ammo, tells listeners2 and shows a muzzle-flash spark that endAction
 * removes. Looting runs on reposted Timer tasks: LootTask hands out materials in shuffled order
 * and ShootTask spawns particles until stopLooting cancels both.
 */
package com.tellator.ms.a.b.sentry;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.tellator.ms.assets.CommonAssets;
import com.tellator.ms.assets.SessionAssets;
import com.tellator.ms.assets.WeaponAssets;
import com.tellator.ms.config.WeaponAction;
import com.tellator.ms.config.Level;
import com.tellator.ms.config.Projectile;
import com.tellator.ms.config.SentryWeapon;
import com.tellator.ms.config.SentryLevel;
import com.tellator.ms.config.ThrowWeapon;
import com.tellator.ms.config.WeaponRegistry;
import com.tellator.ms.actor.PlayerWalker;
import com.tellator.ms.actor.SentryState;
import com.tellator.ms.actor.Unit;
import com.tellator.ms.game.actor.particle.Particle;
import com.tellator.ms.input.ScreenListener;
import com.tellator.ms.actor2.Glow;
import com.tellator.ms.actor2.MultiAnimationActor;
import com.tellator.ms.actor2.SentrySprite;
import com.tellator.ms.actor2.SpriteSet;
import com.tellator.ms.actor2.TintedSprite;
import com.tellator.ms.actor2.Tracer;
import com.tellator.ms.animation.HazardEffects;
import com.tellator.ms.ambience.EnvironmentEffects;
import com.tellator.ms.ambience.Spark;
import com.tellator.ms.splash.GameGlobals;
import com.tellator.ms.hud.LevelTable;
import com.tellator.ms.hud.LootTable;
import com.tellator.ms.hud.SessionScreen;
import com.tellator.ms.f.b.c.material.Material;
import com.tellator.ms.g.popup.WeaponSwitcher;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.common.Colors;
import com.tellator.sandcat.common.Direction;
import com.tellator.sandcat.common.Geometry;
import com.tellator.sandcat.common.collection.ListenerList;

public class Sentry extends PlayerWalker  {

        /**
         * Colour of the repair progress bar in draw; its channels come from the shared Colors
         * lookup table, with alpha 1.
         */
        protected static final Color tintColor = new Color(Colors.channelLookup[174], Colors.channelLookup[135],
                        Colors.channelLookup[60], 1.0F);

        /**
         * Whether only actions that were registered with this unit may be selected.
         */
        private boolean limited = true;

        /**
         * The actions this unit can use, in order of registration.
         */
        private final Array availableActions = new ListenerList();

        /**
         * Listeners told of ammo changes (onPlaceAt), weapon changes (onAttach), burst start and
         * end, and fire attempts: onFade gets true when the shot had no ammo and false after a
         * shot goes off.
         */
        public final Array<ScreenListener> listeners2 = new ListenerList();

        /**
         * Ammo per weapon, indexed by Level.type and sized to WeaponRegistry.weapons, so every
         * type used must be below that length.
         */
        private final int[] actionCounts;

        /**
         * Charge time of the current shot; it grows only while firing, and draw shows a charge bar
         * whenever it is above zero.
         */
        public float elapsed;

        /**
         * Grows only while REPAIRING; updateUnit sets it back to zero in every other state, so an
         * interrupted repair starts over.
         */
        private float repairTimer;

        /**
         * Flicker clock for the loot beam in mode 1, compared with shootInterval in updateEffects.
         */
        private float beamTimer;

        /**
         * True while the current action is a SentryLevel; it makes updateUnit move the placeholder
         * image and lets scheduleEquip switch weapons when ammo runs out.
         */
        private boolean special;
        
        /**
         * Whether a burst may keep firing after its first shot; set in setAction from
         * LevelTable.autoFire and set again in endShot.
         */
        private boolean ready;

        /**
         * targetBeam is the muzzle-flash spark placed at the weapon tip for each shot; lootBeam
         * follows the unit's centre in beam modes 1 and 2.
         */
        private Spark targetBeam, lootBeam;

        private Runnable repairTask;

        /**
         * Package-visible so that LootRestartTask and ShootTask can post them again.
         */
        Runnable lootTask, shootTask;

        /**
         * Its elapsed goes back to zero on every fire and every accepted hit; it is updated only
         * while the unit stands still and is neither repairing nor looting.
         */
        private final HazardEffect overlay;

        /**
         * False from fireEvent until act has counted currentAction.x seconds; startShooting and
         * repeat fire in a burst both wait for it.
         */
        private boolean idle = true;

        /**
         * Seconds a repair takes; the repair bar in draw is repairTimer divided by this.
         */
        private final float repairDuration = 1.8f;

        /**
         * Seconds since the last fireEvent, counted by act while not idle and set back to zero
         * when the unit turns idle.
         */
        private float lootTimer;

        /**
         * Position in the shuffled lootTypes; LootTask moves it forward and startLooting sets it
         * back to zero.
         */
        int lootIndex;

        /**
         * Shots fired in the current burst; the first shot needs no ready flag, later ones do.
         */
        private int shotCount;

        /**
         * Length of one mode-1 flicker cycle; it starts at 4 seconds and is rolled again between 4
         * and 8.2 after each cycle.
         */
        private float shootInterval = 4f;

        private boolean beamActive = false;

        /**
         * Unit told when this repair starts, ends or finishes; RepairTask clears it before
         * stopping so that onRepairEnd is not sent as well.
         */
        com.tellator.ms.actor.Sentry repairer;

        private boolean soundEnabled = true;

        /**
         * Current activity; startShooting, startLooting and startRepair each start only from NONE.
         */
        private State state ;

        /**
         * Every Material value, made on the first loot and shuffled again for each new loot.
         */
        Array lootTypes;

        LootTable lootSource;

        /**
         * Set when startShooting is called while the unit is still turning; updateUnit retries
         * once the previous and current facing agree.
         */
        private boolean pendingFire;

        private int level;

        /**
         * Passed as the last argument of onPlaceAt; true only while fireEvent spends ammo, so
         * listeners can tell spent ammo from other changes.
         */
        private boolean suppressEvents;

        private Tracer sprite;

        private Level currentAction;

        public final SentryState unitData = new SentryState();

        /**
         * Makes updateUnit act only once per loot on a source that has an item; startLooting
         * clears it.
         */
        private boolean shotStarted;

        /**
         * Whether act has already run the delayed effects and removed the flash for the current
         * fire.
         */
        private boolean triggered;

        /**
         * Weapon types, boxed as Integer, whose sprite overlay setAction shows; the same type may
         * be added more than once.
         */
        private Array flaggedActions = new Array();

        /**
         * True while a charged shot (currentAction.state > 0) is being held; act calls endShot
         * once elapsed reaches the charge time, and endShot then fires.
         */
        private boolean firing;

        private Runnable afterAction;

        /**
         * Limits playFireSound to one sound per shot; endShot clears it.
         */
        private boolean soundPlayed;

        /**
         * Null when hasSoundTask returns false; fireEvent then skips the delayed pump sound.
         */
        private final Runnable soundTask;

        /**
         * The sprite must be stored before createOverlay, which reads it, and actionCounts must
         * exist before registerAction reads it. createOverlay, defaultAction and hasSoundTask may
         * be overridden, and they run here before a subclass's own fields are set. A null default
         * action leaves the unit with no weapon.
         */
        public Sentry(float x, float y, Tracer actor, int health) {
                super(x, y, actor, health);
                hidden = false;
                this.sprite = actor;

                unitData.enabled = true;

                state = State.NONE;

                overlay = createOverlay();

                // Starts at zero for every type, so registering the default action below fills its
                // count with action.ammo.
                actionCounts = new int[WeaponRegistry.weapons.length];

                Level action = defaultAction();
                if (action != null) {
                        registerAction(action);
                        setAction(action);
                }

                resetAction();
                soundTask = hasSoundTask() ? new SoundTask() : null;
                createTargetBeam();
        }
        /**
         * Hook for subclasses; the overlay it returns gets its timer reset on each fire or hit and
         * is moved to any new sprite by setAnimator.
         */
        protected HazardEffect createOverlay() {
                return new HazardEffect(sprite);
        }

        protected boolean hasSoundTask() {
                return true;
        }

        /**
         * The flash spark is made once here (frame 0, size 95) and is only in map.sparks between a
         * fire and endAction.
         */
        private void createTargetBeam() {
                targetBeam = new Spark();
                targetBeam.frame = 0;
                targetBeam.size = 95f;
        }

        /**
         * Subclasses may return another weapon, or null to start with none.
         */
        protected Level defaultAction() {
                return WeaponRegistry.weapons[2];
        }

        private void alignToSoutheast() {

                Glow.getInstance().setFacing(Direction.SOUTHEAST);
        }


        /**
         * The action is captured now, but the switch runs later, on the render thread through
         * Gdx.app.postRunnable, as dispatchAction in EquipTask; nothing is posted unless the
         * action is special.
         */
        protected void scheduleEquip() {
                final Level action = getCurrentAction();
                if (special) {
                        Gdx.app.postRunnable(new EquipTask(this, action));
                }
        }

        /**
         * A random base of 1.425 to 1.75 seconds, scaled by 1 plus 0.4 for each tier; for tier 2
         * the factor is 1.8, which gives 2.565 to 3.15 seconds per material.
         */
        float lootDuration() {
                return MathUtils.random(1.425f, 1.75f) * (0.4f * lootSource.tier + 1f);
        }

        /**
         * Undoes applyActionEffects: it takes back the +5 on legRand, clears the flipped flag so
         * act stops moving the beam, and removes the flash spark from the map.
         */
        private void endAction() {
                SpriteSet spriteSet2 = sprite.getSkin();
                if (spriteSet2.legRand >= 5) {
                        spriteSet2.legRand -= 5;
                }
                sprite.setFlipped(false);
                if (map != null && targetBeam != null) {
                        // The beam may have been added more than once.
                        while (map.sparks.removeValue(targetBeam, true)) {
                        }
                }
        }


        /**
         * Sets the sprite back to the default aim angle; setFacing calls this after every turn.
         */
        private void resetAction() {
                if (sprite != null) {
                        sprite.setAngle(Level.getDefaultAngle());
                }
        }

        /**
         * Only beam modes 1 and 2 move the loot beam: it is placed at the unit's centre in screen
         * coordinates and uses frame 1. Mode 2 is a steady beam of size 225. Mode 1 is size 195
         * and flickers near the end of each interval. Other modes leave the beam alone.
         */
        public void updateEffects(float delta) {
                if (beamActive) {
                        final Vector2 tmp = Geometry.tempVector;
                        switch (unitData.mode) {
                                case 1:
                                case 2:
                                        // Made the first time it is needed and put straight on the
                                        // map, since this code only runs while the beam is on.
                                        if (lootBeam == null) {
                                                lootBeam = new Spark();
                                                if (beamActive) {
                                                        GameGlobals.session.getGameMap().sparks.add(lootBeam);
                                                }
                                        }
                                        tmp.set(getCenterPoint());
                                        projectToScreen(tmp);
                                        lootBeam.x = tmp.x;
                                        lootBeam.y = tmp.y;
                                        // Screen coordinates are scaled again on mobile so the
                                        // spark matches the scaled display.
                                        if (SandCatGame.isMobile()) {
                                                lootBeam.x *= SandCatGame.getScaleX();
                                                lootBeam.y *= SandCatGame.getScaleY();
                                        }
                                        lootBeam.frame = 1;
                                        break;
                        }

                        switch (unitData.mode) {
                                case 1:
                                        lootBeam.size = 195f;
                                        beamTimer += delta;
                                        // Example: with shootInterval 4, alpha is 0.8 until 3.5
                                        // seconds, then a random 0.6 to 0.8 each frame until 4
                                        // seconds; then the clock restarts and a new interval of 4
                                        // to 8.2 is rolled.
                                        if (beamTimer >= shootInterval * 0.875f) {
                                                lootBeam.color.a = MathUtils.random(0.6f, 0.8f);
                                                if (beamTimer >= shootInterval) {
                                                        shootInterval = MathUtils.random(4f, 8.2f);
                                                        beamTimer = 0;
                                                }
                                        } else {
                                                lootBeam.color.a = 0.8f;
                                        }
                                        break;
                                case 2:
                                        lootBeam.size = 225f;
                                        break;
                        }

                }
        }
        
        /**
         * Returns false when the unit is inactive or cannot pay the ammo cost. Looting skips ammo
         * entirely and passes a null listener to action.update. Otherwise the ammo is paid, the
         * flash spark is placed, effects and animation start, the unit leaves idle, listeners hear
         * onFade(false) and super.fireEvent gives the result.
         */
        @Override
        public boolean fireEvent() {
                if (!super.isActive()) {
                        return false;
                }

                final Level action = currentAction;
                triggered = false;

                if (!isLooting()) {
                        final int count = actionCounts[action.type];
                        // Ammo is not checked when unitData.ignoreAmmo is set or the weapon has
                        // unlimited ammo (ammo == -1).
                        if (unitData.ignoreAmmo || action.ammo == -1) {
                        }
                        else if (count - action.ammoCost < 0) {
                                playFireSound();
                                for (ScreenListener listener : listeners2) {
                                        listener.onFade(this, true, elapsed);
                                }
                                return false;
                        }
                        else {
                                suppressEvents = true;

                                // When allowsAction returns false the shot still goes off, but no
                                // ammo is taken.
                                if (allowsAction(currentAction)) {
                                        changeActionCount(action, -action.ammoCost, true );
                                }

                                if (actionCounts[action.type] <= 0) {
                                        scheduleEquip();
                                }

                                suppressEvents = false;
                        }
                }
                if (overlay != null) {
                        overlay.elapsed = 0;
                }

                // The flash beam is first removed from the map effects, then added once, so it is
                // never listed twice. The flipped flag makes act keep its position
                // updated until endAction clears it.
                if (action.mode != -1) {
                        endAction();
                        sprite.setFlipped(true);
                        updateBeamTarget();
                        map.sparks.add(targetBeam);
                }
                applyActionEffects(action);


                if (action.animation != null) {
                        sprite.playAnimation(2, action.animation, 0);
                }

                idle = false;

                // While looting, the action gets no listener.
                action.update(this, isLooting() ? null : getListener(), elapsed);

                if (!isLooting()) {
                        for (ScreenListener listener : listeners2) {
                                listener.onFade(this, false, elapsed);
                        }

                        // Type 5 weapons post the pump sound 0.25 seconds after the shot, if it
                        // exists and sound is on.
                        switch (action.type) {
                                case 5:
                                        if (soundTask != null && soundEnabled) {
                                                postRunnable(soundTask, 0.25f);
                                        }
                                        break;
                        }
                }
                return super.fireEvent();
        }

        /**
         * Three jobs each frame: it counts charge time and ends the charged shot when time is up,
         * keeps the flash at the muzzle while the sprite is flipped, and after a fire runs the
         * delayed effects and later returns to idle. Example with currentAction.x = 0.5: effects
         * and flash removal happen on the first frame after 0.1 seconds, and idle comes back at
         * 0.5.
         */
        @Override
        public void act(float delta) {
                super.act(delta);
                if (firing) {
                        elapsed += delta;
                        if (elapsed >= currentAction.state) {
                                endShot();
                        }
                }

                if (sprite.isFlipped()) {
                        updateBeamTarget();
                }
                if (!idle) {
                        lootTimer += delta;
                        if (lootTimer > 0.1f && !triggered) {
                                applyActionEffects(currentAction);
                                endAction();
                                triggered = true;
                        }
                        if (lootTimer >= currentAction.x) {
                                lootTimer = 0;
                                idle = true;
                                // If x is 0.1 or less, idle can come back before the 0.1-second
                                // check has run, so the effects are applied here instead.
                                if (!triggered) {
                                        applyActionEffects(currentAction);
                                        endAction();
                                        triggered = true;
                                }
                        }
                }
        }

        /**
         * Example: with a 2-second charge and elapsed 0.5, the yellow bar is a quarter full; the
         * repair bar works the same way over 1.8 seconds.
         */
        @Override
        public void draw(Batch batch, float delta) {
                super.draw(batch, delta);
                if (elapsed > 0) {
                        drawHealthBar(batch, elapsed / currentAction.state, COLOR_YELLOW);
                }

                if (isRepairing()) {
                        drawHealthBar(batch, repairTimer / repairDuration, tintColor);
                }
        }

        /**
         * Only when spawnOnHit is set and the weapon is type 6, and then on half of the hits: the
         * victim is cast to Particle and given this unit as host. A failed cast is recorded
         * through setLastException instead of being thrown.
         */
        @Override
        protected void onHitTarget(Unit victim, Projectile projectile) {
                super.onHitTarget(victim, projectile);

                if (unitData.spawnOnHit &&
                    currentAction.type == 6 &&
                    MathUtils.randomBoolean(0.5f)) {
                        try {
                                ((Particle) victim).setHost(this);
                        }
                        catch (Exception ex) {
                                SandCatGame.getInstance().setLastException(ex);
                        }
                }
        }

        /**
         * Any animator that is not a Tracer is refused with IllegalArgumentException. The overlay
         * is pointed at the new sprite before the superclass takes it.
         */
        @Override
        public void setAnimator(MultiAnimationActor sprite) {
                if (!(sprite instanceof Tracer)) {
                        throw new IllegalArgumentException();
                }
                this.sprite = (Tracer)sprite;
                if (overlay != null) {
                        overlay.player = sprite;
                }
                super.setAnimator(sprite);
        }
        
        public void startRepair(com.tellator.ms.actor.Sentry repairer) {
                // Starts only from NONE. The task is made once and reused. The repairer gets
                // onRepairStart here and onRepairEnd in stopRepairing.
                if (state == State.NONE) {
                        state= State.REPAIRING;

                        if (repairTask == null) {
                                repairTask = new RepairTask(this);
                        }
                        this.repairer = repairer;
                        // Paired with onRepairEnd in stopRepairing, or with onRepaired when
                        // RepairTask finishes.
                        repairer.onRepairStart(this);


                        sprite.playAnimation(2, HazardEffects.getInstance(), 0);
                }
        }
        
        /**
         * Starts looting the given source.
         */
        public void startLooting(LootTable source) {
                if (state == State.NONE) {
                        state= State.LOOTING;

                        shotStarted = false;

                        if (isMoving()) {
                                stopMoving();
                        }

                        lootSource = source;

                        if (lootTask == null) {
                                lootTask = new LootTask(this);

                                lootTypes = Array.with(Material.values());

                                shootTask = new ShootTask(this);
                        }

                        postRunnable(shootTask, 
                                        MathUtils.random(0.3f, 0.9f));

                        lootIndex = 0;
                        lootTypes.shuffle();
                        postRunnable(lootTask, lootDuration());
                        // A source with no item (itemIndex -1) plays the hazard animation; a
                        // source with an item is handled by updateUnit once the unit is idle.
                        if (source.itemIndex == -1) {
                                sprite.playAnimation(2, HazardEffects.getInstance(), 0);
                        }
                }
        }

        /**
         * Projectiles from other Sentries are ignored unless friendly fire is on; the unit's own
         * projectiles and all others reset the overlay timer and are passed on.
         */
        @Override
        public void onMessage(Projectile projectile) {
                if (SessionScreen.playerStats.friendlyFire ||
                    !(projectile.owner instanceof Sentry) ||
                    projectile.owner == this) {

                        if (overlay != null) {
                                overlay.elapsed = 0;
                        }

                        super.onMessage(projectile);
                }
        }

        /**
         * When limited, an action that was never registered is ignored without notice; the check
         * compares by identity. Otherwise it switches sprite overlay, offset, arm frames, ready
         * state and the player's sentry placeholder, then notifies onAttach.
         */
        public void setAction(Level action) {
                if (!limited || availableActions.contains(action, true)) {
                        currentAction = action;

                        if (sprite != null) {
                                // The Integer is compared with equals (identity false), so any
                                // boxed type value matches.
                                boolean flag = flaggedActions.contains(Integer.valueOf(action.type),
                                        false);
                                sprite.setOverlayVisible(flag);
                                sprite.setOffsetIndex(action.type);

                                final SpriteSet spriteSet = sprite.getSkin();
                                spriteSet.legRegions = CommonAssets.idleArmFrames[action.rank];
                                canAct();
                        }
                        // Not ready while shooting, or when the type is disabled in
                        // LevelTable.autoFire.
                        ready = isShooting() || !LevelTable.autoFire[action.type]? false: true;
                        special = action instanceof SentryLevel;

            
                    // For the player, a special action makes the shared Glow sprite and
                    // placeholder the first time, then adds the placeholder to this unit's group
                    // and turns the Glow southeast; any other action removes a placeholder that
                    // exists.
                    if (special && isPlayer()) {
                            if (Glow.isAbsent()) {
                                    final SentrySprite sentryGlow = new SentrySprite();
                                    sentryGlow.setRegions(2, SessionAssets.sentryHead);
                                    sentryGlow.setRegions(4, SessionAssets.sentryBarrel);
                                    Glow.createInstance(sentryGlow);
                                    sentryGlow.applySentryColor(getLevel());
                                    com.tellator.ms.actor.Sentry.initPlaceholder();
                            }

                            final Image placeholder = com.tellator.ms.actor.Sentry.getPlaceHolder();
                            getGroup().addActor(placeholder);

                            alignToSoutheast();
                    }
                    else if (!com.tellator.ms.actor.Sentry.hasNoPlaceholder()) {
                            com.tellator.ms.actor.Sentry.getPlaceHolder().remove();

                    }

                    for (ScreenListener listener : listeners2) {
                            listener.onAttach(this, action);
                    }

            }
    }
        
        /**
         * Sets the ammo count of the given action, replacing the current count.
         * @param action The action whose count is set.
         * @param amount The amount.
         */
        public void setActionCount(Level action, int amount) {
                // An absolute set: listeners hear of it only when the value really changes.
                changeActionCount(action, amount, false);
        }

        /**
         * Increases or decreases the given action by the given amount.
         * @param action The action whose count is changed.
         * @param amount The amount.
         * @param relative Whether the amount is relative to the current amount.
         */
        public void changeActionCount(Level action, 
                int amount, 
                boolean relative) {
                // Nothing is clamped here, so a relative change can go below zero; fireEvent
                // checks the cost before calling this. Example: count 5 with -1 relative gives 4
                // and sends onPlaceAt(5, 4); setting 5 on a count of 5 sends nothing.
                final int index = action.type;

                final int oldAmount = actionCounts[index];

                if (relative) {
                        actionCounts[index] += amount;
                }
                else {
                        actionCounts[index] = amount;
                }

                if (oldAmount != actionCounts[index]) {
                        for (ScreenListener listener : listeners2) {
                                listener.onPlaceAt(this,
                                        action,
                                        oldAmount,
                                        actionCounts[index],
                                        suppressEvents);
                        }
                }
        }

        /**
         * Plays the current weapon's sound at a random pitch from 0.9 to 1.1, at most once until
         * endShot clears soundPlayed. ThrowWeapon actions and sound-off sessions make no sound but
         * still use up the flag. The value returned by playSound is used as the libGDX sound id
         * for setPitch.
         */
        protected void playFireSound() {
                if (!soundPlayed) {
                        if (GameGlobals.session.soundOn && !(currentAction instanceof ThrowWeapon)) {
                                final Sound sound = unitData.sounds[currentAction.type].getSound();
                                final float pitch = 0.9f + 0.2f * MathUtils.random();
                                sound.setPitch(SandCatGame.lifecycle.playSound(sound, pitch), pitch);
                        }
                        soundPlayed = true;
                }
        }
        
        @Override
        public void setFacing(Direction alignment) {
                super.setFacing(alignment);
                resetAction();
        }

        
        /**
         * A looting unit cannot be controlled; other states are left to the superclass.
         */
        @Override
        protected boolean isControllable() {
                return state != State.LOOTING && super.isControllable();
        }
        /**
         * Also clears the layer-2 animation, such as the repair or loot animation.
         */
        @Override
        public void stopMoving() {
                super.stopMoving();

                sprite.playAnimation(2, null, 0);
        }
        /**
         * After the superclass, it ends whichever activity is running (loot or shot), hides the
         * overlay, turns the beam off and leaves the tint cycle. Any error when leaving the tint
         * cycle is recorded, not thrown.
         */
        @Override
        public void die() {
                super.die();
                if (isLooting()) {
                        stopLooting();
                }
                else {
                        endShot();
                }
                sprite.setOverlayVisible(false);
                if (beamActive) {
                        setBeamActive(false);
                }
                try {

                        GameGlobals.session.getGameMap().getTintCycle().sentries.removeValue(this, true);
                }
                catch (Exception ex) {
                        SandCatGame.getInstance().setLastException(ex);
                }
        }

        
        /**
         * Only a drop in health marks a hit; healing does not.
         */
        @Override
        public void onHealthChanged(int newValue, int oldValue) {
                super.onHealthChanged(newValue, oldValue);

                if (newValue < oldValue) {
                        markHit();
                }
        }

        /**
         * Updates the sprite's animation and muzzle flash for the given action.
         * @param action The action that is performed.
         */
        protected void applyActionEffects(Level action) {
                final TintedSprite spriteSet = (TintedSprite) sprite.getSkin();

                if (action.animation == null) {
                        sprite.playAnimation(
                                2,
                                null,
                                0);
                        if (spriteSet.legRand < 5) {
                                spriteSet.legRand += 5;
                        }
                }

                if (action.mode != -1) {
                        updateBeamTarget();

                        spriteSet.frames = getFrames(currentAction.mode);

                        final WeaponAction effectProfile = unitData.sounds[currentAction.type];

                        if (spriteSet.overlayColor == null) {
                                spriteSet.overlayColor = new Color();
                        }
                        spriteSet.overlayColor.set(
                                        effectProfile.getRed(),
                                        effectProfile.getGreen(),
                                        effectProfile.getBlue(),
                                        1f);

                        targetBeam.color.set(spriteSet.overlayColor).a = 0.4f;
                }
                else {
                        spriteSet.frames = null;
                }
        }

        /**
         * Hook that picks muzzle-flash frames by flash mode; updateBeamTarget uses the same table
         * to decide whether a flash exists.
         */
        protected TextureRegion[] getFrames(int flashIndex) {
                return SessionAssets.muzzleFlashes[flashIndex];
        }

        public boolean isIdle() {
                return idle;
        }

        public int getLevel() {
                return level;
        }

        public Level getCurrentAction() {
                return currentAction;
        }

        public final Array getAvailableActions() {
                return availableActions;
        }

        /**
         * Gives every registry weapon that is not a SentryWeapon its clip size and registers it.
         * The count is set first, so registerAction keeps it unless the clip size is 0, in which
         * case action.ammo is used. An action that is already registered, such as the default one,
         * is added again.
         */
        public void loadActions() {

                for (int i = 0; i < WeaponRegistry.weapons.length; ++i) {


                        if (!(WeaponRegistry.weapons[i] instanceof SentryWeapon)) {
                                setActionCount(WeaponRegistry.weapons[i], LevelTable.clipSizes[i]);
                                registerAction(WeaponRegistry.weapons[i]);
                        }
                }
        }
        public boolean isLooting() {
                return state == State.LOOTING;
        }

        public boolean isRepairing() {
                return state == State.REPAIRING;
        }

        public boolean isReady() {
                return ready;
        }

        public boolean isShooting() {
                return state == State.SHOOTING;
        }

        public void setLevel(int level) {
                this.level = level;
        }

        /**
         * The beam of this sentry follows the given day and night cycle from now on; die takes it
         * out again.
         */
        public void setLighting(com.tellator.ms.ambience.TintCycle cycle) {
                cycle.sentries.add(this);
        }

        public void setLimited(boolean limited) {
                this.limited = limited;
        }

        /**
         * Acts only when the value changes. Turning off moves the beam one last time and removes
         * it; turning on adds the beam only if it was already made. In both cases the player hears
         * the flashlight sound. On turning on, updateEffects runs while the flag is still false,
         * so it does nothing this time.
         */
        public void setBeamActive(boolean beamActive) {
                if (!beamActive && this.beamActive) {
                        updateEffects(Gdx.graphics.getDeltaTime());
                        GameGlobals.session.getGameMap().sparks.removeValue(lootBeam, true);
                        if (isPlayer() && GameGlobals.session.soundOn) {
                                SandCatGame.lifecycle.playSound(SessionAssets.flashlightSound, 1f);
                        }
                }
                else if (beamActive && !this.beamActive && lootBeam != null) {
                        updateEffects(Gdx.graphics.getDeltaTime());
                        GameGlobals.session.getGameMap().sparks.add(lootBeam);
                        if (isPlayer() && GameGlobals.session.soundOn) {
                                SandCatGame.lifecycle.playSound(SessionAssets.flashlightSound, 1f);
                        }
                }
                this.beamActive = beamActive;
        }

        public void setSoundEnabled(boolean soundEnabled) {
                this.soundEnabled = soundEnabled;
        }

        /**
         * Order each frame: a one-time step for looting a source with an item, placeholder follow,
         * repair timer, burst fire, a deferred shot retry, then the overlay update.
         */
        @Override
        public void updateUnit(float delta) {
                super.updateUnit(delta);

                if (isLooting() && lootSource.itemIndex != -1 &&
                    idle &&
                    !shotStarted) {

                        startShooting();
                        shotStarted = true;
                }

                // Keeps the placeholder image at the muzzle; any exception here, such as a missing
                // placeholder, is ignored.
                if (special) {
                        try {
                                final Image placeholder = com.tellator.ms.actor.Sentry.getPlaceHolder();
                                getMuzzlePosition(Geometry.tempVector);
                                placeholder.setPosition(Geometry.tempVector.x, Geometry.tempVector.y);
                        }
                        catch (Exception ex) { }
                }

                if (isRepairing()) {
                        repairTimer += delta;
                        if (repairTimer >= repairDuration) {
                                // The repair finishes inside this frame: the task is run directly,
                                // tells the repairer and calls stopRepairing, which sets the state
                                // back to NONE.
                                repairTask.run();
                        }
                }
                else {
                        repairTimer = 0;
                }

                // Charged shots are skipped here and fired by endShot instead. Example: with ready
                // false, a burst fires once (shotCount 0) and then waits for endShot.
                if (state == State.SHOOTING && !firing) {
                        if (idle && (shotCount == 0 || ready)) {
                                ++shotCount;
                                fireEvent();
                        }
                }

                if (pendingFire) {
                        if (getPrevFacing() == getFacing()) {
                                pendingFire = false;
                                startShooting();
                        }
                }

                if (overlay != null && !isMoving() && !isRepairing() && !isLooting()) {
                        overlay.update(delta);
                }
        }
        /**
         * Starts shooting with the current action, or waits until the unit
         * has finished turning.
         */
        public void startShooting() {
                if (state == State.NONE && idle && !isDead()) {
                        if (getPrevFacing() != getFacing()) {
                                pendingFire = true;
                        }
                        else {
                                pendingFire= false;
                                state = State.SHOOTING;

                                shotCount = 0;
                                for (ScreenListener remover : listeners2) {
                                        remover.onShootStart(this);
                                }

                                if (currentAction.state > 0) {
                                        elapsed= 0f;
                                        final int amount = actionCounts[currentAction.type];
                                        final boolean canFire = unitData.ignoreAmmo || 
                                                currentAction.ammo == -1 || 
                                                amount >= currentAction.ammoCost;
                                        if(canFire) {
                                                firing = true;
                                        }
                                }
                        }
                }
        }

        /**
         * Ends any shot started for an item source, cancels both loot tasks and clears the
         * animation; it does nothing unless the state is LOOTING.
         */
        public void stopLooting() {
                if (state == State.LOOTING) {
                        if (lootSource.itemIndex != -1) {
                                endShot();
                        }

                        cancelRunnable(shootTask);
                        cancelRunnable(lootTask);

                        state = State.NONE;

                        sprite.playAnimation(2, null, 0);
                }
        }

        /**
         * Sets the state to NONE whatever the current state is; the repairer gets onRepairEnd only
         * if it is still set.
         */
        public void stopRepairing() {
                if (repairTask != null) {
                        cancelRunnable(repairTask);
                }

                state = State.NONE;

                sprite.playAnimation(2, null, 0);

                if (repairer != null) {
                        repairer.onRepairEnd(this);
                }
        }

        /**
         * Ending a charged shot is what fires it: with a 1.5-second charge, act calls this at 1.5
         * seconds and fireEvent runs here. It also lets a non-ready weapon repeat again on the
         * next burst and clears the sound flag.
         */
        public void endShot() {
                pendingFire = false;
                state = State.NONE;

                if (firing) {
                        fireEvent();
                        elapsed = 0;
                        firing = false;
                }

                for (ScreenListener remover : listeners2) {
                        remover.onShootEnd(this);
                }

                // Non-ready actions become ready again only when the shot ends, as set by
                // LevelTable.autoFire for this type.
                if (!ready) {
                        ready = LevelTable.autoFire[currentAction.type];
                }

                if (afterAction != null) {
                        cancelRunnable(afterAction);
                }
                soundPlayed = false;
        }

        /**
         * Places the flash at the weapon tip. Offsets come in pairs per look index, are mirrored
         * across 32 when facing left, doubled, added to the draw position and projected. Example:
         * look index 3 reads position[6..7] = (10, 20); facing left this gives (22, 20), which
         * scales to (44, 40). An exception is logged with its first stack frame only.
         */
        protected void updateBeamTarget() {
                final Vector2 tmp = Geometry.tempVector;
                final Level action = getCurrentAction();
                try {
                        final int index = sprite.getLookIndex();
                        if (SessionAssets.muzzleFlashes[action.mode][index] != null) {
                                final int[] offsets = action.position;
                                final int i = index * 2;
                                tmp.set(offsets[i], offsets[i + 1]);
                                if (sprite.isFacingLeft()) {
                                        tmp.x = 32 - tmp.x;
                                }
                                tmp.scl(2f);
                                tmp.add(getDrawX(), getDrawY());
                                projectToScreen(tmp);
                                targetBeam.x = tmp.x;
                                targetBeam.y = tmp.y;
                                if (SandCatGame.isMobile()) {
                                        targetBeam.x *= SandCatGame.getScaleX();
                                        targetBeam.y *= SandCatGame.getScaleY();
                                }
                        }
                }
                catch (Exception ex) {
                        Gdx.app.error("MortalShowdown", ex.getStackTrace()[0].toString());
                }
        }

        /**
         * Shows the sprite overlay for this weapon type from the next setAction on; adding it
         * twice keeps two entries.
         */
        public void flagAction(Level action) {
                if (flaggedActions == null) {
                        flaggedActions = new Array();
                }
                flaggedActions.add(Integer.valueOf(action.type));
        }

        /**
         * Hook: returning false lets shots go off without spending ammo.
         */
        protected boolean allowsAction(Level action) {
                return true;
        }

        public int getActionCount(Level action) {
                return actionCounts[action.type];
        }

        /**
         * A point 50 units from the draw position in the facing direction, with y subtracted;
         * facing 0 degrees gives (x+50, y), facing 90 gives (x, y-50).
         */
        public void getMuzzlePosition(Vector2 out) {
                final float degrees = getFacing().getDegrees();
                out.set(getDrawX() + MathUtils.cosDeg(degrees) * 50f,
                        getDrawY() - MathUtils.sinDeg(degrees) * 50f);
        }

        /**
         * The count is filled with action.ammo only when it is zero, so a count set before
         * registering is kept.
         */
        public void registerAction(Level action) {
                availableActions.add(action);
                if (getActionCount(action) == 0) {
                        setActionCount(action, action.ammo);
                }
        }

        /**
         * While active, this unit is also in Particle's pending list; it is taken out when it
         * turns inactive.
         */
        @Override
        protected void registerActive(boolean active) {
                super.registerActive(active);

                if (active) {
                        Particle.getPendingParticles().add(this);
                }
                else {
                        Particle.getPendingParticles().removeValue(this, true);
                }
        }

        public boolean hasAction(Level action) {
                return availableActions.contains(action, true);
        }

        /**
         * Switches the HUD weapon switcher to slot 1 and takes this action out of it; errors are
         * recorded. It returns true in every case.
         */
        public boolean dispatchAction(Level action) {
                try {
                        WeaponSwitcher weaponSwitcher = GameGlobals.session.getHud().getInfoPanel();
                        weaponSwitcher.switchWeapon(1, true);
                        weaponSwitcher.excludeWeapon(action);
                }
                catch (Exception ex) {
                        SandCatGame.getInstance().setLastException(ex);
                }
                return true;
        }
        
        /**
         * Faces the given direction and fires the current weapon that way.
         */
        public void useWeapon(Direction direction) {
                setFacing(direction);
                fireEvent();
        }

        /**
         * The environment of the map this unit is on, set by the session; the flash beam of a
         * shot is added to its sparks.
         */
        public EnvironmentEffects map;

        /**
         * Whether the unit is kept out of sight.
         */
        protected boolean hidden;

        /**
         * Scratch vector that every projectToScreen call overwrites.
         */
        private final Vector3 projected = new Vector3();

        /**
         * Projects the point with the stage camera into screen coordinates, in place.
         */
        private void projectToScreen(Vector2 point) {
                // The libGDX camera projects the world point to screen coordinates and writes the
                // result back into the given vector.
                getStage().getCamera().project(projected.set(point.x, point.y, 0f));
                point.set(projected.x, projected.y);
        }

        /**
         * The activity a unit is in; NONE is the only state from which another can start.
         */
        public enum State {
                NONE,
                SHOOTING,
                LOOTING,
                REPAIRING,
        }

        /**
         * Plays the pump sound chosen by unitData.soundIndex, passing the player's tile brightness
         * at this unit's centre to playSound; it makes no sound when the session's sound is off.
         */
        class SoundTask extends Timer.Task {
                @Override
                public void run() {
                        final SessionScreen session = GameGlobals.session;
                        if (session.soundOn) {
                                final float brightness =
                                        session.getPlayer().getTileBrightness(getCenterX(), getCenterY());
                                SandCatGame.lifecycle.playSound(WeaponAssets.pumpSounds[unitData.soundIndex], brightness);
                        }
                }
        }
}
/**
 * Runs dispatchAction with the action captured when scheduleEquip posted it.
 */
class EquipTask implements Runnable {
        final Sentry sentry;
        final Level action;
        EquipTask(Sentry sentry, Level action) {
            this.sentry = sentry;
            this.action = action;
        }
        @Override
        public void run() {
            sentry.dispatchAction(action);
        }
}
/**
 * Each run hands out at most one material found in the source and sets its entry to 0; materials
 * with no entry (-1) are skipped in the same run. Example: order [A, B, C] with only B present:
 * the first run skips A and hands out B; the next run skips C, reaches the end, lets the owner
 * collect and stops looting.
 */
class LootTask extends Timer.Task {
        final Sentry sentry;
        final Runnable restartRunnable = new LootRestartTask(this);
        LootTask(Sentry sentry) {
            this.sentry = sentry;
        }
        @Override
        public void run() {
            int amount = -1;

            while (amount == -1) {
                    if (sentry.lootIndex == sentry.lootTypes.size) {
                            sentry.lootSource.owner.collectLoot();
                            sentry.stopLooting();
                            break;
                    }
                    else {
                            final Material material = (Material)sentry.lootTypes.get(sentry.lootIndex);
                            amount = sentry.lootSource.items.get(material, -1);

                            if (amount != -1) {
                                    sentry.lootSource.items.put(material, 0);
                                    GameGlobals.session.onLootCollected(sentry, material, amount, sentry.lootSource.owner);
                            }
                            ++sentry.lootIndex;
                    }
            }

            // The task cancels itself, then reposts through a next-frame runnable with a new
            // duration, but only while looting goes on.
            sentry.cancelRunnable(this);

            if (sentry.isLooting()) {
                    Gdx.app.postRunnable(restartRunnable);
            }
    }
}
/**
 * Posts the loot task again after a freshly rolled lootDuration.
 */
class LootRestartTask implements Runnable {
        final LootTask lootTask;
        LootRestartTask(LootTask lootTask) {
            this.lootTask= lootTask;
        }
        @Override
        public void run() {
            lootTask.sentry.postRunnable(lootTask.sentry.lootTask,
                lootTask.sentry.lootDuration());
        }
}
/**
 * Spawns a particle from the loot source's owner, then posts itself again 0.3 to 0.9 seconds
 * later, even after an error. It ends only when stopLooting cancels it.
 */
class ShootTask implements Runnable {
        final Sentry sentry;
        ShootTask(Sentry sentry) {
            this.sentry = sentry;
        }
        @Override
        public void run() {
            try {
                    sentry.lootSource.owner.spawnParticle();
            }
            catch (Exception ex) {
                    SandCatGame.getInstance().setLastException(ex);
                    ex.printStackTrace();
            }

            sentry.postRunnable(sentry.shootTask, MathUtils.random(0.3f, 0.9f));
        }
}
/**
 * updateUnit runs this directly once repairDuration has passed, and it ends the repair.
 */
class RepairTask extends Timer.Task {
        final Sentry sentry;
        RepairTask(Sentry sentry){
            this.sentry= sentry;
        }
        @Override
        public void run() {
            // The repairer is cleared before stopRepairing, so it is not sent onRepairEnd.
            if (sentry.repairer != null) {
                sentry.repairer.onRepaired(this.sentry);
            }
            else {
                Gdx.app.log("MortalShowdown", sentry.getName() + " tried to repair a null Sentry");
            }

            sentry.repairer = null;
            sentry.stopRepairing();
        }
}
