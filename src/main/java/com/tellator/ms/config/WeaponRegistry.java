/*
 * Builds one shared table of weapon levels in static fields, then later rewrites names, sounds,
 * animations and HUD regions on those same objects. init must run first: every other method reads
 * or writes the array by fixed slot and casts slots to subclasses. After it, loadPositions reads
 * position arrays from a JSON config once, refreshWeapons reassigns sounds and animations, and
 * applyLoadout picks names, sounds and regions from bits in the current profile.
 */
package com.tellator.ms.config;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.JsonValue;
import com.tellator.ms.assets.CommonAssets;
import com.tellator.ms.assets.WeaponAssets;
import com.tellator.ms.assets.strings.UiStrings;
import com.tellator.ms.animation.ShimmerAnimation;
import com.tellator.ms.animation.TrimmedAnimation;
import com.tellator.ms.profile.ProfileRev2;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.common.Flags;
import com.tellator.sandcat.common.collections.MapUtil;
import com.tellator.sandcat.files.AssetPaths;

public class WeaponRegistry {
    /**
     * Null until init runs. Slot i holds the level whose type is i, so weapons[type] recovers a
     * level from its type.
     */
    public static Level[] weapons;
    /**
     * Maps a weapon slot to its HUD texture region. applyLoadout fills keys 0 through 8 only, so a
     * get for slots 9 to 11 returns null.
     */
    public static IntMap hudRegions;
    /**
     * Starts true and is cleared at the end of loadPositions, so the config is read at most once.
     */
    public static boolean enabled = true;

