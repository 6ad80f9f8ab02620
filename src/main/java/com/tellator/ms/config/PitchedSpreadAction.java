/*
 * Spread action base that lowers the fire-sound pitch to 0.925 for each subclass.
 */
package com.tellator.ms.config;

public abstract class PitchedSpreadAction extends SpreadAction {

    public PitchedSpreadAction() {
        pitch = 0.925f;
    }

}
