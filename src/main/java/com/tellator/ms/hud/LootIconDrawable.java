/*
 * Draws a loot material's icon as a label background, with the icon placed left of the label's
 * text and a backdrop tinted from the material's tint spanning both icon and text. The owning pool
 * supplies the material, and its cache shares one instance per material.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.tellator.ms.assets.SessionAssets;
import com.tellator.sandcat.util.TintedDrawable;

class LootIconDrawable extends TextureRegionDrawable {
    final LootLabelPool pool;
    boolean firstDraw;
    final float width;
    final float height;
    final TintedDrawable glowEffect;

    LootIconDrawable(final LootLabelPool pool, final TextureRegion region) {
        super(region);
        this.firstDraw = true;
        // The natural region size is captured once; draw() uses it for the icon and ignores the
        // size it is given except to widen the backdrop.
        this.width = this.getMinWidth();
        this.height = this.getMinHeight();
        this.glowEffect = new TintedDrawable(pool.itemType.tint, SessionAssets.pixel);
        this.pool = pool;
    }

    // Draws the icon left of the text, over a tinted backdrop spanning icon and text.
    @Override
    public void draw(final Batch batch, float x, float y, float width, final float height) {
        // The tint is adjusted on the first draw only, so the multiply by 0.25 does not compound
        // every frame.
        if (this.firstDraw) {
            this.glowEffect.tint.mul(0.25f);
            this.glowEffect.tint.a = 0.6f;
            this.glowEffect.padding = 3.5f;
            this.firstDraw = false;
        }
        x -= this.width + 3.5f;
        y -= (this.height - height) * 0.5f;
        this.glowEffect.draw(batch, x, y, 3.5f + (this.width + width), this.height);
        // Resets RGB to white while keeping the batch's current alpha, so the icon draws in its
        // own colours.
        batch.setColor(1.0f, 1.0f, 1.0f, batch.getColor().a);
        super.draw(batch, x, y, this.width, this.height);
    }
}
