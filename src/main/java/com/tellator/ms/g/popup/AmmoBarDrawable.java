/*
 * Draws the filled part of the ammo bar as the progress bar's knobBefore: a black shadow of the
 * full 38-unit track shifted one unit right and down, a gray full track when the fill falls short,
 * then the fill in the batch's incoming color, and a knob image pinned near the bar's left end.
 */
package com.tellator.ms.g.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.tellator.ms.assets.SessionAssets;
import com.tellator.sandcat.common.Colors;

class AmmoBarDrawable extends TextureRegionDrawable {

    final WeaponSwitcher owner;

    private final TextureRegionDrawable knobDrawable =
        new TextureRegionDrawable(SessionAssets.inventoryDurability);
    private final float knobWidth, knobHeight;
    private final float knobX, knobY;

    AmmoBarDrawable(WeaponSwitcher owner, TextureRegion region) {
        super(region);
        this.owner = owner;

        knobWidth  = knobDrawable.getMinWidth();
        knobHeight = knobDrawable.getMinHeight();
        knobX = -knobWidth + 6;
        knobY = (getMinHeight() - knobHeight) * 0.5f + 6;
    }
    @Override public void draw (Batch batch,
        float x, float y, float width, float height) {
        final Color overlayColor = batch.getColor().cpy();
        batch.setColor(Color.BLACK);
        // 38 is the full track width, the same value AmmoProgressBar.getPrefWidth() returns.
        super.draw(batch,
            x + 1, y - 1, 38, height);

        // A fill of width 30 leaves 8, so the gray track shows behind it; from 37.5 up the fill
        // covers the track and this step is skipped.
        float remainder = 38 - width;
        if (remainder >= 0.5f) {
            batch.setColor(Colors.GRAY);
            super.draw(batch, x, y, 38, height);
        }
        batch.setColor(overlayColor);
        super.draw(batch, x, y, width, height);

        knobDrawable .draw(batch,
            x + knobX, y + knobY, knobWidth, knobHeight);
    }
}
