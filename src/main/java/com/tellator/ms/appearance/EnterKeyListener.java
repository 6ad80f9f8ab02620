/*
 * Lets the Enter key stand in for a click on the menu's play cell. Releasing Enter calls the last
 * click listener of that cell directly and reports the key as handled, while other keys pass
 * through unhandled.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

class EnterKeyListener extends InputListener
{
    final MainMenuScreen menu;

    EnterKeyListener(final MainMenuScreen params) {
        this.menu = params;
    }

    @Override
    public boolean keyUp(final InputEvent event, final int keycode) {
        boolean handled = false;
        // Enter key: fire the last click listener of the play button
        if (keycode == Keys.ENTER) {
            final Array listeners = menu.cells[0].getListeners();
            // Expects the play cell to have at least one listener, the last being a ClickListener;
            // clicked receives a null event and the point (0,0).
            final ClickListener cl = (ClickListener) listeners.get(listeners.size - 1);
            cl.clicked(null, 0.0f, 0.0f);
            handled = true;
        }
        return handled;
    }
}
