/*
 * Runnable that hands JSON fetched online to each object in the game's listeners array, cast to
 * InvitationCountListener, with null as the first argument.
 */
package com.tellator.ms;

import com.badlogic.gdx.utils.JsonValue;
import com.tellator.sandcat.common.listeners.InvitationCountListener;

import java.util.Iterator;

class DataNotifier implements Runnable {

    public void run() {
        // JsonResponseListener posts this via Gdx.app.postRunnable, so the loop runs on the render
        // thread.
        Iterator iterator = parent.task.game.listeners.iterator();

        while (iterator.hasNext()) {
            Object listener = iterator.next();
            ((InvitationCountListener) listener).onCountChanged(null, value);
        }
    }

    final JsonResponseListener parent;
    final JsonValue value;

    DataNotifier(JsonResponseListener responseListener, JsonValue json) {
        super();
        parent = responseListener;
        value = json;
    }
}
