/*
 * Retry, cancel and notify callbacks that PlayServices registers with the game through
 * EventHandler.
 */
package com.tellator.sandcat.services;

public interface CallbackHandler {
    void retry();

    void cancel();

    void notifyListener();
}
