/*
 * Panel that, when its action ends and after the base handling, asks the owning TitleScreen to
 * postToMain and then disposes that screen, in that order.
 */
package com.tellator.ms.gamescreen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.tellator.sandcat.util.BasePanel;

class BackdropLayer extends BasePanel {

    final TitleScreen owner;

    BackdropLayer(TitleScreen host, TextureRegion region, TextureRegion texture) {
        super(region, texture);
        this.owner = host;
    }
    @Override
    protected void onActionEnd() {
        super.onActionEnd();
        owner.postToMain();
        owner.dispose();
    }
}
