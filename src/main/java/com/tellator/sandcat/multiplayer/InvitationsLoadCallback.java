/*
 * Handles the result of loadInvitations, which resets the count to zero first. Each loaded
 * invitation adds one and notifies the count listener, so three invitations report 1, 2 and then
 * 3.
 */
package com.tellator.sandcat.multiplayer;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Invitations.LoadInvitationsResult;

class InvitationsLoadCallback implements ResultCallback {
    final MultiplayerManager manager;

    InvitationsLoadCallback(MultiplayerManager nm) {
        manager = nm;
    }

    public void onInvitationsLoaded(LoadInvitationsResult response) {
        for (Invitation inv : response.getInvitations()) {
            manager.invitationCount++;

            if (manager.countListener != null)
                manager.countListener.onCountChanged(null, manager.invitationCount);
        }
        // The invitation buffer is released once counting is done.
        response.getInvitations().release();
    }

    @Override
    public void onResult(Result result) {
        onInvitationsLoaded((LoadInvitationsResult) result);
    }
}
