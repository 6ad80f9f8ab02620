package com.tellator.ms.appearance;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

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
        setOrigin(1);
    }
}
