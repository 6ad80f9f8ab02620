package com.tellator.ms.appearance;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

class UpgradeTable extends Table {
    final BuffStorePage screen;

    UpgradeTable(BuffStorePage screen) {
        this.screen = screen;
    }

    /**
     * The base x() runs before c(1).
     */
    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        setOrigin(Align.center);
    }
}
