package com.tellator.ms.f.c.aim;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;

/**
 * Its value scales the drift in updateDrift. When end() runs, it zeroes the drift and posts its own
 * restart through postRunnable.
 */
class DriftAction extends FloatAction {
    final CameraController controller;
    final Runnable restartTask = new ActionRestartTask(this);

    DriftAction(CameraController camera, float start, float end) {
        super(start, end);
        controller = camera;

    }

    @Override
    protected void end() {
        super.end();
        controller.drift.set(Vector3.Zero);
        setValue(getStart());
        Gdx.app
                .postRunnable(restartTask);
    }
}
