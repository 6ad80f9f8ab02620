/*
 * Dialog listener that frees its texture when the dialog is asked to close, then allows the close;
 * accept is refused.
 */
package com.tellator.ms.gamescreen;

import com.badlogic.gdx.graphics.Texture;
import com.tellator.ms.dialog.DialogListener;
import com.tellator.ms.dialog.MenuStage;

final class TextureDisposeListener implements DialogListener {

    final Texture texture;

    TextureDisposeListener(Texture texture) {
        this.texture = texture;
    }

    @Override
    public boolean canClose(MenuStage stage) {
        // Once disposed here, the texture must not be drawn again.
        texture.dispose();
        return true;
    }

    @Override
    public boolean canAccept(MenuStage stage) {
        return false;
    }

    @Override
    public void onClosed(MenuStage stage) {

    }

}
