package com.tellator.ms.appearance;

import com.badlogic.gdx.Gdx;
import com.tellator.ms.assets.strings.MobileStrings;
import com.tellator.ms.dialog.DialogFactory;
import com.tellator.ms.dialog.MenuStage;
import com.tellator.ms.dialog.OptionListener;
import com.tellator.ms.gamescreen.ShowdownScreen;
import com.tellator.ms.multiplayer.MultiplayerClient;
import com.tellator.sandcat.SandCatGame;

/**
 * Menu page 2: online quick match, invitations and inbox, and the local (LAN) host and join.
 * state is 0 while idle, 1 while a local game is searched or hosted and 2 after a search timed out.
 */
public class MultiplayerMenu extends StyleGridScreen implements OptionListener {

	static final int QUICK = 0, INVITE = 1, INBOX = 2, LOCAL_CREATE = 3, LOCAL_JOIN = 4;
	static final int SERVER_PORT = 33874, DISCOVERY_PORT = 33235;

	public int state;
	private MenuStage waitDialog;

	public MultiplayerMenu (ShowdownScreen game) {
		super (game);
		// Reports reach the one MultiplayerClient before any request, as for an invitation at sign-in.
		SandCatGame.dispatch ("mpSSL", MultiplayerClient.getInstance ());
	}

	@Override
	protected int getCellCount () {
		return 5;
	}

	@Override
	protected void configureCell (GridCell cell, int index) {
		switch (index) {
		case QUICK:
			cell.label = MobileStrings.mainmenuGlobalQuick;
			cell.caption = MobileStrings.mainmenuGlobalQuickDesc;
			break;
		case INVITE:
			cell.label = MobileStrings.mainmenuGlobalInvite;
			break;
		case INBOX:
			cell.label = MobileStrings.mainmenuInvitations;
			break;
		case LOCAL_CREATE:
			cell.label = MobileStrings.mainmenuLocalCreate;
			cell.caption = MobileStrings.mainmenuLocalCreateDesc;
			break;
		case LOCAL_JOIN:
			cell.label = MobileStrings.mainmenuLocalJoin;
			cell.caption = MobileStrings.mainmenuLocalJoinDesc;
			break;
		}
	}

	@Override
	protected void selectCell (int index) {
		// Every request reports back to the one MultiplayerClient.
		SandCatGame.dispatch ("mpSSL", MultiplayerClient.getInstance ());
		switch (index) {
		case QUICK:
			SandCatGame.dispatch ("mpSetupHost");
			game.startOnline (false);
			break;
		case INVITE:
			SandCatGame.dispatch ("mpSSO");
			break;
		case INBOX:
			SandCatGame.dispatch ("mpSI");
			break;
		case LOCAL_CREATE:
			state = 1;
			showWaiting (MobileStrings.localGameWaitingForPlayer);
			SandCatGame.dispatch ("mpCreateServer", Integer.valueOf (SERVER_PORT), Integer.valueOf (DISCOVERY_PORT));
			break;
		case LOCAL_JOIN:
			searchLocalGame ();
			break;
		}
	}

	void searchLocalGame () {
		state = 1;
		showWaiting (MobileStrings.localGameSearching);
		SandCatGame.dispatch ("mpFL", Integer.valueOf (DISCOVERY_PORT));
	}

	private void showWaiting (String text) {
		hideWaiting ();
		waitDialog = DialogFactory.openDialog (text, null);
		waitDialog.show ();
	}

	private void hideWaiting () {
		if (waitDialog != null) {
			waitDialog.close ();
			waitDialog = null;
		}
	}

	/** Called when the LAN search (30 s) ended without a host: the game-not-found dialog offers another. */
	public void showGameNotFound () {
		Gdx.app.postRunnable (new GameNotFoundDialogTask (this));
	}

	/** A host was found: the search ends and the join goes on. */
	public void onServerFound () {
		SandCatGame.dispatch ("mpCFL");
		state = 1;
	}

	/** The local server is up: the menu waits on, and the match starts (setPending) once a client joins. */
	public void hostLocalGame () {
		state = 1;
	}

	/** Hosting or joining failed: back to idle. */
	public void onLocalGameFailed () {
		hideWaiting ();
		state = 0;
	}

	/** True while a local game is being joined or hosted. */
	public boolean isPending () {
		return state == 1;
	}

	/** Answers the game-not-found dialog: accept searches again, decline stops. */
	public OptionListener getHostListener () {
		return this;
	}

	@Override
	public void onSelected (MenuStage dialog, int optionIndex) {
		hideWaiting ();
		if (optionIndex == 0) {
			searchLocalGame ();
		} else {
			SandCatGame.dispatch ("mpCFL");
			state = 0;
		}
	}

	@Override
	public void apply () {
		onLocalGameFailed ();
		game.showPage (3);
	}
}
