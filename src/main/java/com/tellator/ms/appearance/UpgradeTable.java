/*
 * Table owned by a store page that keeps its transform origin at its center after every size
 * change, so scaling and rotation pivot at the middle.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

class UpgradeTable extends Table {
    final BuffStorePage screen;

    UpgradeTable(BuffStorePage screen) {
        this.screen = screen;
    }

    /**
     * The base sizeChanged() runs before setOrigin(Align.center).
     */
    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        setOrigin(Align.center);
    }
}
