package com.tellator.ms.f.c.aim;

import com.badlogic.gdx.math.Interpolation;

class ZoomResetTask implements Runnable{
    final CameraController controller;

    ZoomResetTask(CameraController controller) {
        this.controller = controller;
    }

    /**
     * Reconfigures the shared zoomAction in place. This relies on scheduleZoom having created it
     * before scheduling this task.
     */
    @Override
    public void run() {
        controller.zoomAction.g(1f);
        controller.zoomAction.a(Interpolation.d);
        controller.zoomAction.a();
        controller.zoomAction.a(true);
    }
}
