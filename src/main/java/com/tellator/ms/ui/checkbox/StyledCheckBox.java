/*
 * Check box using the first cached shared style. Its label font is scaled by the given factor, 2
 * by default, the label is padded 10 pixels from the box, and the whole is packed to its content.
 */
package com.tellator.ms.ui.checkbox;

import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.tellator.ms.ui.styles.CheckBoxStyleCache;

/**
 * A check box using the game's shared style.
 */
public class StyledCheckBox extends CheckBox {
    public StyledCheckBox(String text) {
        this(text, 2.0f);
    }

    public StyledCheckBox(String text, float scale) {
        super(text, CheckBoxStyleCache.get(0));
        getLabel().setFontScale(scale);
        getLabelCell().padLeft(10f);
        pack();
    }
}
