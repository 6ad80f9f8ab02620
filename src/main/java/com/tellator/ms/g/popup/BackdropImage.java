package com.tellator.ms.g.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

class BackdropImage extends Image {

    final FloatingTextGroup group;

    // Constructors

    BackdropImage(FloatingTextGroup group, Drawable drawable) {
        super(drawable);
        this.group = group;
    }

    // Keeps the top edge anchored to the top of the group
    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        // x stays at -12, half of animateBackground's 24 padding, and the top edge stays at
        // group.getHeight().
        if (group != null)
        setPosition(-12, group.getHeight() - height);
    }
}
