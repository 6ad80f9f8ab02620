/*
 * Receives a block of raw bytes through onData.
 */
package com.tellator.sandcat.services.play;

public interface DataListener {
    void onData(byte[] data);
}
