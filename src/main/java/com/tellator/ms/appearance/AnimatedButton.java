/*
 * Draws a store tab button whose icon scale, horizontal offset and tint follow the owning page's
 * fade while it is the selected or the previously selected tab. The page's selectedTab, lastIndex
 * and fadeAction drive the effect, and every other tab draws unchanged.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.tellator.ms.stage.widget.IconButton;
import com.tellator.sandcat.common.Colors;

class AnimatedButton extends IconButton {
    final BuffStorePage screen;
    final int slotIndex;
    final int tabIndex;

    AnimatedButton(BuffStorePage screen, String text, Drawable icon, int align, float scale, int tabIndex) {
        super(text, icon, align, scale);
        this.screen = screen;
        slotIndex = tabIndex;
        this.tabIndex = tabIndex;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        boolean isActive = tabIndex == screen.selectedTab | tabIndex == screen.lastIndex;
        if (isActive) {
            float progress = screen.fadeAction.getValue();

            if (tabIndex == screen.lastIndex && screen.selectedTab != screen.lastIndex) {
                // The outgoing tab runs the fade backwards. At fade value 0.25 it uses 0.75, so
                // its icon scale is 3.75 and it sits 22.5 units to the left.
                progress = 1f - progress;
            }

            float translateX = -30f * progress;
            getImage().setScale(3f + progress);
            float prevAlpha = getColor().a;

            setColor(Colors.tabBase);
            // The tint blends from the base tab color toward this tab's buff color, and the alpha
            // it had before is kept.
            getColor().lerp(BuffStorePage.buffColors[tabIndex], progress).a = prevAlpha;
            moveBy(translateX, 0f);
            super.draw(batch, parentAlpha);
            // Undoing the shift leaves the actor's stored position as it was after drawing.
            moveBy(-translateX, 0f);

        } else {
            super.draw(batch, parentAlpha);
        }
    }
}
