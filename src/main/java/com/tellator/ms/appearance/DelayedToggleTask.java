package com.tellator.ms.appearance;

/**
 * Posted by MainMenuScreen.load: shows the stored message of the day, animated only when it was
 * just loaded for the first time.
 */
class DelayedToggleTask implements Runnable
{
    final MainMenuScreen menu;
    final boolean animate;

    DelayedToggleTask(final MainMenuScreen menu, final boolean animate) {
        this.menu = menu;
        this.animate = animate;
    }

    @Override
    public void run() {
        this.menu.showMotd(MainMenuScreen.motd, this.animate);
    }
}
