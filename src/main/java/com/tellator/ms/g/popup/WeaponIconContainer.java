package com.tellator.ms.g.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

class WeaponIconContainer extends Container {
    final WeaponSwitcher owner;

    WeaponIconContainer(WeaponSwitcher owner, Image icon) {
        super(icon);
        this.owner = owner;
    }
    /**
     * The badge follows the container's angle, 30 degrees ahead when forward is set and 30 degrees
     * behind otherwise.
     */
    @Override public void setRotation(float degrees) {
        super.setRotation(degrees);
        if (owner.forward)
             owner.badgeContainer .setRotation(degrees  + 30.f);
        else owner.badgeContainer .setRotation(degrees  - 30.f);
    }
}
