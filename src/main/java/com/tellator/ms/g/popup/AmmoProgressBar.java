/*
 * Progress bar that keeps a back reference to its WeaponSwitcher and always asks for a width of
 * 38, matching the track AmmoBarDrawable draws.
 */
package com.tellator.ms.g.popup;

import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;

class AmmoProgressBar extends ProgressBar {
    final WeaponSwitcher owner;

    AmmoProgressBar(WeaponSwitcher owner, float min, float max, float stepSize,
        boolean vertical, ProgressBarStyle style) {
        super(min, max, stepSize, vertical, style);
        this.owner = owner;
    }
    @Override public float getPrefWidth () {
        return 38.f;
    }
}
