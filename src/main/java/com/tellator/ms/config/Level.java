package com.tellator.ms.config;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.MathUtils;
import com.tellator.ms.actor.Unit;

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

    public String name;
    String tag;
    private WeaponAction sound;
    public Animation animation;

    /**
     * Spawns a line that starts 12 units from the unit's centre and runs length further, along
     * baseAngle in degrees. At 0 degrees the start is x + 12 and the end is x + 12 + length. A
     * sound must be set.
     */
    public Projectile createProjectile(Unit sentry, ProjectileManager manager, float supportRatio, float baseAngle) {
        float angleRadians = (float) Math.toRadians(baseAngle);
        float cosRad = (float) Math.cos(angleRadians);
        float sinRad = MathUtils.a(angleRadians);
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

    public WeaponAction getSound() {
        return sound;
    }

    public void setTimer(float timer) {
        state = timer;
    }

    /**
     * Does nothing until a sound is set. The angle field is passed as the spread multiplier.
     */
    public void update(Unit sentry, ProjectileManager manager, float supportRatio) {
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
