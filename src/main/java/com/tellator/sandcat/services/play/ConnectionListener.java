/*
 * Callbacks for a connection becoming connected, becoming disconnected, or failing.
 */
package com.tellator.sandcat.services.play;

public interface ConnectionListener {
    void onConnected();

    void onDisconnected();

    void onFailed();
}
