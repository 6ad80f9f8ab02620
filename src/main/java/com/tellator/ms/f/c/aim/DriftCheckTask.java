/*
 * Runs four seconds after drift begins. If the drift has changed by more than 10 on either axis
 * since the last mark, it restarts the first action on effectActor and moves the mark; otherwise
 * it adds the drift action to fade the drift out.
 */
package com.tellator.ms.f.c.aim;

import com.badlogic.gdx.math.Vector3;
import com.tellator.sandcat.common.Geometry;

class DriftCheckTask implements Runnable{
    final CameraController camera;

    DriftCheckTask(CameraController camera) {
        this.camera = camera;
    }

    @Override
    public void run() {
        Vector3 last = camera.lastDrift;
        Vector3 current = camera.drift;
        Vector3 delta = Geometry
                .tmpVector3.set(current).sub(last);
        boolean xChange = Math.abs(delta.x) > 10;
        boolean yChange = Math.abs(delta.y) > 10;
        if (xChange || yChange) {
            camera.effectActor
                    .getActions().first().restart();
            last.set(current);
        } else {
            camera.effectActor.addAction(camera.driftAction);
        }
    }
}