    /**
     * The sentry slots copy primitive fields from slots 2, 3 and 5, so those copies must come
     * after the source slots are set. Later edits to a source slot do not reach its sentry.
     */
    public final static void init() {
        // Slot order is 0 melee, 1 PlainWeapon, 2 to 5 plain Level, 6 burst, 7 and 8 thrown, 9 to
        // 11 sentry. The casts below throw ClassCastException if a slot's class changes.
        weapons = new Level[]{new MeleeWeapon(), new PlainWeapon(), new Level(), new Level(), new Level(), new Level(), new BurstWeapon(), new ThrowWeapon(), new ThrowWeapon(), new SentryWeapon(), new SentryWeapon(), new SentryWeapon()};

        for (int i = 0; i < weapons.length; i++) {
            weapons[i].type = i;
        }

        // The MeleeWeapon constructor has already set length 12, ammo -1, pellets 1 and scale 0.
        Level level = weapons[0];
        level.mode = -1;
        level.name = UiStrings.wepCrowbar;
        level.active = true;
        level.x = .6f;
        level.rank = 6;
        level.speed = .01f;

        ((PlainWeapon) weapons[1]).enabled = false;

        // Slots 2 and 4 share the "pistol" position key.
        level = weapons[2];
        level.name = UiStrings.wepPistol;
        level.length = 128f;
        level.active = false;
        level.x = .25f;
        level.pellets = 1;
        level.angle = .025f;
        level.ammo = -1;
        level.rank = 1;
        level.mode = 0;
        level.enabled = true;
        level.positionKey = "pistol";

        level = weapons[3];
        level.name = UiStrings.wepSmg;
        level.length = 128f;
        level.active = true;
        level.x = .105f;
        level.pellets = 1;
        level.angle = .05f;
        level.ammo = 50;
        level.rank = 2;
        level.mode = 1;
        level.scale = 1f;
        level.enabled = true;
        level.positionKey = "smg";

        level = weapons[4];
        level.name = UiStrings.wepDominador;
        level.length = 164f;
        level.active = false;
        level.x = .375f;
        level.pellets = 1;
        level.angle = 0;
        level.ammo = 20;
        level.rank = 1;
        level.mode = 0;
        level.scale = 1f;
        level.enabled = true;
        level.positionKey = "pistol";

        level = weapons[5];
        level.name = UiStrings.wepShotgun;
        level.length = 140f;
        level.active = false;
        level.x = .5f;
        level.pellets = 2;
        level.angle = .5f;
        level.ammo = 24;
        level.rank = 3;
        level.mode = 2;
        level.scale = 1f;
        level.enabled = true;
        level.positionKey = "shotgun";

        // Each projectile from this slot gets a hitCount of 1 or 2.
        level = weapons[6];
        BurstWeapon weapon = (BurstWeapon) level;
        level.name = UiStrings.wepSniper;
        level.length = 640f;
        level.active = false;
        level.x = .8f;
        level.pellets = 1;
        level.angle = 0;
        level.ammo = 7;
        level.rank = 4;
        level.mode = 2;
        level.scale = 1f;
        level.enabled = true;
        weapon.burstMax = 2;
        weapon.burstMin = 1;
        level.positionKey = "sniper";

        // projectileClass must be a PolygonProjectile subclass with a no-arg constructor, because
        // ThrowWeapon obtains it from Pools and casts it.
        ThrowWeapon tWeapon = (ThrowWeapon) weapons[7];
        tWeapon.name = UiStrings.wepCaltrop;
        tWeapon.sprite = new EffectManager();
        tWeapon.sprite.setOwner(tWeapon);
        tWeapon.length = 60f;
        tWeapon.maxAngle = 180f;
        tWeapon.active = false;
        tWeapon.x = .45f;
        tWeapon.pellets = 1;
        tWeapon.angle = .15f;
        tWeapon.ammo = 10;
        tWeapon.projectileClass = ArmedProjectile.class;
        tWeapon.scale = .775f;
        tWeapon.enabled = true;

        // Same numbers as slot 7, but with NotifyingEffectManager and ReflectBullet.
        tWeapon = (ThrowWeapon) weapons[8];
        tWeapon.name = UiStrings.wepGrenade;
        tWeapon.sprite = new NotifyingEffectManager();
        tWeapon.sprite.setOwner(tWeapon);
        tWeapon.length = 60f;
        tWeapon.maxAngle = 180f;
        tWeapon.active = false;
        tWeapon.x = .45f;
        tWeapon.pellets = 1;
        tWeapon.angle = .15f;
        tWeapon.ammo = 10;
        tWeapon.projectileClass = ReflectBullet.class;
        tWeapon.scale = .775f;
        tWeapon.enabled = true;

        // Slot 9 copies angle, pellets, length and x from slot 2 but keeps its own ammo of 20; its
        // turnRate works out to 3.
        level = weapons[2];
        SentryWeapon sentryWeapon = (SentryWeapon) weapons[9];
        sentryWeapon.angle = level.angle;
        sentryWeapon.pellets = level.pellets;
        sentryWeapon.ammo = 20;
        sentryWeapon.length = level.length;
        sentryWeapon.turnRate = .75f * 4f;
        sentryWeapon.range = .45f;
        sentryWeapon.x = level.x;
        sentryWeapon.positionKey = "sentry";

        // Slot 11 copies from slot 5, including ammo 24, and gets a turnRate of 2.
        level = weapons[5];
        sentryWeapon = (SentryWeapon) weapons[11];
        sentryWeapon.angle = level.angle;
        sentryWeapon.pellets = level.pellets;
        sentryWeapon.ammo = level.ammo;
        sentryWeapon.length = level.length;
        sentryWeapon.turnRate = .5f * 4f;
        sentryWeapon.range = .45f;
        sentryWeapon.x = level.x;
        sentryWeapon.positionKey = "sentry";

        // Slot 10 copies from slot 3, including ammo 50, and gets a turnRate of 2.5. All three
        // sentries share the "sentry" key and a range of .45.
        level = weapons[3];
        sentryWeapon = (SentryWeapon) weapons[10];
        sentryWeapon.angle = level.angle;
        sentryWeapon.pellets = level.pellets;
        sentryWeapon.ammo = level.ammo;
        sentryWeapon.length = level.length;
        sentryWeapon.turnRate = .625f * 4f;
        sentryWeapon.range = .45f;
        sentryWeapon.x = level.x;
        sentryWeapon.positionKey = "sentry";

        // Every slot except 1 gets a sound here; applyLoadout may replace the sounds of slots 2
        // and 3. Slots 7 and 8 also get a timer of .55.
        weapons[0].setSound(WeaponAction.glow);
        weapons[2].setSound(WeaponAction.basic);
        weapons[3].setSound(WeaponAction.drone);
        weapons[4].setSound(WeaponAction.quiet);
        weapons[5].setSound(WeaponAction.blast);
        weapons[6].setSound(WeaponAction.spark);
        weapons[7].setSound(WeaponAction.echo);
        weapons[8].setSound(WeaponAction.flare);
        weapons[7].setTimer(.55f);
        weapons[8].setTimer(.55f);
        weapons[9].setSound(WeaponAction.ping);
        weapons[10].setSound(WeaponAction.thud);
        weapons[11].setSound(WeaponAction.crackle);
    }

