/*
 * Pickup that, when a Sentry collects it, refills every action the Sentry currently has to that
 * action's clip size from LevelTable. It then hands over to the base collect logic for the banner,
 * listener call and despawn.
 */
package com.tellator.ms.pickup;

import com.tellator.ms.actor.Unit;
import com.tellator.ms.assets.SessionAssets;
import com.tellator.ms.assets.strings.UiStrings;
import com.tellator.ms.a.b.sentry.Sentry;
import com.tellator.ms.config.Level;
import com.tellator.ms.hud.LevelTable;

public class AmmoAllPickup extends Pickup
{
    public AmmoAllPickup()
    {
        super(SessionAssets.colAmmoAll, 1);
    }
    
    
    
    
    
    @Override
    protected String getNotifText()
    {
        return UiStrings.notifPickupAmmoAll;
    }
    
    
    /** collecting this replenishes ammo for all actions */
    @Override
    public void onCollect(Unit picker)
    {
        // Any other collector gets only the base behaviour (banner, listener callback and
        // despawn), with no ammo change.
        if (picker instanceof Sentry == false)
        {
            super.onCollect(picker);
            return;
        }
        
        Sentry player = (Sentry)picker;
        
        // Every available action is refilled, and each action.type must be a valid index into
        // LevelTable.clipSizes.
        for (Level action : (Iterable<Level>) player.getAvailableActions())
        {
            player.changeActionCount(action, LevelTable.clipSizes[action.type], true);
        }
        
        super.onCollect(picker);
    }
    
    
    
    
    
    @Override
    public void reset()
    {}
}
