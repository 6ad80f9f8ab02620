/*
 * Tracks one queued Music, with its base volume, loop flag and fade.
 */
package com.tellator.sandcat.audio;

import com.badlogic.gdx.audio.Music;

class MusicEntry extends BaseEntry {
    public Music music;

    final AudioManager owner2;

    MusicEntry(AudioManager manager) {
        super(manager);
        this.owner2 = manager;
    }
}
