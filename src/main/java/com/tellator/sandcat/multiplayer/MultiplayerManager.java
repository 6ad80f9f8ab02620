/*
 * Runs Google Play Games real-time multiplayer on top of ConnectionManager's socket transport.
 * setActivity creates the helper listeners, which hold this manager and write its package fields
 * directly. The show methods open Play Games screens whose results come back to
 * handleActivityResult as request 1023 (opponents picked), 1104 (invitation chosen) or 1139
 * (waiting room), and these create or join rooms and report to the listener. sendRaw uses the
 * socket while directConnection is set and the room otherwise. resetInstance swaps the shared
 * instance.
 */
package com.tellator.sandcat.multiplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer.ReliableMessageSentCallback;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;

import com.tellator.sandcat.common.listeners.InvitationCountListener;
import com.tellator.sandcat.multiplayer.listener.MultiplayerRoomListener;
import com.tellator.sandcat.net.ConnectionManager;
import com.tellator.sandcat.platform.gameservices.BaseGameActivity;

import java.util.ArrayList;

public class MultiplayerManager extends ConnectionManager {

    public static int localPort = 8080;
    public static int remotePort = 8080;

    public boolean allowAutoMatch;
    /**
     * These bounds are passed to the select-opponents screen.
     */
    public int minOpponents = 1, maxOpponents = 1;
    /**
     * -1 leaves the room variant unset in buildRoomConfig.
     */
    public int gameVariant = -1;
    public boolean creating;

    /**
     * This is the opponent's index in the room's participant ID list, set by
     * HostRoomListener.onP2PConnected and -1 until then.
     */
    int opponentIndex = -1;

    // True while traffic goes through the socket connection instead of the Play Games room
    private boolean directConnection;
    /**
     * Set by startQuickGame and cleared by the selector, inbox and accepted-invitation paths, it
     * decides whether the host is chosen by latency or by room creator.
     */
    boolean quickGame;
    String currentPlayerId;

    private Bundle autoMatchCriteria;
    private ArrayList inviteeIds;

    /**
     * Cleared when a quick game starts and set once the -5 exchange has picked a host.
     */
    boolean hostChosen;
    /**
     * Own latency in ms, capped at 127 so it fits a signed byte, and sent as the second byte of
     * the -5 message.
     */
    byte localQuality;

    BaseGameActivity activity;
    MultiplayerRoomListener roomListener;
    OnInvitationReceivedListener invitationListener;
    private ReliableMessageSentCallback messageSentCallback;
    private long autoMatchMask;

    /**
     * Reset by loadInvitations and changed by InvitationListener and InvitationsLoadCallback.
     */
    int invitationCount;
    InvitationCountListener countListener;

    /**
     * Returns the current shared instance; resetInstance replaces it, so callers should not
     * keep a reference across that call.
     */
    public static MultiplayerManager getManager() {
        return (MultiplayerManager) getInstance();
    }

    public static void resetInstance() {
        setInstance(new MultiplayerManager());
    }

    @Override
    public void startServer(int port, int clients) {
        super.startServer(port, clients);
        // Hosting over sockets switches sendRaw to the socket path.
        directConnection = true;
    }

