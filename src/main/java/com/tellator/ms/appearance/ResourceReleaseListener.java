package com.tellator.ms.appearance;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Pools;
import com.tellator.ms.dialog.DefaultDialogListener;
import com.tellator.ms.dialog.MenuStage;

class ResourceReleaseListener extends DefaultDialogListener {
    final BuffStorePage screen;

    ResourceReleaseListener(BuffStorePage screen) {
        this.screen = screen;
    }

    @Override
    public boolean canClose(MenuStage stage) {
        return true;
    }

    /**
     * Closing the dialog returns every buff icon to its libGDX pool. Closing is always
     * allowed.
     */
    @Override
    public void onClosed(MenuStage stage) {
        for (TextureRegionDrawable icon : screen.buffIcons) {
            Pools.free(icon);
        }
    }
}
