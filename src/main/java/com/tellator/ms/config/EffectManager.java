/*
 * Keeps the live effects, each tied to a projectile. spawn takes an effect from the libGDX pool,
 * launches it from the given point and adds it to the list. update advances each effect and frees
 * any whose projectile has expired. draw paints every effect with one shared sprite that setRegion
 * configures. free returns an effect to the pool, removes it from Effect.POOL and passes it to the
 * owner's modifier.
 */
package com.tellator.ms.config;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;

public class EffectManager {

    private final Array particles = new Array();
    private final Sprite sprite = new Sprite();

    private TextureRegion texture;

    private ThrowWeapon owner;

    public TextureRegion getRegion() {
        return texture;
    }

    public Effect spawn(float x, float y, float distance, float rotation, PolygonProjectile target) {
        Effect particle = obtain();
        particle.reset();
        particle.manager = this;
        particle.target = target;
        particle.x = x;
        particle.y = y;
        particle.launch(rotation, distance);
        // Sampling at zero time places the effect at its start and moves the target's bounds
        // before the first frame.
        particle.update(0f);
        particles.add(particle);
        return particle;
    }

    public void update(float delta) {
        for (int k = 0, length = particles.size; k < length; ++k) {
            Effect particle = (Effect) particles.get(k);
            // Removing shifts later entries down, so both length and k step back to revisit the
            // same slot.
            if (particle.target.isExpired()) {
                particles.removeValue(particle, true);
                --length;
                --k;
                free(particle);
            } else {
                particle.update(delta);
            }
        }
    }

    public void draw(Batch batch) {
        // setRegion must run before drawing so the shared sprite has a region and size.
        for (Effect particle : (Iterable<Effect>) particles) {
            sprite.setX(particle.x);
            sprite.setY(particle.y);
            sprite.setRotation(particle.rotation);
            sprite.draw(batch);
        }
    }

    public void setRegion(TextureRegion region) {
        sprite.setRegion(region);
        sprite.setSize(region.getRegionWidth(), region.getRegionHeight());
        // Centring the origin makes the rotation and the doubled scale pivot about the sprite's
        // middle.
        sprite.setOriginCenter();
        sprite.setScale(2.0f);
        texture = region;
    }

    public void setOwner(ThrowWeapon owner) {
        this.owner = owner;
    }

    protected Effect obtain() {
        return Pools.obtain(Effect.class);
    }

    public void free(Effect particle) {
        Pools.free(particle);
        Effect.POOL.removeValue(particle, true);
        // The owner or its modifier may be unset; any exception from the callback is swallowed, so
        // the pool and list updates above still stand.
        try {
            owner.getModifier().onFree(particle);
        } catch (Exception e) {
            // ignore
        }
    }

}
