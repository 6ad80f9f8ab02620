/*
 * Keeps the manager's pending invitation count in step with invitations arriving and being
 * removed, and reports each new value to the count listener. The source passed is null, while
 * setCountListener passes the manager.
 */
package com.tellator.sandcat.multiplayer;

import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;

class InvitationListener implements OnInvitationReceivedListener {
    final MultiplayerManager manager;

    InvitationListener(MultiplayerManager nm) {
        manager = nm;
    }

    @Override
    public void onInvitationReceived(Invitation invitation) {
        manager.invitationCount++;

        if (manager.countListener != null)
            manager.countListener.onCountChanged(null, manager.invitationCount);
    }

    @Override
    public void onInvitationRemoved(String invitationId) {
        manager.invitationCount--;

        if (manager.countListener != null)
            manager.countListener.onCountChanged(null, manager.invitationCount);
    }
}
