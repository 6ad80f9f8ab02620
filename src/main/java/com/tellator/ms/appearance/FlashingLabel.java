/*
 * Tap-prompt label whose act() recolours it each frame with ActorEffects.lerpColor between white
 * and beige, then restores the alpha it had, so alpha actions such as the prompt's fade-out still
 * take effect.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.tellator.sandcat.common.Colors;
import com.tellator.sandcat.util.ActorEffects;

final class FlashingLabel extends Label {

    FlashingLabel(CharSequence s, Label.LabelStyle ls) {
        super(s, ls);
    }
    
    @Override
    public void act(float delta) {
        super.act(delta);
        
        float alpha = getColor().a;
        ActorEffects.lerpColor(this, Colors.WHITE, Colors.BEIGE, 6.6666665f);

        // The above manipulates alpha values and we don't want that.
        getColor().a = alpha;
    }

}
