/*
 * Listener that posts a PurchaseFlagRunnable to the application thread when it receives the value
 * 0 and ignores other values. It holds the profile that the runnable writes to.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.Gdx;
import com.tellator.ms.profile.ProfileRev2;
import com.tellator.sandcat.common.IntListener;

final class ProfileCallback implements IntListener {
    final ProfileRev2 profile;

    ProfileCallback(ProfileRev2 profile) {
        this.profile = profile;
    }

    @Override
    public void onValue(int value) {
        if (value == 0) {
            Gdx.app.postRunnable(new PurchaseFlagRunnable(this));
        }
    }
}
