/*
 * When retry is called, this records the signed-in player's ID, registers the manager's invitation
 * listener and reloads the invitation count. MultiplayerManager.setActivity adds it to the
 * activity's listeners, and cancel and notifyListener do nothing.
 */
package com.tellator.sandcat.multiplayer;

import com.google.android.gms.games.Games;
import com.tellator.sandcat.services.CallbackHandler;

class ConnectionStateHandler implements CallbackHandler {
    final MultiplayerManager manager;

    ConnectionStateHandler(MultiplayerManager nm) {
        manager = nm;
    }

    @Override
    public void retry() {
        // HostRoomListener and sendBytes map this ID to the player's room participant ID.
        manager.currentPlayerId = Games.Players.getCurrentPlayerId(manager.activity.getClient());
        Games.Invitations.registerInvitationListener(manager.activity.getClient(), manager.invitationListener);

        manager.loadInvitations(manager.activity.getClient());
    }

    @Override
    public void cancel() {

    }

    @Override
    public void notifyListener() {

    }
}
