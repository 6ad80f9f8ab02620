/*
 * Turns the number keys and the mouse wheel into one-step WeaponSwitcher.switchWeapon calls,
 * always with animate set so the step is relative to the current weapon; other keys fall through
 * to InputListener.
 */
package com.tellator.ms.g.popup;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class WeaponSwitchListener extends InputListener {
    final WeaponSwitcher owner;

    WeaponSwitchListener(WeaponSwitcher owner) {
        this.owner = owner;
    }
    @Override public boolean keyDown
           (InputEvent event, int keyCode) {
    // Keys.NUM_1 steps back and Keys.NUM_2 steps forward, relative to the current weapon.
    if    (keyCode == Keys.NUM_1 ||
           keyCode == Keys.NUM_2) {
        int direction =
            keyCode == Keys.NUM_2 ?  1 : -1;
        owner.switchWeapon(direction, true);
        return true;
    }
                 return super.keyDown
                 (event, keyCode);
    }
    @Override public boolean scrolled
           (InputEvent event,
        float x, float y, float amountX, float amount) {
        // A negative amount steps forward and any other amount, zero included, steps back; every
        // scroll event is consumed.
        boolean zoomOut = amount < 0;
        owner.switchWeapon(zoomOut? 1 : -1, true);
        return true;
    }
}
