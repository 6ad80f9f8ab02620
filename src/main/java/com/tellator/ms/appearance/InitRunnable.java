/*
 * Deferred menu setup: if page 0 is a shop with a nonzero selection it adds the glowing logo, then
 * it subscribes a ResultListener to that shop.
 */
package com.tellator.ms.appearance;

class InitRunnable implements Runnable
{
    final MainMenuScreen menu;

    InitRunnable(final MainMenuScreen params) {
        this.menu = params;
    }

    @Override
    public void run() {
        final BuffStorePage shop = (BuffStorePage) this.menu.game.getPage(0);
        if (shop != null) {
            if (shop.getSelectionBits() > 0) {
                this.menu.addLogo();
            }
            shop.listeners.add(new ResultListener(this));
        }
    }
}
