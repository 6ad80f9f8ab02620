package com.tellator.sandcat.multiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.tellator.ms.android.activity.HeadlessShowdownActivity;
import com.tellator.ms.gamescreen.MenuHost;
import com.tellator.ms.hud.OnlineMatch;
import com.tellator.ms.splash.GameGlobals;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.platform.bridge.GameBridge;
import com.tellator.sandcat.platform.gameservices.BaseGameActivity;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Online multiplayer (job 31) in Play Games rooms (the stand-in's rooms join the players of this
 * process): a phone with its bridges and multiplayer page, and a partner player.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomGameTest {
	static final int QUICK = 0; // MultiplayerMenu's cell
	static final String WAITING_ROOM = "com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM";

	PartnerActivity partnerPhone;
	MultiplayerManager partner;
	Phone phone;
	MenuHost menu;
	Match match;

	public static class Phone extends HeadlessShowdownActivity {
		/** Play's onConnected, with the hint it gives when the player accepted an invitation outside the game. */
		void connectedWith(Bundle hint) {
			flushPending(hint);
		}
	}

	public static class PartnerActivity extends BaseGameActivity {
		@Override
		protected SandCatGame createGame() {
			return null;
		}

		// What of onCreate its room needs: a Play Games client, signed in.
		void signIn() {
			preferences = new GameBridge(this);
			createClient();
			getClient().connect();
		}
	}

	/** The running online match, whose screens need GL: it counts the disconnects it is told of. */
	public static class Match extends OnlineMatch {
		int disconnects;

		Match() {
			super(0, false);
		}

		@Override
		public void onDisconnectedMidSession() {
			disconnects++;
		}
	}

	@Before
	public void startPlayers() throws Exception {
		MenuHost.close();
		BaseGameActivity.uiReady = true;
		partnerPhone = Robolectric.buildActivity(PartnerActivity.class).get();
		partnerPhone.signIn();
		MultiplayerManager.resetInstance();
		partner = MultiplayerManager.getManager();
		partner.setActivity(partnerPhone);
		// The phone's own manager (MultiplayerActivity.onCreate) is the one its bridge reaches.
		phone = Robolectric.buildActivity(Phone.class).create().get();
		menu = MenuHost.open();
		match = MenuHost.allocate(Match.class);
	}

	/** The stand-in's rooms outlive a test: both players leave theirs. */
	@After
	public void leaveNothingBehind() throws Exception {
		GameGlobals.session = null;
		partner.close();
		MultiplayerManager.getManager().close();
		idle();
		MenuHost.close();
	}

	void idle() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		MenuHost.runPosted(phone);
	}

	void signIn() throws Exception {
		phone.getClient().connect();
		idle();
	}

	/** The phone and its partner in one quick-match room, the phone's match running. */
	void playTogether() throws Exception {
		signIn();
		menu.page.select(QUICK);
		partner.startQuickGame();
		idle();
		GameGlobals.session = match;
	}

	static Invitation to(final String roomId) {
		return new Invitation() {
			public String getInvitationId() {
				return roomId;
			}

			public int describeContents() {
				return 0;
			}

			public void writeToParcel(Parcel out, int flags) {
			}
		};
	}

	/** The partner invites the phone's player to a new room, as its opponent selector returns. */
	Invitation invite() throws Exception {
		partner.close();
		ArrayList<String> players = new ArrayList<String>();
		players.add(Games.Players.getCurrentPlayerId(phone.getClient()));
		partner.handleActivityResult(1023, Activity.RESULT_OK, new Intent().putStringArrayListExtra("players", players));
		idle();
		// Its waiting room belongs to the partner's phone; Play's one-screen-at-a-time flag is per phone.
		assertEquals(WAITING_ROOM, shadowOf(partnerPhone).getNextStartedActivity().getAction());
		BaseGameActivity.uiReady = true;
		return to(partner.roomListener.getRoom().getRoomId());
	}

	/** The phone's waiting room opened; the player starts from it. */
	void startFromWaitingRoom() throws Exception {
		Intent waitingRoom = shadowOf(phone).getNextStartedActivity();
		assertEquals(WAITING_ROOM, waitingRoom.getAction());
		shadowOf(phone).receiveResult(waitingRoom, Activity.RESULT_OK, null);
		idle();
	}

	@Test
	public void partnerLeavingTheRoomReachesTheMatch() throws Exception {
		playTogether();
		partner.close();
		idle();
		assertEquals(1, match.disconnects);
	}

	@Test
	public void lostPlayClientReachesTheMatchOnceAsserted() throws Exception {
		playTogether();
		SandCatGame.dispatch("mpAssertConnected");
		SandCatGame.dispatch("mDisc");
		for (long end = System.currentTimeMillis() + 10000; match.disconnects == 0; Thread.sleep(50)) {
			assertTrue("the lost client was never reported", System.currentTimeMillis() < end);
			idle();
		}
		assertEquals(1, match.disconnects);
	}

	@Test
	public void invitationsAtSignInAndFromTheInboxEachStartAMatch() throws Exception {
		signIn();
		Bundle hint = new Bundle();
		hint.putParcelable("invitation", invite());
		phone.connectedWith(hint);
		idle();
		startFromWaitingRoom();
		assertEquals(Arrays.asList(false), menu.starts);

		Invitation second = invite();
		SandCatGame.dispatch("mpSI");
		Intent inbox = shadowOf(phone).getNextStartedActivity();
		shadowOf(phone).receiveResult(inbox, Activity.RESULT_OK, new Intent().putExtra("invitation", second));
		idle();
		startFromWaitingRoom();
		assertEquals(Arrays.asList(false, false), menu.starts);
		assertEquals("a room opened the LAN game-not-found dialog", 0, menu.page.state);
	}

	@Test
	public void aFriendInvitedFromTheSelectorIsTheOnlyOpponent() throws Exception {
		signIn();
		Invitation invitation = invite();
		SandCatGame.dispatch("mpSI");
		Intent inbox = shadowOf(phone).getNextStartedActivity();
		shadowOf(phone).receiveResult(inbox, Activity.RESULT_OK, new Intent().putExtra("invitation", invitation));
		idle();
		// The two of them fill the room, so the partner knows the phone as the one its packets go to.
		Room room = partner.roomListener.getRoom();
		assertEquals(room.getParticipantId(Games.Players.getCurrentPlayerId(phone.getClient())),
				room.getParticipantIds().get(partner.opponentIndex));
	}

	@Test
	public void quickMatchAskedForSignedOutOpensItsRoomAfterSignIn() throws Exception {
		menu.page.select(QUICK);
		idle();
		assertNull("a room opened while signed out", shadowOf(phone).getNextStartedActivity());

		signIn();
		assertEquals(WAITING_ROOM, shadowOf(phone).getNextStartedActivity().getAction());
		assertTrue(MultiplayerManager.getManager().isQuickGame());
	}
}
