/*
 * Gesture listener that filters key presses before the ActionKeyListener base sees them, and ends
 * aiming when a press is accepted while no keys are held.
 */
package com.tellator.ms.f.c.aim;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.tellator.ms.a.b.sentry.Sentry;
import com.tellator.ms.input.ActionKeyListener;

class AimGestureListener extends ActionKeyListener {
    final AimController aimController;

    AimGestureListener(AimController aimController, Sentry trackedActor) {
        super(trackedActor);
        this.aimController = aimController;
    }

    @Override
    public boolean keyDown(InputEvent event, int button) {
        // Action keys need the controller enabled and other keys need taps enabled, and a rejected
        // key never reaches super.keyDown.
        boolean ret = (aimController.enabled || !isActionKey(
                button))
                && (aimController.tapEnabled || isActionKey(button))
                && super.keyDown(
                event,
                button);

        if (ret &&
                !hasPressedKeys())
            aimController.stopAiming();
        return ret;
    }

    @Override
    protected void onAllKeysReleased() {
        super.onAllKeysReleased();
    }
}
