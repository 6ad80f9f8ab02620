/*
 * Title label of the intro. Its act runs its own actions first, then multiplies the alpha of
 * labels[1] and labels[2] by its own alpha on every frame. The product compounds: an alpha of 0.5
 * halves them on each frame.
 */
package com.tellator.ms.gamescreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

// Passes its alpha on to the second and third intro labels
class IntroTitleLabel extends Label {

    final IntroScene owner;

    IntroTitleLabel(IntroScene scene, CharSequence charsequence, Label.LabelStyle labelstyle)
    {
        super(charsequence, labelstyle);
        owner = scene;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        float alpha = getColor().a;
        owner.labels[1].getColor().a *= alpha;
        Color color = owner.labels[2].getColor();
        color.a = alpha * color.a;
    }
}
