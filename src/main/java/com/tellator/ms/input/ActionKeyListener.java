/*
 * Adds an action key to movement input: pressing X calls startShooting on the Sentry and releasing
 * it calls endShot, while every other key goes to ArrowKeyListener. The same Sentry serves as the
 * walker given to the superclass.
 */
package com.tellator.ms.input;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.tellator.ms.a.b.sentry.Sentry;

public class ActionKeyListener extends ArrowKeyListener {

    final private int actionKey = Input.Keys.X;

    final private Sentry sentry;

    public ActionKeyListener(Sentry sentry) {
        super(sentry);
        this.sentry = sentry;
    }

    protected boolean isActionKey(int keycode) {
        return keycode == actionKey;
    }

    /**
     * X is reported handled without reaching movement logic, so it never joins the held keys.
     */
    @Override
    public boolean keyDown(InputEvent event, int keycode) {
        boolean handled = false;
        if (keycode == actionKey) {
            sentry.startShooting();
            handled = true;
        } else {
            handled = super.keyDown(event, keycode);
        }
        return handled;
    }

    @Override
    public boolean keyUp(InputEvent event, int keycode) {
        boolean handled = false;
        if (keycode == actionKey) {
            sentry.endShot();
            handled = true;
        } else {
            handled = super.keyUp(event, keycode);
        }
        return handled;
    }
}