    /**
     * Needs init first, plus a "positions" object in the config holding an int array for each
     * positionKey in use. For a missing key, json.get returns null and asIntArray then throws
     * NullPointerException.
     */
    public final static void loadPositions() {
        if (enabled) {
            final JsonValue json = CommonAssets.jsonReader.parse(AssetPaths.resolve(SandCatGame.getAssets().getPath("config_mflash"))).get("positions");

            for (int i = 0; i < weapons.length; i++) {
                if (weapons[i].positionKey != null) {
                    for (int j = 0; j < i; j++) {
                        if (weapons[j].positionKey != null && weapons[j].positionKey.contentEquals(weapons[i].positionKey)) {
                            weapons[i].position = weapons[j].position;
                        }
                    }
                    weapons[i].position = json.get(weapons[i].positionKey).asIntArray();
                }
            }

            weapons[0].animation = TrimmedAnimation.getInstance();
            weapons[1].animation = ShimmerAnimation.getInstance();
            enabled = false;
        }
    }

    /**
     * Has no guard, so it can run any number of times. It gives both ThrowWeapon slots, 7 and 8,
     * the shimmer animation.
     */
    public final static void refreshWeapons() {
        WeaponAction.initSounds();
        for (Level weapon : weapons) {
            if (weapon instanceof ThrowWeapon) {
                weapon.animation = ShimmerAnimation.getInstance();
            }
        }
        weapons[0].animation = TrimmedAnimation.getInstance();
        weapons[1].animation = ShimmerAnimation.getInstance();
    }

    /**
     * After the first call, the same IntMap is cleared and reused, so a reference taken earlier
     * sees the current regions.
     */
    public final static void applyLoadout() {
        if (hudRegions == null) {
            hudRegions = new IntMap();
        } else {
            hudRegions.clear();
        }
        // ProfileRev2.current must be set. With no "aS" value, the default 0 leaves both bits
        // clear and each else branch runs.
        final int loadout = MapUtil.getInt(ProfileRev2.current.iV, "aS", 0);
        hudRegions.put(0, WeaponAssets.crowbarRegion);
        hudRegions.put(1, WeaponAssets.wrenchRegion);

        // Bit value 1 switches the name, sound and region of slots 2 and 3 together. Example:
        // loadout 3 takes both first branches; loadout 2 takes the else here and the first branch
        // below.
        if (Flags.hasFlags(loadout, 1L)) {
            weapons[2].name = UiStrings.wepBeamGun;
            weapons[2].setSound(WeaponAction.pulse);
            weapons[3].name = UiStrings.wepDivider;
            weapons[3].setSound(WeaponAction.plain);
            hudRegions.put(2, WeaponAssets.beamGunRegion);
            hudRegions.put(3, WeaponAssets.dividerRegion);
        } else {
            weapons[2].name = UiStrings.wepPistol;
            weapons[2].setSound(WeaponAction.basic);
            weapons[3].name = UiStrings.wepSmg;
            weapons[3].setSound(WeaponAction.drone);
            hudRegions.put(2, WeaponAssets.pistolRegion);
            hudRegions.put(3, WeaponAssets.smgRegion);
        }
        hudRegions.put(4, WeaponAssets.dominadorRegion);

        // Bit value 2 swaps only the names and regions of slots 5 and 6; their sounds stay as init
        // set them.
        if (Flags.hasFlags(loadout, 1L << 1)) {
            weapons[5].name = UiStrings.wepHeater;
            weapons[6].name = UiStrings.wepParticleRifle;
            hudRegions.put(5, WeaponAssets.heaterRegion);
            hudRegions.put(6, WeaponAssets.particleRifleRegion);
        } else {
            weapons[5].name = UiStrings.wepShotgun;
            weapons[6].name = UiStrings.wepSniper;
            hudRegions.put(5, WeaponAssets.shotgunRegion);
            hudRegions.put(6, WeaponAssets.sniperRegion);
        }
        hudRegions.put(7, WeaponAssets.caltropRegion);
        hudRegions.put(8, WeaponAssets.grenadeRegion);
    }
}
