/*
 * Pooled animated sprite that drifts right across the camera view, starting at its left edge and
 * returning itself to its pool once past the right edge. reset, with game already set, must run
 * before act, because act uses the camera captured there.
 */
package com.tellator.ms.actors;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pools;

public class DriftingSprite extends PooledAnimatedImage {

    public DriftingSprite(boolean flipX, TextureRegion... frames) {
        super(flipX, frames);
    }

    private final Vector2 velocity = new Vector2();

    private float elapsed;

    private float wobbleAmplitude;

    private float wobble;

    private Camera camera;

    @Override
    public void act(float delta) {
        super.act(delta);
        elapsed += delta;
        // The int overload returns -1, 0 or 1, so each frame shifts the vertical speed by minus
        // the amplitude, nothing, or plus the amplitude: a random walk.
        wobble = MathUtils.random(-1, 1) * wobbleAmplitude;
        velocity.y += wobble;

        moveBy(velocity.x * delta, velocity.y * delta);
        final float right = camera.position.x + camera.viewportWidth * 0.5f;

        if (getX() > right) {
            remove();
            Pools.free(this);
        }
    }

    @Override
    public void reset() {
        super.reset();
        camera = game.getMap().getStage().getCamera();
        // With the int random, y lands on the camera's bottom edge, centre or top edge.
        setPosition(camera.position.x - camera.viewportWidth * 0.5f,
                camera.position.y + camera.viewportHeight * 0.5f * MathUtils.random(-1, 1));
        velocity.x = MathUtils.random(135, 175);
        velocity.y = 0f;
        wobbleAmplitude = MathUtils.random(1f, 2.5f);
    }

}
