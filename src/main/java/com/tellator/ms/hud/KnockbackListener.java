package com.tellator.ms.hud;

import com.badlogic.gdx.math.MathUtils;
import com.tellator.ms.actor.Unit;
import com.tellator.ms.input.DirectionListenerAdapter;
import com.tellator.ms.f.c.aim.CameraController;
import com.tellator.sandcat.common.Direction;

class KnockbackListener extends DirectionListenerAdapter
{
    final SessionScreen game;
    final CameraController camera;

    KnockbackListener(SessionScreen game, CameraController camera)
    {
        this.game = game;
        this.camera = camera;
    }

    @Override
    public void onDirectionChange(Unit unit, Direction direction) {
        float degrees = direction.getDegrees();
        float position;
        if (GameConfig.gyroscopeEnabled)
        {
            // The camera offset radius is 8 with the gyroscope enabled and 16 otherwise.
            position = 16f / 2;
        }
        else
        {
            position = 16f;
        }
        float cos = MathUtils.cosDeg(degrees);
        float sin = MathUtils.sinDeg(degrees);
        // The second component is negated: with radius 16, cos 1 and sin 0 give (16, 0).
        camera.moveTo(cos * position, position * -sin);
    }
}
