/*
 * Shared behaviour and registry for fire actions. Each instance adds itself to a static list when
 * built, and one static instance exists per concrete action. A Level binds an action through
 * setSound, which also sets the action's weapon back-reference. initSounds builds the fire-sound
 * table that getSoundIndex selects from. playSpread lazily copies its group and plays a random
 * fire sound, playHit plays an impact sound and charges the player, and updateAll drops every
 * cached copy so the next shot reads the table afresh.
 */
package com.tellator.ms.config;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.tellator.ms.assets.CommonAssets;
import com.tellator.ms.assets.SessionAssets;
import com.tellator.ms.assets.WeaponAssets;
import com.tellator.ms.splash.GameGlobals;
import com.tellator.ms.hud.LevelTable;
import com.tellator.ms.hud.SessionScreen;
import com.tellator.ms.a.b.sentry.Sentry;
import com.tellator.ms.actor.Unit;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.common.arrays.ArrayPicker;
import com.tellator.sandcat.common.collection.ListenerList;

public abstract class WeaponAction {

    /**
     * One Sound array per group index, 0 to 9; null until initSounds runs.
     */
    private static Array sounds;
    /**
     * Every constructed action, walked by updateAll.
     */
    private static Array instances = new ListenerList();
    /**
     * Shared instances: Level.setSound overwrites the weapon field, so two levels given one
     * instance share a single back-reference.
     */
    public static WeaponAction basic = new BasicAction();
    public static WeaponAction pulse = new PulseAction();
    public static WeaponAction drone = new DroneAction();
    public static WeaponAction plain = new PlainAction();
    public static WeaponAction quiet = new QuietAction();
    public static WeaponAction blast = new BlastAction();
    public static WeaponAction silent = new SilentAction();
    public static WeaponAction spark = new SparkAction();
    public static WeaponAction shimmer = new ShimmerAction();
    public static WeaponAction echo = new EchoAction();
    public static WeaponAction glow = new GlowAction();
    public static WeaponAction flare = new FlareAction();
    public static WeaponAction hum = new HumAction();
    public static WeaponAction chime = new ChimeAction();
    public static WeaponAction rumble = new RumbleAction();
    public static WeaponAction ping = new PingAction();
    public static WeaponAction crackle = new CrackleAction();
    public static WeaponAction thud = new ThudAction();

    Level weapon;
    private Array localSounds;
    /**
     * Fire-sound pitch; 1 leaves the pitch untouched.
     */
    protected float pitch = 1.0f;

    public WeaponAction() {
        instances.add(this);
    }

    /**
     * Must run after the weapon assets load and before the first playSpread; a second call
     * rebuilds the table in place, but actions keep their old copies until updateAll.
     */
    public static void initSounds() {
        if (sounds == null) {
            sounds = new Array();
        } else {
            sounds.clear();
        }
        sounds.ordered = true;
        // each entry is one group of fire sounds, selected by getSoundIndex()
        sounds.add(new Sound[]{
                WeaponAssets.fire0aSound,
                WeaponAssets.fire0bSound,
                WeaponAssets.fire0cSound
        });
        sounds.add(new Sound[]{
                WeaponAssets.fire1aSound,
                WeaponAssets.fire1bSound,
                WeaponAssets.fire1cSound
        });
        sounds.add(new Sound[]{
                WeaponAssets.fire2aSound,
                WeaponAssets.fire2bSound,
                WeaponAssets.fire2cSound
        });
        sounds.add(new Sound[]{
                WeaponAssets.fire3aSound,
                WeaponAssets.fire3bSound
        });
        sounds.add(new Sound[]{
                WeaponAssets.fire4Sound
        });
        // Group 5 adds the swoosh array itself rather than a new array.
        sounds.add(
                CommonAssets.swooshSounds
        );
        sounds.add(new Sound[]{
                WeaponAssets.fire5Sound
        });
        sounds.add(new Sound[]{
                WeaponAssets.fire6Sound
        });
        sounds.add(new Sound[]{
                WeaponAssets.fire7aSound,
                WeaponAssets.fire7bSound
        });
        sounds.add(new Sound[]{
                WeaponAssets.fire8Sound
        });
    }

    public static void updateAll() {
        // Each action's cached group is dropped, so its next shot copies from the current table.
        for (WeaponAction weaponAction : (Iterable<WeaponAction>) instances) {
            weaponAction.release();
        }
    }

    public void playHit(Sentry sentry, Unit target) {
        SessionScreen session = GameGlobals.session;
        if (session.soundOn) {
            Sound impactSound = ArrayPicker.pick(getSounds());
            Unit player = GameGlobals.session.getPlayer();
            // Hits from another sentry are scaled by the player's tile brightness at that sentry's
            // centre; the player's own hits play at full volume.
            float hitAudioVolume = sentry != player ? 1f * player.getTileBrightness(sentry.getCenterX(), sentry.getCenterY()) : 1f;
            long id = SandCatGame.lifecycle.playSound(impactSound, hitAudioVolume);
            // -1 means no sound started; otherwise the pitch varies randomly by up to 7.5% either
            // way.
            if (id != -1L)
                impactSound.setPitch(id, MathUtils.random(-0.075f, 0.075f) + 1f);
        }
        if (sentry == session.getPlayer()) {
            // The player pays the variant's weight times 100, cast to short: weight 0.25 costs 25.
            session.consumeItemCharge((short) (LevelTable.weights[weapon.variant] * 100f));
        }
    }

    public void playSpread(Sentry sentry, ProjectileManager manager, float baseAngle, float direction, int count) {
        // The first shot copies this action's group from the table, and the copy is kept until
        // release.
        if (localSounds == null) {
            localSounds = Array.with((Object[]) sounds.get(getSoundIndex()));
        }
        // Any playback failure is swallowed, so the caller's spread still goes on.
        try {
            if (GameGlobals.session.soundOn) {
                Sound fireSound = (Sound) localSounds.random();
                Unit player = GameGlobals.session.getPlayer();
                // Volume starts random between 0.6 and 1.0 before distance scaling.
                float fireAudioVolume = 0.6f + MathUtils.random() * 0.4f;
                fireAudioVolume = sentry != player ? fireAudioVolume * player.getTileBrightness(sentry.getCenterX(), sentry.getCenterY()) : fireAudioVolume;
                long id = SandCatGame.lifecycle.playSound(fireSound, fireAudioVolume, false, true);
                if (pitch != 1f)
                    fireSound.setPitch(id, pitch);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Value that Level.createProjectile passes to each spawned line projectile.
     */
    public abstract int getCount();

    public abstract Sound getSound();

    /**
     * Index into the sounds table, from 0 to 9.
     */
    public abstract int getSoundIndex();

    public abstract float getRed();

    public abstract float getGreen();

    public abstract float getBlue();

    /**
     * Pool that playHit picks impact sounds from; subclasses may override it.
     */
    protected Sound[] getSounds() {
        return SessionAssets.impactBodySounds;
    }

    public abstract float getVolume();

    /**
     * Clears and forgets the cached group, so the next playSpread copies it again.
     */
    public void release() {
        if (localSounds != null) {
            localSounds.clear();
            localSounds = null;
        }
    }

}
