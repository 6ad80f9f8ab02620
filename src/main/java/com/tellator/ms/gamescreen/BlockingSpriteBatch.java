/*
 * SpriteBatch for a TitleScreen that ignores every setBlendFunction call while
 * MortalShowdown.offlineMode is true, keeping whatever blend function it already had.
 */
package com.tellator.ms.gamescreen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.tellator.ms.MortalShowdown;

class BlockingSpriteBatch extends SpriteBatch {
    final TitleScreen owner;
    
    BlockingSpriteBatch(TitleScreen host) {
        this.owner = host;
    }
    @Override
    public void setBlendFunction(final int planeS, final int planeD) {
        if(!MortalShowdown.offlineMode)
            super.setBlendFunction(planeS, planeD);
    }
}
