/*
 * Plays the zoom action backwards over one second with pow2In, taking the zoom from its end value
 * back to its start value.
 */
package com.tellator.ms.f.c.aim;

import com.badlogic.gdx.math.Interpolation;

class ZoomResetTask implements Runnable{
    final CameraController controller;

    ZoomResetTask(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.zoomAction.setDuration(1f);
        controller.zoomAction.setInterpolation(Interpolation.pow2In);
        controller.zoomAction.restart();
        controller.zoomAction.setReverse(true);
    }
}