    public void handleActivityResult(int request, int response, Intent intent) {
        // Opponents picked: the chosen IDs become invitees that the next buildRoomConfig consumes,
        // though createRoom only acts while closed is set.
        if (request == 1023) {
            if (response == Activity.RESULT_OK) {
                quickGame = false;
                inviteeIds = intent.getStringArrayListExtra("players");

                if (listener != null)
                    listener.onConnected();

                createRoom();
            } else if (response == Activity.RESULT_CANCELED) {
                close();

                if (listener != null)
                    listener.onConnectFailed();
            }
        } else if (request == 1104) {
            if (response == Activity.RESULT_OK) {
                quickGame = false;
                Bundle extras = intent.getExtras();
                Invitation invitation = extras.getParcelable("invitation");
                joinInvitation(invitation);

                if (listener != null)
                    listener.onConnected();
            } else if (response == Activity.RESULT_CANCELED) {
                if (listener != null)
                    listener.onConnectFailed();
            }
        } else if (request == 1139) {
            if (response == Activity.RESULT_OK) {
                if (quickGame) {
                    // Clamping happens before the cast, so 300 ms is sent as 127 and does not wrap
                    // around to another byte value.
                    long latency = Math.min(activity.measureLatency(true), Byte.MAX_VALUE);
                    localQuality = (byte) latency;

                    Log.i("SandCat", "(Quick game) Resolving host...");
                    // Sent reliably with MessageSentCallback attached, and the other side's
                    // HostRoomListener compares it with its own value.
                    sendBytes(true, new byte[]{-5, localQuality});
                }

                if (listener != null)
                    listener.onServiceReady();
            } else if (response == Activity.RESULT_CANCELED || response == 10005 || response == 10008) {
                // Cancel, or either of the two other listed codes, ends the attempt and reports
                // failure.
                close();

                if (listener != null)
                    listener.onConnectFailed();
            }
        }
    }

    protected void loadInvitations(GoogleApiClient client) {
        // Reset before the asynchronous load so InvitationsLoadCallback counts from zero.
        invitationCount = 0;
        Games.Invitations.loadInvitations(client).setResultCallback(new InvitationsLoadCallback(this));
    }

    protected void joinInvitation(Invitation invitation) {
        // A null invitation is skipped silently, while callers still report onConnected.
        if (invitation != null) {
            RoomConfig.Builder builder = buildRoomConfig();
            builder.setInvitationIdToAccept(invitation.getInvitationId());
            joinRoom(builder.build());
        }
    }

    public void joinRoom(RoomConfig config) {
        Games.RealTimeMultiplayer.join(activity.getClient(), config);
        // Joining a Play Games room switches sendRaw back to room messages.
        directConnection = false;
    }

    /**
     * This must run before any room, send or periodic method, since they use activity and
     * roomListener, which are null until set here.
     */
    public void setActivity(BaseGameActivity activity) {
        this.activity = activity;
        roomListener = new HostRoomListener(this);
        invitationListener = new InvitationListener(this);

        activity.getListeners().add(new ConnectionStateHandler(this));
    }

    public void setCountListener(InvitationCountListener listener) {
        countListener = listener;

        // A new listener gets the current count at once, with this manager as the source.
        if (listener != null)
            listener.onCountChanged(this, invitationCount);
    }

    @Override
    protected void handleError(Exception e) {
        if (exitOnError)
            activity.showToast(0);

        super.handleError(e);
    }

    @Override
    public void connect(String ip, int port, int localPort) {
        super.connect(ip, port, localPort);
        directConnection = true;
    }

    @Override
    protected void sendRaw(String message, boolean reliable) {
        // Room messages carry the string's bytes in the platform default charset.
        if (directConnection)
            super.sendRaw(message, reliable);
        else
            sendBytes(reliable, message.getBytes());
    }

    public void sendBytes(boolean reliable, byte... message) {
        GoogleApiClient client = activity.getClient();

        // Without a connected Play Games client, nothing is sent and the connection is torn down
        // instead.
        if (!client.isConnected()) {
            Log.i("SandCat", "Client not connected. Disconnecting...");
            schedulePeriodic(false, 0.0f);
            return;
        }

        ReliableMessageSentCallback callback = null;

        // Only -3 and -5 messages get a delivery callback, created once and then reused; other
        // reliable sends pass null.
        if (message[0] == -3 || message[0] == -5) {
            if (messageSentCallback == null)
                messageSentCallback = new MessageSentCallback(this);

            callback = messageSentCallback;
        }

        Room room = roomListener.getRoom();
        ArrayList ids = room.getParticipantIds();
        room.getCreatorId();
        // Relies on opponentIndex from onP2PConnected, and each message goes to that one
        // participant.
        String opponent = (String) ids.get(opponentIndex);

        if (reliable)
            Games.RealTimeMultiplayer.sendReliableMessage(client, callback, message, room.getRoomId(), opponent);
        else
            Games.RealTimeMultiplayer.sendUnreliableMessage(client, message, room.getRoomId(), opponent);
    }

