/*
 * Base for blue spread actions: it swaps in the second dry-fire sound, fire-sound group 5 and the
 * colour 53, 53, 213 out of 255, leaving count and volume to subclasses.
 */
package com.tellator.ms.config;

import com.badlogic.gdx.audio.Sound;
import com.tellator.ms.assets.CommonAssets;

public abstract class BlueSpreadAction extends SpreadAction {

    @Override
    public Sound getSound() {
        return CommonAssets.dryfireSounds[1];
    }

    @Override
    public int getSoundIndex() {
        return 5;
    }

    @Override
    public float getRed() {
        return 53f / 255f;
    }

    @Override
    public float getGreen() {
        return 53f / 255f;
    }

    @Override
    public float getBlue() {
        return 213f / 255f;
    }

}
