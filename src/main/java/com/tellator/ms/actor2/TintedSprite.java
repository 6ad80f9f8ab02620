/*
 * Extends a sprite set with an array of overlay frames and their own tint; Tracer draws one of
 * these frames with overlayColor when its flipped flag is set.
 */
package com.tellator.ms.actor2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/*
 * Sprite set with additional overlay frames and their tint.
 */
public class TintedSprite extends SpriteSet {

    /**
     * Copied from white so that changing this tint never alters the shared Color.WHITE constant.
     */
    public Color overlayColor = Color.WHITE.cpy();
    public TextureRegion[] frames;

    public TintedSprite(final TextureRegion[] armRegions, final TextureRegion[] frontRegions, final TextureRegion[] legRegions, final TextureRegion[] sleeveRegions,
                        final TextureRegion[] bodyRegions, final TextureRegion[] extraRegions, final TextureRegion[] headRegions,
                        final int depth, final TextureRegion[] frames) {
        super(armRegions, frontRegions, legRegions, sleeveRegions, bodyRegions, headRegions, depth);
        this.frames = frames;
    }
}
