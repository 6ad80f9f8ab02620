/*
 * Selects a store tab from the clicked actor's name, which must be a plain integer. Any other name
 * makes parseInt throw NumberFormatException.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class TabClickListener extends ClickListener {
    final BuffStorePage screen;

    TabClickListener(BuffStorePage screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        int tabIndex = Integer.parseInt(event.getListenerActor().getName());
        screen.selectTab(tabIndex);
    }
}
