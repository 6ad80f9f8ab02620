/*
 * Pool whose newObject builds each fresh SoundEntry bound to the owning AudioManager, so obtain
 * always returns an entry.
 */
package com.tellator.sandcat.audio;

import com.badlogic.gdx.utils.Pool;

class SoundEntryPool extends Pool {
    final AudioManager owner;

    SoundEntryPool(AudioManager manager) {
        this.owner = manager;
    }
    protected SoundEntry newSoundEntry() {
        return new SoundEntry(owner);
    }

    @Override
    protected Object newObject() {
        return newSoundEntry();
    }
}
