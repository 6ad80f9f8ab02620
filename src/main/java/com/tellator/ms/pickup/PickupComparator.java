/*
 * Orders Level values by scale, largest first, and equal scales compare as 0. AmmoRandomPickup
 * uses it to sort its fallback candidates.
 */
package com.tellator.ms.pickup;

import com.tellator.ms.config.Level;

import java.util.Comparator;

class PickupComparator implements Comparator <Level>
{
    final AmmoRandomPickup owner;
    
    PickupComparator(AmmoRandomPickup owner)
    {
        this.owner = owner;
    }
    
    //sorts by descending weight
    @Override
    public int compare(Level actionA, Level actionB)
    {
        return actionA.scale > actionB.scale ? -1
        : actionA.scale < actionB.scale ? 1 : 0;
    }
}
