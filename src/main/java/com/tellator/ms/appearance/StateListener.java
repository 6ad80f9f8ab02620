/*
 * Callback for the options screen's sign-in result. retry marks the screen signed in, while cancel
 * and notifyListener mark it signed out, and each one refreshes the option buttons.
 */
package com.tellator.ms.appearance;

import com.tellator.sandcat.services.CallbackHandler;

class StateListener implements CallbackHandler {
    final OptionsScreen owner;

    StateListener(OptionsScreen owner) {
        this.owner = owner;
    }

    @Override
    public void retry() {
        owner.googlePlaySignedIn = true;
        owner.refreshOptionButtons();
    }

    @Override
    public void cancel() {
        owner.googlePlaySignedIn = false;
        owner.refreshOptionButtons();
    }

    @Override
    public void notifyListener() {
        cancel();
    }
}
