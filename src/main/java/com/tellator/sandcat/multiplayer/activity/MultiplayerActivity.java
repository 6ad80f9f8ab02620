/*
 * Ties the Android activity lifecycle to the shared MultiplayerManager. onCreate replaces the
 * instance and attaches this activity, activity results reach the manager after the base handling,
 * and onDestroy closes the room and stops periodic checks. flushPending replays a request saved
 * while signed out, then joins any invitation in the saved state.
 */
package com.tellator.sandcat.multiplayer.activity;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.games.multiplayer.Invitation;

import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.multiplayer.MultiplayerManager;
import com.tellator.sandcat.platform.gameservices.BaseGameActivity;

public abstract class MultiplayerActivity extends BaseGameActivity {

    @Override
    protected void flushPending(Bundle savedInstanceState) {
        // Replays the request queued while signed out through the game's handlers (the multiplayer
        // bridge) before the base class clears it.
        switch (pendingRequest) {
            // Codes 1023 and 1104 match the manager's selector and inbox request codes.
            case 1023:
                SandCatGame.dispatch("mpSSO", pendingArgs);
                break;
            case 1104:
                SandCatGame.dispatch("mpSI", pendingArgs);
                break;
            case 2036:
                SandCatGame.dispatch("mpSetupHost", pendingArgs);
                break;
        }

        super.flushPending(savedInstanceState);

        if (savedInstanceState != null) {
            Invitation invitation = savedInstanceState.getParcelable("invitation");

            if (invitation != null)
                MultiplayerManager.getManager().onInvitationAccepted(invitation);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        MultiplayerManager.getManager().handleActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resetting first means setActivity wires a fresh manager that carries no state from an
        // earlier activity.
        MultiplayerManager.resetInstance();
        MultiplayerManager.getManager().setActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MultiplayerManager.getManager().close();
        MultiplayerManager.getManager().schedulePeriodic(false, 0.0f);
    }

    @Override
    public void disconnect() {
        super.disconnect();
        // Marking the manager closed lets createRoom run again later.
        MultiplayerManager.getManager().closed = true;
    }
}
