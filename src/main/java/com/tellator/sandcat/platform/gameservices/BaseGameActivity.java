/*
 * Hosts the libGDX game in an Android activity and drives a Google Play Games client for sign-in,
 * achievements, events, leaderboards and saved snapshots. onCreate builds the game and the
 * GameBridge preferences before createClient, which may run only once. While the client is
 * disconnected, unlocks and increments are queued, and screen or score calls only start a
 * connection. When ConnectionCallbacksListener reports a connection, flushPending replays the
 * queues and the recorded pendingRequest. connectionState, apiClient and the snapshot fields are
 * shared with the listener and callback classes in this package, which write them from their
 * callbacks.
 */
package com.tellator.sandcat.platform.gameservices;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectIntMap;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.snapshot.Snapshots;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.common.IntListener;
import com.tellator.sandcat.common.collection.ListenerList;
import com.tellator.sandcat.platform.bridge.GameBridge;
import com.tellator.sandcat.platform.tasks.GoogleConnectTask;
import com.tellator.sandcat.services.CallbackHandler;
import com.tellator.sandcat.online.callback.ScoreSubmitListener;
import com.tellator.sandcat.services.play.DataListener;

import java.io.IOException;

public abstract class BaseGameActivity extends AndroidApplication {
	/**
	 * isAvailable is false only for CONNECTION_UNSUPPORTED, and that makes every
	 * isAvailable-guarded call do nothing.
	 */
	public static final int CONNECTION_CONNECTED = 0, CONNECTION_DISCONNECTED = 1, CONNECTION_PENDING = 2, CONNECTION_UNSUPPORTED = 3, CONNECTION_UPDATE_REQUIRED = 4;
	/**
	 * These are request codes for startActivityForResult and pendingRequest. flushPending replays
	 * the achievements, leaderboard and score requests, and ConnectionFailedListener starts
	 * resolutions with requestSignIn.
	 */
	public static final int
			requestAchievements = 1016, requestLeaderboard = 1332, requestSignIn = 721, requestScore = 832;

	/**
	 * Cleared when a Play Games screen opens and set again by onActivityResult or flushPending, so
	 * a second screen request is ignored while one is showing.
	 */
	public static boolean uiReady = true;

	/**
	 * Holds CallbackHandlers that are told to retry on connection, to cancel on disconnect, and
	 * notifyListener when sign-in is cancelled.
	 */
	private final Array listeners = new ListenerList();

	public IntListener gameSettings;

	/**
	 * flushPending passes pendingArgs to the GameBridge method named for pendingRequest, then
	 * resets the two to 0 and null.
	 */
	public Object[] pendingArgs;
	public int pendingRequest;
	/**
	 * Work recorded while disconnected; the maps add up amounts per id until flushPending sends
	 * them.
	 */
	protected Array pendingUnlocks;
	protected ObjectIntMap pendingAchievementIncrements, pendingEventIncrements;

	public GameBridge preferences;

	/**
	 * Package-private so the listener classes can use it. It stays null when createClient returns
	 * early or the SDK is too old.
	 */
	GoogleApiClient apiClient;

	protected Player currentPlayer;
	int connectionState = CONNECTION_DISCONNECTED;

	@Deprecated
	protected boolean legacyMode = false;
	protected boolean fetchPlayer = false;

	protected boolean driveEnabled = false;

	ResultCallback openCallback;
	private ResultCallback loadCallback, leaderboardCallback;
	private DataListener saveListener;
	private ScoreSubmitListener leaderboardListener;

	/**
	 * Null means handleSnapshot reads the opened snapshot; non-null means it writes these bytes.
	 */
	private byte[] pendingSaveData;

	/**
	 * Read by onBackPressed: 1 exits the app, 2 keeps the default behaviour, 3 goes to the home
	 * screen, and any other value does nothing.
	 */
	protected int backAction = 3;
	/**
	 * Stays -1 until getVersion first reads the package version code.
	 */
	private int cachedVersion = -1;
	int snapshotIndex;
	SnapshotMetadataBuffer snapshots;

	public static BaseGameActivity instance;
	/**
	 * Holds milliseconds; stays -1 until a NetworkProbe first succeeds.
	 */
	protected long networkLatency = -1;

	public void signOut() {
		if(isAvailable() && apiClient.isConnected()) {
			Games.signOut(apiClient);
			disconnect();
		}
	}

	public boolean isAvailable() {
		return connectionState!=CONNECTION_UNSUPPORTED;
	}

