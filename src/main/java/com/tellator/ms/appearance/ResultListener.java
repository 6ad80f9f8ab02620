package com.tellator.ms.appearance;

import com.tellator.sandcat.common.listeners.InvitationCountListener;

/**
 * Registered by InitRunnable with the store page: the main menu's store logo follows the store's
 * selection bits, shown while any of them is set.
 */
class ResultListener implements InvitationCountListener
{
    final InitRunnable owner;

    ResultListener(final InitRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onCountChanged(final Object source, final Object value) {
        final MainMenuScreen menu = this.owner.menu;
        if (((Integer) value).intValue() > 0) {
            if (menu.titleLogo == null) {
                menu.addLogo();
            }
        } else if (menu.titleLogo != null) {
            menu.titleLogo.remove();
            menu.titleLogo = null;
        }
    }
}
