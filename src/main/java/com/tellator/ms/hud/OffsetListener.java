/*
 * Keeps a score popup anchored at a fixed origin by adding each reported offset to it; an offset
 * of (3, -2) from origin (100, 50) places the popup at (103, 48).
 */
package com.tellator.ms.hud;

import com.tellator.ms.g.popup.ScorePopup;
import com.tellator.sandcat.common.PositionListener;

class OffsetListener implements PositionListener
{
    final SessionScreen game;
    final ScorePopup popup;
    final float originX;
    final float originY;

    OffsetListener(SessionScreen game, ScorePopup popup, float originX, float originY)
    {
        this.game = game;
        this.popup = popup;
        this.originX = originX;
        this.originY = originY;
    }

    @Override
    public void onOffset(float x, float y) {
        popup.setPosition(originX + x, originY + y);
    }
}
