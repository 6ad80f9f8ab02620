/*
 * Lazily created singleton Pool of PhantomParticle instances built at the origin with no renderer
 * and 100 health. isUninitialized reports whether getInstance has run, without creating the pool.
 */
package com.tellator.ms.game.actor.particle;

import com.badlogic.gdx.utils.Pool;

public class PhantomPool extends Pool {

    private static PhantomPool instance;

    public static PhantomPool getInstance() {
        if (instance == null) {
            instance = new PhantomPool();
        }

        return instance;
    }

    public static boolean isUninitialized() {
        return instance == null;
    }

    protected PhantomParticle createNew() {
        PhantomParticle newParticle = new PhantomParticle(0, 0, null, 100);
        return newParticle;
    }

    public PhantomParticle obtainPhantom() {
        return (PhantomParticle)super.obtain();
    }

    @Override
    protected Object newObject() {
        return createNew();
    }

    @Override
    public Object obtain() {
        return this.obtainPhantom();
    }
}
