/*
 * Pickup that refills one action of a Sentry collector, chosen at random using each action's scale
 * as its weight. onCollect gathers the actions with positive weight into the reused candidates
 * array, shuffles them and gives each one a trial in turn. If no trial succeeds, it falls back to
 * one half of the list sorted by PickupComparator. The result is kept in chosen so that
 * getNotifText, called afterwards by the base onCollect, can name it; reset clears it for pooled
 * reuse.
 */
package com.tellator.ms.pickup;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.tellator.ms.actor.Unit;
import com.tellator.ms.assets.SessionAssets;
import com.tellator.ms.assets.strings.UiStrings;
import com.tellator.ms.a.b.sentry.Sentry;
import com.tellator.ms.config.Level;
import com.tellator.ms.config.ThrowWeapon;
import com.tellator.ms.hud.LevelTable;

import java.util.Comparator;

public class AmmoRandomPickup extends Pickup
{
    public AmmoRandomPickup()
    {
        super(SessionAssets.colAmmo, 0);
    }
    
    
    
    
    
    private Comparator comparator;
    private final Array <Level> candidates = new Array();
    private Level chosen;
    
    
    
    
    
    @Override
    protected String getNotifText()
    {
        // An empty string when nothing was chosen makes the base onCollect skip the banner.
        if (chosen == null) return "";
        
        if (chosen instanceof ThrowWeapon) return
        UiStrings.notifPickupAmmoTossable.replace("#r", chosen.name.toLowerCase());
        
        return UiStrings.notifPickupAmmo.replace("#r", chosen.name);
    }
    
    
    /** collecting this replenishes ammo of a randomly chosen action */
    @Override
    public void onCollect(Unit picker)
    {
        if (picker instanceof Sentry == false)
        {
            super.onCollect(picker);
            return;
        }
        
        if (comparator == null) comparator = new PickupComparator(this);
        
        Sentry player = (Sentry)picker;
        
        candidates.clear();
        
        for (Level action : (Iterable<Level>) player.getAvailableActions())
        {
            if (action.scale > 0f) candidates.add(action);
        }
        
        // Shuffling keeps the first-success loop below from always favouring the same action
        // order.
        candidates.shuffle();
        
        
        
        chosen = null;
        
        if (candidates.size > 0)
        {
            // each candidate gets a chance of weight / count,
            // raised by 25% when the player has none of that action
            for (Level level : candidates)
            {
                // Example: weight 0.5 among 2 candidates gives 0.25, and 0.5 if the player holds 0
                // of that action.
                float prob = level.scale/candidates.size;
                if (player.getActionCount(level) == 0) prob += 0.25f;
                
                if (MathUtils.randomBoolean(prob))
                {
                    chosen = level;
                    break;
                }
            }
            
            if (chosen == null)
            {
                // fall back to one half of the weight-sorted list
                candidates.sort(comparator);
                
                // Trace: 4 candidates give mid 2, and removeRange is inclusive. So the 75% branch
                // keeps indices 0 and 1 (the heaviest), and the other branch keeps only index 3.
                // With 1 or 2 candidates mid equals the last index, so nothing is removed.
                int mid = (int)Math.ceil((candidates.size - 1)*0.5f);
                
                if (mid != candidates.size - 1)
                {
                    if (MathUtils.randomBoolean(0.75f)) candidates.removeRange(mid, candidates.size - 1);
                    else candidates.removeRange(0, mid);
                }
                
                chosen = candidates.random();
            }
        }
        
        //reloading
        if (chosen != null)
        player.changeActionCount(chosen, LevelTable.clipSizes[chosen.type], true);
        
        super.onCollect(picker);
    }
    
    
    
    
    
    @Override
    public void reset()
    {
        chosen = null;
    }
}