	/**
	 * Runs a NetworkProbe thread and joins it, so the caller blocks until the download ends. The
	 * cached value is returned unless flush is true or nothing was measured yet. A failed probe
	 * leaves the old value, or -1 if there was none.
	 */
	public synchronized long measureLatency(boolean flush) {
		if(flush || networkLatency==-1) {
			Thread t = new NetworkProbe(this);
			t.start();
			try {
				t.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		return networkLatency;
	}

	/**
	 * ConnectionCallbacksListener calls this once connected, so the replayed unlocks and
	 * increments reach the service directly instead of being queued again.
	 */
	protected void flushPending(Bundle bundle) {
		if(pendingUnlocks!=null) {
			for (String s : (Iterable<String>) pendingUnlocks) {
				unlockAchievement(s);
			}
			pendingUnlocks.clear();
		}

		if(pendingAchievementIncrements!=null) {
			for (ObjectIntMap.Entry e : (Iterable<ObjectIntMap.Entry>) pendingAchievementIncrements.entries()) {
				incrementAchievement((String)e.key, e.value);
			}
			pendingAchievementIncrements.clear();
		}

		if(pendingEventIncrements!=null) {
			for (ObjectIntMap.Entry e : (Iterable<ObjectIntMap.Entry>) pendingEventIncrements.entries()) {
				incrementEvent((String)e.key, e.value);
			}
			pendingEventIncrements.clear();
		}

		preferences.getEditor().putBoolean("psi", true).commit();
		// uiReady is set before the pending request is replayed, so a replayed showAchievements or
		// showLeaderboard is not blocked.
		uiReady = true;

		switch(pendingRequest) {
			default: break;

			case requestAchievements:
				preferences.invoke("showAchievements", pendingArgs);
				break;

			case requestLeaderboard:
				preferences.invoke("showLeaderboard", pendingArgs);
				break;

			case requestScore:
				preferences.invoke("lSubmitScore", pendingArgs);
				break;
		}

		pendingRequest = 0;
		pendingArgs = null;

		// Listeners run last; SignInListener.retry sets connectionState to CONNECTED.
		for (CallbackHandler c : (Iterable<CallbackHandler>) listeners) {
			c.retry();
		}
	}

	/**
	 * onCreate calls this first, then turns off immersive mode for listed devices and turns the
	 * wakelock off, so those settings win over anything set here.
	 */
	protected void configure(AndroidApplicationConfiguration config) {
		config.getTouchEventsForLiveWallpaper = false;
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);

		config.disableAudio = false;
		config.numSamples = 0;
		config.useAccelerometer = false;
		config.useCompass = false;
		config.useImmersiveMode = true;
	}

	protected abstract SandCatGame createGame();

	protected void onScoreSubmitted(Leaderboards.SubmitScoreResult result) {
		if (leaderboardListener != null) {
			if (result.getStatus().isSuccess()) {
				leaderboardListener.onSuccess();
			}
			else {
				leaderboardListener.onFailure();
			}
		}
	}

	/**
	 * An IOException while reading is dropped, and the listener then gets nothing.
	 */
	protected void handleSnapshot(Snapshot snapshot) {
		boolean isReading = pendingSaveData==null;

		if(isReading) {
			if(saveListener != null) {
				try {
					byte[] data = snapshot.getSnapshotContents().readFully();
					saveListener.onData(data);
				} catch (IOException exception) {}
			}

		}
		else { // We're writing, so write the data to the stream
			snapshot.getSnapshotContents().writeBytes(pendingSaveData);
		}
	}

	public void setSaveListener(DataListener listener) {
		saveListener = listener;
	}

	public void setArgs(Object[] args) {}

	public void onReady() {}

	public void setLeaderboardListener(ScoreSubmitListener listener) {
		leaderboardListener = listener;
	}

	/**
	 * Sends at once when connected. Otherwise amounts add up per event, so increments of 2 and 3
	 * made while disconnected replay as one increment of 5.
	 */
	public void incrementEvent(String eventName, int amount) {
		if(isAvailable()) {
			if(apiClient==null || apiClient.isConnected()) {
				Games.Events.increment(apiClient, eventName, amount);
			}
			else {
				if(pendingEventIncrements==null) {
					pendingEventIncrements = new ObjectIntMap();
				}

				pendingEventIncrements.getAndIncrement(eventName, 0, amount);
			}

		}
	}

	/**
	 * Returns true only when a submission is sent. When disconnected it only starts a connection
	 * and returns false, leaving pendingRequest at requestScore for flushPending to replay.
	 */
	public boolean submitScore(String board, long score) {
		if(isAvailable()) {
			pendingRequest = requestScore;

			if (!apiClient.isConnected()) {
				apiClient.connect();
			} else {
				PendingResult<Leaderboards.SubmitScoreResult> pendingResult = Games.Leaderboards.submitScoreImmediate(apiClient, board, score);

				if (leaderboardCallback == null) leaderboardCallback = new LeaderboardResultCallback(this);
				pendingResult.setResultCallback(leaderboardCallback);

				if(leaderboardListener!=null) {
					leaderboardListener.onStart();
				}

				return true;
			}
		}

		return false;
	}

	public void showLeaderboard(String board) {
		if(uiReady && isAvailable()) {
			// When disconnected, this call only connects; it does not open the leaderboard screen.
			if (!apiClient.isConnected()) {
				apiClient.connect();
			} else {
				uiReady = false;
				startActivityForResult(Games.Leaderboards.getLeaderboardIntent(apiClient, board), requestLeaderboard);
			}
		}
	}

	public void incrementAchievement(String id, int amount) {
		if(isAvailable()) {
			if (!apiClient.isConnected()) {
				if (pendingAchievementIncrements == null) {
					pendingAchievementIncrements = new ObjectIntMap();
				}

				pendingAchievementIncrements.getAndIncrement(id, 0, amount);
			}
			else {
				Games.Achievements.increment(apiClient, id, amount);
			}
		}
	}

	/**
	 * Switches to reading and records the index. The snapshot list is loaded only the first time;
	 * later calls store the index alone.
	 */
	public void selectSnapshot(int index) {
		snapshotIndex = index;
		pendingSaveData = null;

		if(snapshots==null) {
			loadSnapshots();
		}
	}

	public void onSaveChanged() {}

	public void unlockAchievement(String id) {
		if(isAvailable()) {
			if (!apiClient.isConnected()) {
				if (pendingUnlocks == null) {
					pendingUnlocks = new ListenerList();
				}

				pendingUnlocks.add(id);
			} else {
				Games.Achievements.unlock(apiClient, id);
			}
		}
	}

	public void showToast(int code) {
		// The runnable is posted to the UI thread, where the toast is shown.
		runOnUiThread(new ErrorToastRunnable(this, code));
	}

	protected GameBridge createPreferences() {
		return new GameBridge(this);
	}

	/**
	 * The state becomes PENDING as soon as the connect task starts.
	 */
	public void startSignIn() {
		if(isAvailable()) {
			new GoogleConnectTask().execute(apiClient);
			connectionState = CONNECTION_PENDING;
		}
	}

	/**
	 * Reads the app's versionCode once and caches it; a lookup failure caches 0.
	 */
	@Override
	public int getVersion() {
		if(cachedVersion==-1) {
			try {
				cachedVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			} catch (Exception ex) {
				cachedVersion = 0;
			}
		}

		return cachedVersion;
	}

	public void showAchievements() {
		if(uiReady && isAvailable()) {
			if (!apiClient.isConnected()) {
				apiClient.connect();
			} else {
				uiReady = false;
				startActivityForResult(Games.Achievements.getAchievementsIntent(apiClient), requestAchievements);
			}
		}
	}

	@Override
	protected void onActivityResult(int req, int res, Intent data) {
		super.onActivityResult(req, res, data);
		uiReady = true;

		Log.d("SandCat", "Activity result. Request: "+req+", Result: "+res);

		switch(req) {
			default:
				break;

			case requestSignIn:
				// either login failed, or connected successfully
				if(res == RESULT_OK) {
					startSignIn();

				} else if (res == RESULT_CANCELED) {
					connectionState = CONNECTION_DISCONNECTED;

					for (CallbackHandler c : (Iterable<CallbackHandler>) listeners) c.notifyListener();
				}
				break;
		}
	}

	@Override
	public void onBackPressed() {
		switch(backAction) {
			default:
				break;

			case 1: // Close game
				Gdx.app.exit();
				break;

			case 2: // Original behaviour
				super.onBackPressed();
				break;

			// Starting the home screen moves the app to the background without finishing the
			// activity.
			case 3: // Homescreen
				Intent homeIntent = new Intent(Intent.ACTION_MAIN);
				homeIntent.addCategory(Intent.CATEGORY_HOME);
				homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				startActivity(homeIntent);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;

		final Window window = getWindow();
		// Android requires window features to be requested before content is added, so this comes
		// before initialize.
		window.requestFeature(Window.FEATURE_NO_TITLE);

		final View view = window.getDecorView();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		configure(config);

		// Immersive mode is turned off when the lowercased device model exactly matches a listed
		// one.
		for(String badDevice : new String[] {
			"gt-p5110"
		}) {
			 if (android.os.Build.MODEL.toLowerCase().contentEquals(badDevice)) {
				 config.useImmersiveMode = false;
				break;
			}
		}

		config.useWakelock = false;

		SandCatGame g = createGame();
		initialize(g, config);
		if(g.shouldLoadPreferences()) g.setPreferences(getPackageName());

		// The bridge is created after initialize and before readVersions, which reads and writes
		// through it.
		preferences = createPreferences();
		SandCatGame.addHandler(preferences);
		readVersions();

		createClient();
		SandCatGame.performanceCounters = isOldDevice();
	}

	@Override
	protected void onDestroy() {
		Log.d("SandCat", "Destroyed game");
		disconnect();
		super.onDestroy();
	}

	public boolean isDriveEnabled() {
		return driveEnabled;
	}

	/**
	 * Throws IllegalAccessError if a client already exists. SUCCESS marks the client disconnected.
	 * Missing, disabled or invalid services mark it unsupported and skip building it. An
	 * update-required result still builds the client, and other codes leave the state unchanged.
	 * The app-folder scope is added only if driveEnabled is already true when this runs.
	 */
	protected void createClient() {
		if(apiClient==null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
				switch(GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)) {
					default:
						break;

					case ConnectionResult.SUCCESS:
						connectionState = CONNECTION_DISCONNECTED;
						break;

					case ConnectionResult.SERVICE_MISSING:
					case ConnectionResult.SERVICE_DISABLED:
					case ConnectionResult.SERVICE_INVALID:
						connectionState = CONNECTION_UNSUPPORTED;
						return;

					case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
					case ConnectionResult.SERVICE_UPDATING:
						connectionState = CONNECTION_UPDATE_REQUIRED;
						break;
				}

				// Create listeners for connecting and disconnecting
				listeners.add(new SignInListener(this));

				GoogleApiClient.OnConnectionFailedListener failListener = new ConnectionFailedListener(this);
				GoogleApiClient.ConnectionCallbacks callbacks = new ConnectionCallbacksListener(this);

				// Create client
				GoogleApiClient.Builder clientBuilder = new GoogleApiClient.Builder(this);

				// Set scopes
				clientBuilder.addScope(Games.SCOPE_GAMES);
				if(driveEnabled) {
					clientBuilder.addScope(Drive.SCOPE_APPFOLDER);
				}

				clientBuilder.addApi(Games.API).addOnConnectionFailedListener(failListener).addConnectionCallbacks(callbacks);

				apiClient = clientBuilder.build();
			} else { // Old api version
				Gdx.app.debug("SandCat", "Couldn't create client - SDK version too low.");
				connectionState = CONNECTION_UNSUPPORTED;
			}
		}
		else throw new IllegalAccessError("Client already created.");
	}

