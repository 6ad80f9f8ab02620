package com.tellator.sandcat.bridge.script;

import com.tellator.sandcat.common.listeners.InvitationCountListener;
import com.tellator.sandcat.net.packet.Packet;
import com.tellator.sandcat.net.packet.PacketHandler;
import com.tellator.sandcat.net.packet.TextListener;
import com.tellator.sandcat.reward.state.NetworkListener;
import com.tellator.sandcat.multiplayer.MultiplayerManager;
import com.tellator.sandcat.platform.bridge.GameBridge;
import com.tellator.sandcat.platform.gameservices.BaseGameActivity;
import com.tellator.sandcat.services.ServiceInvoker;

/**
 * Runs multiplayer commands by name for script code. Every method reaches the client through
 * MultiplayerManager.createClient().
 */
public class ScriptMultiplayerBridge implements ServiceInvoker {
	
	protected BaseGameActivity gameState;
	
	/**
	 * Registers numeric ids for three of the command names with the bridge. The other names are
	 * handled by invoke but get no id here.
	 */
	public ScriptMultiplayerBridge(BaseGameActivity state, GameBridge bridge) {
		this.gameState = state;
		
		bridge.putMethodId("mpSI", 1104);
		bridge.putMethodId("mpSSO", 1023);
		bridge.putMethodId("mpSetupHost", 2036);
	}

	@Override
	public Object invoke(String method, Object... objects) {
		
		// Commands guarded by gameState.isAvailable() do nothing while it returns false. The
		// unguarded ones always go through.
		method = method.intern();
		if (method == "mpSetupHost") {
			if (gameState.isAvailable() && gameState.getClient().isConnected())
				MultiplayerManager.createClient().startQuickGame();
		} else if (method == "mpCreateServer") {
			if (gameState.isAvailable())
				MultiplayerManager.createClient().startServer((Integer) objects[0], (Integer) objects[1]);
		} else if (method == "mpSSL") {
			if (gameState.isAvailable())
				MultiplayerManager.createClient().setListener((NetworkListener) objects[0]);
		} else if (method == "mpSI") {
			if (gameState.isAvailable() && gameState.getClient().isConnected())
				MultiplayerManager.createClient().showInvitationInbox();
		} else if (method == "mpDisconnect") {
			MultiplayerManager.createClient().close();
		} else if (method == "mpSSO") {
			if (gameState.isAvailable() && gameState.getClient().isConnected())
				MultiplayerManager.createClient().showOpponentSelector();
		} else if (method == "mpSPRL") {
			MultiplayerManager.createClient().setPacketListener((TextListener) objects[0]);
		} else if (method == "mpSetPacketProcessor") {
			MultiplayerManager.createClient().setPacketHandler((PacketHandler) objects[0]);
		} else if (method == "mpSendPacket") {
			MultiplayerManager.createClient().sendFrom((Integer) objects[0], (Packet) objects[1]);
		} else if (method == "mpIsHost") {
			// mpIsHost and mpIsQuick return the client's boolean. Every other name, known or not,
			// returns null.
			return MultiplayerManager.createClient().isConnected();
		} else if (method == "mpIsQuick") {
			return MultiplayerManager.createClient().isQuickGame();
		} else if (method == "mpInvitationsSetListener") {
			MultiplayerManager.createClient().setCountListener((InvitationCountListener) objects[0]);
		} else if (method == "mpGPI") {
			MultiplayerManager.createClient().isConnected();
		} else if (method == "mpAssertConnected") {
			MultiplayerManager.createClient().schedulePeriodic(true, 3.0f);
		} else if (method == "mpSetConnectionInfo") {
			if (gameState.isAvailable())
				MultiplayerManager.createClient().connect((String) objects[0], (Integer) objects[1], (Integer) objects[2]);
		} else if (method == "mpFL") {
			MultiplayerManager.createClient().discoverServer((Integer) objects[0]);
		} else if (method == "mpCFL") {
			MultiplayerManager.createClient().cancelDiscovery();
		} else if (method == "mpJS") {
			// Arguments are cast in the order of host, then two integers. A wrong type throws
			// ClassCastException.
			MultiplayerManager.createClient().connect((String) objects[0], (Integer) objects[1], (Integer) objects[2]);
		}
		
		return null;
	}

}
