/*
 * Pool whose newObject builds each fresh MusicEntry bound to the owning AudioManager, so obtain
 * always returns an entry.
 */
package com.tellator.sandcat.audio;

import com.badlogic.gdx.utils.Pool;

class MusicEntryPool extends Pool {
    final AudioManager owner;

    MusicEntryPool(AudioManager manager) {
        this.owner = manager;
    }

    protected MusicEntry newMusicEntry() {
        return new MusicEntry(owner);
    }

    @Override
    protected Object newObject() {
        return newMusicEntry();
    }
}
