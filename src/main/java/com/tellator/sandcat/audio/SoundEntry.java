/*
 * Tracks one SoundHandle's base volume and fade for AudioManager's sound pass.
 */
package com.tellator.sandcat.audio;

class SoundEntry extends BaseEntry {
    public SoundHandle sound;

    final AudioManager owner3;

    SoundEntry(AudioManager manager) {
        super(manager);
        this.owner3 = manager;
    }

}
