/*
 * Timer task that calls onGooglePlaySignedIn on the page held by its ResolutionTouchListener owner
 * when it fires.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.utils.Timer;

class RefreshTask extends Timer.Task {
    final ResolutionTouchListener owner;

    RefreshTask(ResolutionTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.screen.onGooglePlaySignedIn();
    }
}
