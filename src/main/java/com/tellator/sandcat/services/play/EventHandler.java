/*
 * Shared callback that PlayServices registers on each sendEvent. retry sets status 0 after a
 * sign-in event; otherwise, once an event has been forwarded and forwardToGame cleared, it routes
 * the last event again with its stored arguments. notifyListener calls onReady on the status
 * listener.
 */
package com.tellator.sandcat.services.play;

import com.tellator.sandcat.services.CallbackHandler;

final class EventHandler implements CallbackHandler {
    @Override
    public void retry() {
        if (PlayServices.lastEvent == "mSignIn") {
            PlayServices.setStatus(0x00);
        } else if (!PlayServices.forwardToGame) {
            PlayServices.routeEvent(PlayServices.lastEvent, PlayServices.lastArgs);
        }
    }

    @Override
    public void cancel() {
    }

    @Override
    public void notifyListener() {
        if (PlayServices.listener != null) {
            PlayServices.listener.onReady();
        }
    }
}
