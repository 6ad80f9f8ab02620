package com.tellator.sandcat.audio;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Pool;

/**
 * Poolable playback record. reset sets soundId to -1, the value playSound returns when nothing
 * plays.
 */
public class SoundRecord implements Pool.Poolable {
    public float volume;
    public float pan;
    public Sound sound;
    public long soundId;
    /** Seconds the record follows its source, and the seconds it has followed it so far. */
    public float duration;
    public float elapsed;

    @Override
    public void reset() {
        this.volume = 0.0f;
        this.pan = 0.0f;
        this.sound = null;
        this.soundId = -1L;
        this.duration = 0.0f;
        this.elapsed = 0.0f;
    }
}
