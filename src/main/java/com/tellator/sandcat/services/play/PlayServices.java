/*
 * Routes named game-service events through the game's dispatcher after checking availability, and
 * reports each outcome as a status code to one static listener. sendEvent stores the event and its
 * arguments, registers the shared EventHandler through the "maAddCL" dispatch, then routes the
 * event. EventHandler later reads the same stored event to retry. All state is static and shared
 * by every caller.
 */
package com.tellator.sandcat.services.play;

import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.services.CallbackHandler;
import com.tellator.sandcat.services.GameServices;

public class PlayServices {
    private static CallbackHandler instance;
    static StatusListener listener;
    static String lastEvent;
    static Object[] lastArgs;
    private static int status = -1;
    static boolean forwardToGame = true;

    public static CallbackHandler getHandler() {
        if (instance == null) {
            instance = new EventHandler();
        }

        return instance;
    }

    protected static final void setStatus(int newStatus) {
        status = newStatus;
        if (listener != null) {
            listener.onStatusChanged(newStatus, lastEvent);
        }
    }

    public static void setListener(StatusListener statusListener) {
        listener = statusListener;
    }

    public static final void sendEvent(String eventName, Object... args) {
        lastEvent = eventName;
        lastArgs = args;

        SandCatGame.dispatch("maAddCL", new Object[]{getHandler()});
        routeEvent(eventName, args);
    }

    /**
     * A sign-in is dispatched unless availability is 0, in which case the method returns without a
     * status change. Disconnect and sign-out return when availability is 1 and are otherwise
     * forced to 0. Other events are dispatched only at 0, which clears forwardToGame, and the
     * status becomes the result.
     */
    static final void routeEvent(String eventName, Object... args) {
        int result = (int) GameServices.invoke("aGetPlayAvailability");
        if (eventName == "mSignIn") {
            if (result == 0) {
                return;
            }

            SandCatGame.dispatch("mSignIn", args);
        } else if (eventName == "mDisc" || eventName == "signOut") {
            if (result == 1) {
                return;
            }

            result = 0;
        }

        if (eventName != "mSignIn" && result == 0) {
            SandCatGame.dispatch(eventName, args);
            forwardToGame = false;
        }

        setStatus(result);
    }
}
