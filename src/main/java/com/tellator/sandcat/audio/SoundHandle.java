/*
 * Pairs a Sound with the id of one playing instance, used to set its volume and stop it.
 */
package com.tellator.sandcat.audio;

import com.badlogic.gdx.audio.Sound;

public class SoundHandle {
    public Sound sound;
    public long soundId;

    public SoundHandle() {
    }

    public SoundHandle(Sound sound) {
        this.sound = sound;
    }

}
