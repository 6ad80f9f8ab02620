/*
 * FloatAction that writes its current value into the controller's camera zoom on every update.
 */
package com.tellator.ms.f.c.aim;

import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;

class ZoomAction extends FloatAction {
    final CameraController controller;

    ZoomAction(CameraController controller) {
        this.controller = controller;
    }

    @Override
    protected void update(float delta) {
        super.update(delta);
        controller.camera.zoom = getValue();
    }
}
