/*
 * Pool that creates FadeEntry objects tied to the ColorFadeManager passed at construction;
 * newObject delegates to create.
 */
package com.tellator.sandcat.common;

import com.badlogic.gdx.utils.Pool;

class FadeEntryPool extends Pool {

    final ColorFadeManager outerClass;

    FadeEntryPool(ColorFadeManager outerClass) {
        super();

        this.outerClass = outerClass;
    }

    protected FadeEntry create() {
        return new FadeEntry(outerClass);
    }

    @Override
    protected Object newObject() {
        return create();
    }

}