    /**
     * An invitation accepted outside the game (the connection hint) is joined as one from the inbox.
     */
    public void onInvitationAccepted(Invitation invitation) {
        quickGame = false;
        joinInvitation(invitation);

        if (listener != null)
            listener.onConnected();
    }

    /**
     * Runs every few seconds once asserted (mpAssertConnected): a lost Play Games client or room is
     * reported as a disconnect, which also ends the checks.
     */
    @Override
    protected void onPeriodic() {
        if (!activity.getClient().isConnected() || roomListener.getRoom() == null)
            schedulePeriodic(false, 0.0f);
    }

    @Override
    public void close() {
        super.close();

        // Leaving throws when there is no room yet, because getRoom() can return null, as
        // onPeriodic checks, so failures are only logged.
        try {
            Games.RealTimeMultiplayer.leave(activity.getClient(), roomListener, roomListener.getRoom().getRoomId());
        } catch (Exception e) {
            Log.w("SandCat", "Couldn't disconnect player", e);
        }
    }

    protected Bundle createAutoMatchCriteria() {
        // Automatch for exactly one opponent.
        return RoomConfig.createAutoMatchCriteria(1, 1, autoMatchMask);
    }

    public void createRoom() {
        // Runs only while closed is set, so repeated calls do nothing until onDisconnectedFromRoom
        // or disconnect sets it again. The creator starts as host (connected = true), and a quick
        // game may later overturn that.
        if (closed) {
            RoomConfig config = buildRoomConfig().build();
            Games.RealTimeMultiplayer.create(activity.getClient(), config);
            connected = true;
            closed = false;

            if (listener != null)
                listener.onConnected();
        }
    }

    public void startQuickGame() {
        hostChosen = false;
        quickGame = true;

        createRoom();
    }

    protected RoomConfig.Builder buildRoomConfig() {
        // The criteria are built once and then reused for every later automatch room.
        if (autoMatchCriteria == null)
            autoMatchCriteria = createAutoMatchCriteria();

        RoomConfig.Builder builder = RoomConfig.builder(roomListener)
                .setMessageReceivedListener(roomListener)
                .setRoomStatusUpdateListener(roomListener);

        // Invitees apply to a single room; the rooms after it fall back to automatch.
        if (inviteeIds != null && inviteeIds.size() > 0) {
            builder.addPlayersToInvite(inviteeIds);

            // Clear invitees once invited
            inviteeIds = null;
        } else {
            builder.setAutoMatchCriteria(autoMatchCriteria);
        }

        if (gameVariant != -1)
            builder.setVariant(gameVariant);

        return builder;
    }

    public boolean isQuickGame() {
        return quickGame;
    }

    public void showInvitationInbox() {
        // Each show method does nothing unless uiReady is set, and it clears the flag, so a second
        // launch waits until uiReady is set again.
        if (BaseGameActivity.uiReady) {
            Intent intent = Games.Invitations.getInvitationInboxIntent(activity.getClient());
            activity.startActivityForResult(intent, 1104);
            BaseGameActivity.uiReady = false;
        }
    }

    public void showOpponentSelector() {
        if (BaseGameActivity.uiReady) {
            Intent intent = Games.RealTimeMultiplayer.getSelectOpponentsIntent(activity.getClient(), minOpponents, maxOpponents, allowAutoMatch);
            activity.startActivityForResult(intent, 1023);
            BaseGameActivity.uiReady = false;
        }
    }

    public void showWaitingRoom() {
        if (BaseGameActivity.uiReady) {
            // Integer.MAX_VALUE is passed so the room only starts once every participant is connected.
            Intent intent = Games.RealTimeMultiplayer.getWaitingRoomIntent(activity.getClient(), roomListener.getRoom(), Integer.MAX_VALUE);
            // The result returns as 1139, where a quick game starts the host exchange.
            activity.startActivityForResult(intent, 1139);
            BaseGameActivity.uiReady = false;
        }
    }
}
