/*
 * Pooled base for audio entries: the loop flag, volume scale and base volume on top of fade state.
 * Reset clears only active, so reused entries keep their other fields.
 */
package com.tellator.sandcat.audio;

import com.badlogic.gdx.utils.Pool;

class BaseEntry extends FadeState implements Pool.Poolable {
    final AudioManager owner;
    public boolean loop = false;
    public float volumeScale = 1.0f;
    public float baseVolume = 1.0f;

    BaseEntry(AudioManager manager) {
        this.owner = manager;
    }

    @Override
    public void reset() {
        this.active = false;
    }
}
