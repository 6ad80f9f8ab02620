package com.tellator.ms.config;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.MathUtils;
import com.tellator.ms.a.b.sentry.Sentry;

public class Level {

    public int count = 1;

    public float radius;

    public float angle;
    public float speed;
    public float length;
    public float state;
    public float levelTimer2;

    public int lootId;
    public int[] indices;
    public int variant;
    public int burst;
    public int pierceCount;

    public boolean reflect;
    public boolean active;

    /** Slot of this weapon in WeaponRegistry.weapons; indexes every per-weapon table. */
    public int type;
    /** Muzzle-flash set in SessionAssets.muzzleFlashes, -1 for a weapon without a flash. */
    public int mode;
    /** Seconds between two shots. */
    public float x;
    /** Arm frame set in CommonAssets.idleArmFrames that holds this weapon. */
    public int rank;
    /** Projectiles in one shot, as set by WeaponRegistry. */
    public int pellets;
    /** Ammo used by one shot. */
    public int ammoCost = 1;
    /** Ammo capacity and refill amount, -1 for unlimited ammo. */
    public int ammo;
    /** Weight of this weapon's ammo pickups; 0 for weapons that never take ammo. */
    public float scale;
    /** Offered in the store and on the HUD. */
    public boolean enabled;
    /** Key of this weapon's entry in the muzzle-flash positions config; weapons may share one. */
    public String positionKey;
    /** Muzzle-flash offsets read from the positions config by positionKey. */
    public int[] position;

    public String name;
    String tag;
    private WeaponAction sound;
    public Animation animation;

    /**
     * Spawns a line that starts 12 units from the unit's centre and runs length further, along
     * baseAngle in degrees. At 0 degrees the start is x + 12 and the end is x + 12 + length. A
     * sound must be set.
     */
    public Projectile createProjectile(Sentry sentry, ProjectileManager manager, float supportRatio, float baseAngle) {
        float angleRadians = (float) Math.toRadians(baseAngle);
        float cosRad = (float) Math.cos(angleRadians);
        float sinRad = MathUtils.sin(angleRadians);
        float nativeScale = 12f;
        float startX = sentry.getCenterX() + cosRad * nativeScale;
        float startY = sentry.getCenterY() - nativeScale * sinRad;
        return manager.spawnLine(
                startX,
                startY,
                startX + cosRad * length,
                startY - length * sinRad,
                sound.getCount(),
                sentry
        );
    }

    /**
     * Angle an arm sprite returns to when no shot is aimed.
     */
    public static float getDefaultAngle() {
        return 0f;
    }

    public WeaponAction getSound() {
        return sound;
    }

    public void setTimer(float timer) {
        state = timer;
    }

    /**
     * Does nothing until a sound is set. The angle field is passed as the spread multiplier.
     */
    public void update(Sentry sentry, ProjectileManager manager, float supportRatio) {
        if (sound != null)
            sound.playSpread(sentry, manager, supportRatio, angle, count);
    }

    /**
     * Clears the old action's back-reference, then links the new one, which must not be null.
     * Actions are shared singletons, so one action assigned to two levels points only at the later
     * one.
     */
    public void setSound(WeaponAction sound) {
        if (this.sound != null)
            this.sound.weapon = null;
        this.sound = sound;
        sound.weapon = this;
    }

}
