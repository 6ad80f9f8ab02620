package com.tellator.sandcat.audio;

import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;

/**
 * Float action whose value becomes the volumeScale of loop-flagged music entries, through
 * refreshMusicLoops.
 */
class VolumeFadeAction extends FloatAction {
    final AudioManager owner;

    /**
     * Starts at -1, so the first value other than -1 triggers a refresh.
     */
    float lastValue = -1.0f;

    VolumeFadeAction(AudioManager manager) {
        this.owner = manager;
    }

    @Override
    protected void update(float progress) {
        super.update(progress);
        float f = getValue();
        // Only push the new value to the music entries when it actually changed
        if (f != this.lastValue) {
            owner.refreshMusicLoops();
            lastValue = f;
        }
    }
}
