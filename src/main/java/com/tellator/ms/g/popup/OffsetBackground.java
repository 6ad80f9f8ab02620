/*
 * Draws the nine-patch backdrop shifted right by offsetX2 and down by offsetY2.
 * FloatingTextGroup.animateBackground allows for this shift by trimming twice those margins from
 * the requested size.
 */
package com.tellator.ms.g.popup;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.tellator.sandcat.util.NinePatchRegionDrawable;
import com.tellator.sandcat.util.OffsetSprite;

class OffsetBackground extends OffsetSprite {

    final FloatingTextGroup owner;

    OffsetBackground(FloatingTextGroup owner, NinePatchRegionDrawable source, float offsetX, float offsetY) {
        super(source, offsetX, offsetY);
        this.owner = owner;
    }

    @Override
    public void draw(Batch batch, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation) {
        super.draw(batch, x + offsetX2, y - offsetY2, originX, originY, width, height, scaleX, scaleY, rotation);
    }
}
