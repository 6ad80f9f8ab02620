/*
 * Pools spark effects. obtain() always routes through obtainParticle(), which gives each new or
 * reused effect a fresh random debris frame index, and new effects start with pooled set to false.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;
import com.tellator.ms.assets.SessionAssets;
import com.tellator.ms.config.Effect;

public class SparkPool extends Pool {
    protected Effect createParticle() {
        final Effect particle = new Effect();
        particle.pooled = false;
        return particle;
    }

    public Effect obtainParticle() {
        final Effect particle = (Effect) super.obtain();
        particle.index = MathUtils.random(SessionAssets.lootDebris.length - 1);
        return particle;
    }

    @Override
    protected Object newObject() {
        return this.createParticle();
    }

    @Override
    public Object obtain() {
        return this.obtainParticle();
    }
}
