/*
 * Runnable that tells each object in the game's listeners array that an online fetch failed, by
 * calling onCountChanged with null for both arguments.
 */
package com.tellator.ms;

import com.tellator.sandcat.common.listeners.InvitationCountListener;

import java.util.Iterator;

class ErrorNotifier implements Runnable {

    public void run() {
        Iterator iterator = parent.task.game.listeners.iterator();

        while (iterator.hasNext()) {
            Object listener = iterator.next();
            ((InvitationCountListener) listener).onCountChanged(null, null);
        }
    }

    final JsonResponseListener parent;

    ErrorNotifier(JsonResponseListener responseListener) {
        super();
        parent = responseListener;
    }
}
