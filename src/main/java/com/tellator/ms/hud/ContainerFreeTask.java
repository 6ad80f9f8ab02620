/*
 * Deferred task that, when run, passes the Container fixed at construction to the HUD notifier's
 * free method.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.scenes.scene2d.ui.Container;

class ContainerFreeTask implements Runnable {
    final GameHud screen;

    final Container container;

    ContainerFreeTask(GameHud screen, Container container) {
        this.screen = screen;
        this.container = container;
    }

    @Override
    public void run() {
        screen.notifier.free(container);
    }
}
