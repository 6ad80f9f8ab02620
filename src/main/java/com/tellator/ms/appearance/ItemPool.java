/*
 * Pool whose new objects are TickerLabel instances bound to the owning page and created with a
 * null second argument.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.utils.Pool;

class ItemPool extends Pool {
    final BuffStorePage screen;

    ItemPool(BuffStorePage screen) {
        this.screen = screen;
    }

    protected TickerLabel createItem() {
        return new TickerLabel(screen, null);
    }

    @Override
    protected Object newObject() {
        return createItem();
    }
}
