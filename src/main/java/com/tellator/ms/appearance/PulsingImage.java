package com.tellator.ms.appearance;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.tellator.sandcat.util.ActorEffects;

class PulsingImage extends Image {

    final AvatarEditorScreen owner;

    boolean wasDirty;

    PulsingImage(AvatarEditorScreen owner, TextureRegion region) {
        super(region);
        this.owner = owner;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // wasDirty holds last frame's dirty; the pulse updates every frame while dirty, and the
        // reset runs only on the frame where dirty clears.
        if (owner.dirty) {
            setColor(1.0f, 1.0f, 1.0f, 0.6f + 0.3f * ActorEffects.wave(6.6666665f));
        } else if (!owner.dirty && wasDirty) {
            setColor(1.0f, 1.0f, 1.0f, 0.4f);
        }
        wasDirty = owner.dirty;

        // This runs every frame, after the alpha update above, so portraitFrame always gets this
        // frame's value.
        owner.portraitFrame.setColor(getColor());
    }

}
