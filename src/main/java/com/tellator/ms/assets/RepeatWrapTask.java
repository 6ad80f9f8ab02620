/*
 * Sets CommonAssets.rainDrops to repeat on both axes; loadRain posts it to the render thread.
 */
package com.tellator.ms.assets;

import com.badlogic.gdx.graphics.Texture.TextureWrap;

final class RepeatWrapTask implements Runnable {

    @Override
    public void run() {
        CommonAssets.rainDrops.setWrap(TextureWrap.Repeat, TextureWrap.Repeat);
    }
}
