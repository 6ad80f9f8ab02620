package com.tellator.ms.actor;

import com.tellator.ms.config.WeaponRegistry;
import com.tellator.ms.config.WeaponAction;

/**
 * State data holding one entry per registered weapon
 */
public class SentryState
{
    /**
     * Active flag
     */
    public boolean active;

    /**
     * Enabled flag
     */
    public boolean enabled = false;

    /**
     * Counter
     */
    public int count = 0;

    /**
     * One entry per registered weapon
     */
    public final WeaponAction[] sounds = new WeaponAction[WeaponRegistry.weapons.length];

    /**
     * Mode value
     */
    public byte mode = 0;

    /**
     * Shared by every walker: set by PlayerWalker.setInterpolation, true while walkers ease
     * their speed in and out.
     */
    public static boolean interpolating;

    /**
     * Shared by every walker: while set, hits no longer turn a walker toward the shooter.
     */
    public static boolean blocked;

    /**
     * Shared by every walker: while set, a walker attached to a block does not press into it
     * again in the direction it was stopped.
     */
    public static boolean lockedDirection = true;

    /**
     * Shared by every walker: while set, walkers stop against map obstacles.
     */
    public static boolean collisionEnabled = true;

    /**
     * When set, firing spends no ammo.
     */
    public boolean ignoreAmmo;

    /**
     * When set, half of the hits of weapon type 6 make this unit the host of the particle hit.
     */
    public boolean spawnOnHit;

    /**
     * Index into WeaponAssets.pumpSounds of the pump sound played after a type 5 shot.
     */
    public int soundIndex;

    /**
     * Creates a new SentryState instance
     */
    public SentryState()
    {
        // sounds[i] belongs to WeaponRegistry.weapons[i]. The array length is fixed when the
        // object is built.
        for (int i = 0; i < sounds.length; i++)
        {
            sounds[i] = WeaponRegistry.weapons[i].getSound();
        }
    }
}
