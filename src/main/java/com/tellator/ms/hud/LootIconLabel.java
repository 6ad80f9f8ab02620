/*
 * A label floating 55 units above the shared LootMarker.screenPos, with a fixed icon drawn at
 * twice its region size above the text. act() re-centres it every frame, so it follows whichever
 * marker last wrote that vector.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.tellator.ms.assets.SessionAssets;

final class LootIconLabel extends Label {
    final TextureRegion icon;
    final float width;
    final float height;
    final float yOffset;

    LootIconLabel(final CharSequence text, final LabelStyle style) {
        super(text, style);
        this.icon = SessionAssets.lootUnobtainable;
        this.width = this.icon.getRegionWidth() * 2;
        this.height = this.icon.getRegionHeight() * 2;
        this.yOffset = -3.0f;
    }

    @Override
    public void act(final float delta) {
        this.setPosition(LootMarker.screenPos.x, LootMarker.screenPos.y + 55.0f, Align.center);
        super.act(delta);
    }

    @Override
    public void draw(final Batch batch, final float parentAlpha) {
        super.draw(batch, parentAlpha);
        batch.setColor(1.0f, 1.0f, 1.0f, this.getColor().a * parentAlpha);
        // The icon is centred horizontally over the label, and its bottom sits 3 units below the
        // label's top edge.
        batch.draw(this.icon, this.getX() + (this.getWidth() - this.width) * 0.5f, this.yOffset + this.getY(Align.top), this.width, this.height);
    }
}
