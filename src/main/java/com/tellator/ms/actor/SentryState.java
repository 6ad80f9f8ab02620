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
