/*
 * After the base setColor, copies x, y and width into prePlayLabel's red, green and blue when that
 * label exists; height is not copied, so the label keeps its alpha.
 */
package com.tellator.ms.gamescreen;

import com.tellator.ms.intro.IntroScreen;

class PositionSyncActor extends IntroScreen {
    final TitleScreen owner;

    PositionSyncActor(TitleScreen host) {
        this.owner = host;
    }
    @Override
    public void setColor(float x, float y, float width, float height) {
        super.setColor(x, y, width, height);
        if(owner.prePlayLabel != null) {
            owner.prePlayLabel.getColor().r = x;
            owner.prePlayLabel.getColor().g = y;
            owner.prePlayLabel.getColor().b = width;
        }
    }
}
