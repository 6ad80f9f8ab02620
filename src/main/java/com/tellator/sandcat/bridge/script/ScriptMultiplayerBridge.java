/*
 * Dispatches script calls by command name to the multiplayer manager returned by
 * MultiplayerManager.getManager(), casting positional arguments to the types each manager call
 * needs. Some commands first check that the game activity is available, and some also check that
 * its client is connected. When a check fails, the command is skipped without any signal. The
 * constructor registers three of the names with numeric ids on the GameBridge, and invoke returns
 * null except for the two query commands.
 */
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
 * MultiplayerManager.getManager().
 */
public class ScriptMultiplayerBridge implements ServiceInvoker {
	
	/**
	 * Activity consulted by the availability and connection guards in invoke.
	 */
	protected BaseGameActivity gameState;
	
	public ScriptMultiplayerBridge(BaseGameActivity state, GameBridge bridge) {
		this.gameState = state;
		
		bridge.putMethodId("mpSI", 1104);
		bridge.putMethodId("mpSSO", 1023);
		bridge.putMethodId("mpSetupHost", 2036);
	}

	@Override
	public Object invoke(String method, Object... objects) {
		
		// Interning makes the == comparisons below work: string literals are interned, so an
		// interned name equal to one of them is the same object. Unknown names match nothing and
		// return null.
		method = method.intern();
		if (method == "mpSetupHost") {
			// Needs both an available activity and a connected client; otherwise nothing happens.
			if (gameState.isAvailable() && gameState.getClient().isConnected())
				MultiplayerManager.getManager().startQuickGame();
		} else if (method == "mpCreateServer") {
			// Expects two Integer arguments; a wrong type throws ClassCastException, and fewer
			// arguments throw ArrayIndexOutOfBoundsException.
			if (gameState.isAvailable())
				MultiplayerManager.getManager().startServer((Integer) objects[0], (Integer) objects[1]);
		} else if (method == "mpSSL") {
			if (gameState.isAvailable())
				MultiplayerManager.getManager().setListener((NetworkListener) objects[0]);
		} else if (method == "mpSI") {
			if (gameState.isAvailable() && gameState.getClient().isConnected())
				MultiplayerManager.getManager().showInvitationInbox();
		} else if (method == "mpDisconnect") {
			MultiplayerManager.getManager().close();
		} else if (method == "mpSSO") {
			if (gameState.isAvailable() && gameState.getClient().isConnected())
				MultiplayerManager.getManager().showOpponentSelector();
		} else if (method == "mpSPRL") {
			MultiplayerManager.getManager().setPacketListener((TextListener) objects[0]);
		} else if (method == "mpSetPacketProcessor") {
			MultiplayerManager.getManager().setPacketHandler((PacketHandler) objects[0]);
		} else if (method == "mpSendPacket") {
			MultiplayerManager.getManager().sendFrom((Integer) objects[0], (Packet) objects[1]);
		} else if (method == "mpIsHost") {
			// Returns the manager's isConnected result as the call's value.
			return MultiplayerManager.getManager().isConnected();
		} else if (method == "mpIsQuick") {
			return MultiplayerManager.getManager().isQuickGame();
		} else if (method == "mpInvitationsSetListener") {
			MultiplayerManager.getManager().setCountListener((InvitationCountListener) objects[0]);
		} else if (method == "mpGPI") {
			MultiplayerManager.getManager().isConnected();
		} else if (method == "mpAssertConnected") {
			MultiplayerManager.getManager().schedulePeriodic(true, 3.0f);
		} else if (method == "mpSetConnectionInfo") {
			if (gameState.isAvailable())
				MultiplayerManager.getManager().connect((String) objects[0], (Integer) objects[1], (Integer) objects[2]);
		} else if (method == "mpFL") {
			MultiplayerManager.getManager().discoverServer((Integer) objects[0]);
		} else if (method == "mpCFL") {
			MultiplayerManager.getManager().cancelDiscovery();
		} else if (method == "mpJS") {
			MultiplayerManager.getManager().connect((String) objects[0], (Integer) objects[1], (Integer) objects[2]);
		}
		
		// Commands other than mpIsHost and mpIsQuick yield null.
		return null;
	}

}
