/*
 * Gets onReady from EventHandler and each new status with the last event name from setStatus.
 */
package com.tellator.sandcat.services.play;

public interface StatusListener {
    void onReady();

    void onStatusChanged(int previousStatus, String context);
}