	/**
	 * Requests the snapshot list without forcing a reload; SnapshotLoadCallback then opens the
	 * snapshot at snapshotIndex and passes it on to handleSnapshot.
	 */
	public void loadSnapshots() {
		PendingResult<Snapshots.LoadSnapshotsResult> result = Games.Snapshots.load(apiClient, false);

		if(loadCallback==null) {
			loadCallback = new SnapshotLoadCallback(this);
		}

		result.setResultCallback(loadCallback);
	}

	/**
	 * Returns {current, last} and stores the current version under "gv". With 5 stored and version
	 * 7, it returns {7, 5}; on first run both entries are the current version. Any exception
	 * returns null.
	 */
	protected int[] readVersions() {
		try {
			int lastRev = preferences.getPrefs().getInt("gv", -1);
			int curRev = getVersion();

			preferences.getEditor().putInt("gv", curRev).commit();

			if(lastRev==-1) lastRev = curRev;

			return new int[] {curRev, lastRev};
		}
		catch (Exception ex) {
			return null;
		}
	}

	protected boolean isOldDevice() {
		return Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT;
	}

	/**
	 * Cancelling the listeners makes SignInListener set the state to DISCONNECTED.
	 */
	public void disconnect() {
		if(isAvailable()) {
			if(apiClient.isConnected()) {
				apiClient.disconnect();
				for (CallbackHandler c : (Iterable<CallbackHandler>) listeners) c.cancel();
			}
		}
	}

	public GoogleApiClient getClient() {
		return apiClient;
	}

	public Array getListeners() {
		return listeners;
	}

	public int getConnectionState() {
		return connectionState;
	}
}
