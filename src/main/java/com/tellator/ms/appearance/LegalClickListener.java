/*
 * Click listener for the credits legal button. Each click on the configured pointer button calls
 * showAttribution on its CreditsScreen, and CreditsScreen passes button 0.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class LegalClickListener extends ClickListener {

    final CreditsScreen screen;

    LegalClickListener(CreditsScreen screen, int button) {
        super(button);
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        screen.showAttribution();
    }
}
