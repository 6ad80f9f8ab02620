/*
 * Deferred cleanup that, when run, releases the given panel, clears GameHud.waveTitle and disposes
 * the given frame buffer. After that the buffer is gone, so each task is meant to run once.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.tellator.sandcat.util.BasePanel;

class DisposeTask implements Runnable {
    final GameHud screen;

    final BasePanel resource;
    final FrameBuffer frameBuffer;

    DisposeTask(GameHud screen, BasePanel resource, FrameBuffer fb) {
        this.screen = screen;
        this.resource = resource;
        this.frameBuffer = fb;
    }

    @Override
    public void run() {
        resource.release();
        screen.waveTitle = null;
        frameBuffer.dispose();
    }
}
