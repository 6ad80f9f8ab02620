/*
 * New labels use the style from LabelStyleCache slot 0, centered alignment and font scale 3. Label
 * is not Poolable, so the pool never resets these values, and a label freed after restyling keeps
 * its changes when obtained again.
 */
package com.tellator.ms.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.tellator.ms.ui.styles.LabelStyleCache;

/**
 * Pool of Label objects used by the dialog system.
 */
class LabelPool extends Pool<Label> {
    final MenuStage dialog;

    LabelPool(MenuStage dlg) {
        this.dialog = dlg;
    }

    protected Label createLabel() {
        Label lbl = new Label(null, LabelStyleCache.get(0));
        lbl.setAlignment(Align.center);
        lbl.setFontScale(3.0F);
        return lbl;
    }

    @Override
    protected Label newObject() {
        return createLabel();
    }
}
