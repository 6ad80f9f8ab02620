/*
 * Raises the reward icon to z-index 2 between its rise and its fall in the reward action.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

final class SetImageFrameRunnable implements Runnable {

    final Image image;

    SetImageFrameRunnable(Image image) {
        this.image = image;
    }

    @Override
    public void run() {
        image.setZIndex(2);
    }

}
