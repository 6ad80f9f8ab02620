/*
 * SpriteBatch that, while owner.zoomFactor is below 1, takes the first vertex's packed color,
 * multiplies its alpha by zoomFactor and writes it into every vertex's color slot, five floats
 * apart. Example: 0.5 on opaque vertices gives alpha 0.5.
 */
package com.tellator.ms.gamescreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.NumberUtils;
import com.tellator.sandcat.common.Geometry;

class TintedSpriteBatch extends SpriteBatch {
    final ShowdownScreen owner;
    
    TintedSpriteBatch(ShowdownScreen host) {
        this.owner = host;
    }
    @Override
    public void draw(Texture texture, float[] vertices, int offset, int count) {
        float val = owner.zoomFactor;
        if(val < 1.0f) {
            final Color tempColor = Geometry.tempColor;
            tempColor.set(NumberUtils.floatToIntColor(vertices[offset + 2]));
            // floatToIntColor packs channels as ABGR while Color.set(int) reads RGBA, so this
            // reverses them back into place.
            tempColor.set(tempColor.a, tempColor.b, tempColor.g,
                    tempColor.r);
            tempColor.a *= val;
            val = tempColor.toFloatBits();
            for (int k = 0; k < count; k += 5)
                vertices[offset + k + 2] = val;
        }
        super.draw(texture, vertices, offset, count);
    }
}
