// Stand-in for Google Play services' Games: the entry points of the local stand-in services, and sign-out.
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.event.Events;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.Invitations;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.google.android.gms.games.snapshot.Snapshots;

public final class Games {
	public static final Scope SCOPE_GAMES = new Scope();
	public static final Api<Object> API = new Api<>();

	public static final Players Players = new Players();
	public static final Achievements Achievements = new Achievements();
	public static final Leaderboards Leaderboards = new Leaderboards();
	public static final Events Events = new Events();
	public static final Snapshots Snapshots = new Snapshots();
	public static final Invitations Invitations = new Invitations();
	public static final RealTimeMultiplayer RealTimeMultiplayer = new RealTimeMultiplayer();

	/**
	 * This stub signs nothing out: the client stays connected and keeps its local player.
	 */
	public static PendingResult<Status> signOut(GoogleApiClient client) {
		return new PendingResult<>(new Status(GamesStatusCodes.STATUS_OK));
	}
}
