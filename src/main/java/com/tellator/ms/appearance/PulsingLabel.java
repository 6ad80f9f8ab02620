/*
 * Reward count label whose font scale is reset each frame in act() to 5.0 plus 0.33 times
 * ActorEffects.wave, making it pulse.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.tellator.sandcat.util.ActorEffects;

final class PulsingLabel extends Label {

    PulsingLabel(CharSequence s, Label.LabelStyle ls) {
        super(s, ls);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        setFontScale(5.0f + 0.33f * ActorEffects.wave(6.6666665f));
    }

}
