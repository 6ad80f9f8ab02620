/*
 * Drifting sprite built horizontally flipped from the shared extra regions; act adds nothing to
 * the inherited drift.
 */
package com.tellator.ms.actors;

import com.tellator.ms.assets.SessionAssets;

public class FastProjectileSprite extends DriftingSprite {

    public FastProjectileSprite() {
        super(true, SessionAssets.extraRegions);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }
}
