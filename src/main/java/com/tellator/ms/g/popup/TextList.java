package com.tellator.ms.g.popup;

import com.badlogic.gdx.utils.Array;

class TextList extends Array {

    final FloatingTextGroup group;

    // Constructors

    TextList(FloatingTextGroup group) {
        super();
        this.group = group;
    }

    // Methods

    @Override
    public boolean removeValue(Object value, boolean identity) {

        // Every removal recomputes the layout and resizes the backdrop.
        boolean result = super.removeValue(value, identity);

        float fixedWidth = group.maxWidth;
        group.updateLayout();

        // When group.texts.size is zero the previous width is kept, and a height of 0 makes
        // animateBackground hide.
        if (group.texts.size == 0)
            group.maxWidth = fixedWidth;

        group.animateBackground(group.maxWidth,
                size > 0 ? group.totalHeight + 12 : 0);

        return result;
    }
}
