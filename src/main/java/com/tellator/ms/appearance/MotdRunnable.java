/*
 * Deferred task that shows the stored message of the day without animation.
 */
package com.tellator.ms.appearance;

class MotdRunnable implements Runnable
{
    final MainMenuScreen menu;

    MotdRunnable(final MainMenuScreen params) {
        this.menu = params;
    }

    @Override
    public void run() {
        this.menu.showMotd(MainMenuScreen.motd, false);
    }
}
