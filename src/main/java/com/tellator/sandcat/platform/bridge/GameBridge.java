/*
 * Routes string commands from the game to the Android activity: invoke maps each command name to
 * BaseGameActivity calls, SharedPreferences flags or system services. Query commands return a
 * value and the others return null. The constructor opens private preferences, named after the
 * package unless a name is given, and reads the "ua" ads flag. It also registers numeric ids for
 * three commands. While the activity is disconnected, a command with an id is stored on the
 * activity as a pending request, sent through PlayServices.sendEvent, and still dispatched below.
 * The "psi" flag records whether sign-in should start automatically.
 */
package com.tellator.sandcat.platform.bridge;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.format.Formatter;

import com.badlogic.gdx.math.MathUtils;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.platform.AndroidVersions;
import com.tellator.sandcat.common.IntListener;
import com.tellator.sandcat.platform.gameservices.BaseGameActivity;
import com.tellator.sandcat.services.CallbackHandler;
import com.tellator.sandcat.services.ServiceInvoker;
import com.tellator.sandcat.online.callback.ScoreSubmitListener;
import com.tellator.sandcat.services.play.DataListener;
import com.tellator.sandcat.services.play.PlayServices;

import java.util.HashMap;

public class GameBridge implements ServiceInvoker {
	protected BaseGameActivity activity;
	private final SharedPreferences prefs;
	private final SharedPreferences.Editor prefsEditor;
	private boolean adsEnabled;
	/**
	 * Maps command names to Integer ids that mark a command for replay while disconnected.
	 * putMethodId adds more entries.
	 */
	protected final HashMap methodIds;

	public GameBridge(BaseGameActivity inst) {
		this(inst, inst.getPackageName());
	}

	public GameBridge(BaseGameActivity inst, String name) {
		methodIds = new HashMap();
		activity = inst;
		prefs = inst.getSharedPreferences(name, Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// Only the fallback for adsCheckEnabled. The ads commands themselves read and write "ua"
		// in the game's own preferences, not in prefs.
		adsEnabled = this.prefs.getBoolean("ua", true);
		putMethodId("showAchievements", 1016);
		putMethodId("showLeaderboard", 1332);
		putMethodId("lSubmitScore", 832);
	}

	public SharedPreferences.Editor getEditor() {
		return prefsEditor;
	}

	@Override
	public Object invoke(String cmd, Object... data) {
		Object out = null;
		// Not connected: store the request and its arguments for later
		if(activity.getConnectionState() != 3 && !activity.getClient().isConnected()) {
			Integer methodId = (Integer)methodIds.get(cmd);
			if(methodId != null) {
				activity.pendingRequest = methodId;
				activity.pendingArgs = data;
				PlayServices.sendEvent(cmd, data);
			}
		}

		// Commands are compared by reference, so callers must pass literals or interned strings.
		// An equal string built at runtime matches no branch and yields null.
		if(cmd == "adsDisable") {
			SandCatGame.getPreferences().putBoolean("ua", false).flush();
		} else if(cmd == "adsEnable") {
			SandCatGame.getPreferences().putBoolean("ua", true).flush();
		} else if(cmd == "adsCheckEnabled") {
			out = SandCatGame.getPreferences().getBoolean("ua", adsEnabled);
		} else if(cmd == "mAutoSignInPerform") {
			// Auto sign-in fires only after an earlier mSignIn or mAutoSignInEnable stored true.
			if(prefs.getBoolean("psi", false))
				PlayServices.sendEvent("mSignIn", new Object[0]);
		} else if(cmd == "aGetPlayAvailability") {
			out = Integer.valueOf(activity.getConnectionState());
		} else if(cmd == "maAddCL") {
			activity.getListeners().add((CallbackHandler) data[0]);
		} else if(cmd == "removeClientListener") {
			activity.getListeners().removeValue((CallbackHandler) data[0], true);
		} else if(cmd == "mClearCL") {
			activity.getListeners().clear();
		} else if(cmd == "mSignIn") {
			// commit writes synchronously, so the flag is saved before sign-in starts.
			prefsEditor.putBoolean("psi", true).commit();
			activity.startSignIn();
		} else if(cmd == "mDisc") {
			prefsEditor.putBoolean("psi", false).commit();
			activity.disconnect();
		} else if(cmd == "signOut") {
			prefsEditor.putBoolean("psi", false).commit();
			activity.signOut();
		} else if(cmd == "mAutoSignInDisable") {
			prefsEditor.putBoolean("psi", false).commit();
		} else if(cmd == "mAutoSignInEnable") {
			prefsEditor.putBoolean("psi", true).commit();
		} else if(cmd == "setSubmitScoreCallback") {
			// This command takes the listener from the second argument, while
			// leaderboardSetSubmitCallback takes it from the first.
			activity.setLeaderboardListener((ScoreSubmitListener) data[1]);
		} else if(cmd == "getRefreshRate") {
			out = Float.valueOf(activity.getWindowManager().getDefaultDisplay().getRefreshRate());
		} else if(cmd == "getAndroidVersion") {
			// Clamping keeps the SDK level inside the array. With 30 entries and SDK level 33,
			// entry 29 is returned.
			out = AndroidVersions.versions[MathUtils.clamp(Build.VERSION.SDK_INT, 0, AndroidVersions.versions.length - 1)];
		} else if(cmd == "achievementUnlock") {
			activity.unlockAchievement((String) data[0]);
		} else if(cmd == "achievementIncrement") {
			activity.incrementAchievement((String) data[0], ((Integer) data[1]).intValue());
		} else if(cmd == "getIpAddress") {
			// WifiManager gives the address as an int, and Formatter turns it into dotted text.
			out = Formatter.formatIpAddress(((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getIpAddress());
		} else if(cmd == "getNetworkQuality") {
			// The second argument is an Object[] whose first element is a Boolean, and
			// measureLatency receives its negation.
			boolean realtime = (Boolean) ((Object[]) data[1])[0];
			out = activity.measureLatency(!realtime);
		} else if(cmd == "getGameVersion") {
			out = activity.getVersion();
		} else if(cmd == "openStorePage") {
			String packageName = activity.getPackageName();
			try {
				// The market link opens the store app. If no app handles it, the web store page is
				// opened.
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
			} catch (ActivityNotFoundException anfe) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
			}
		} else if(cmd == "showLeaderboard") {
			activity.showLeaderboard((String) data[0]);
		} else if(cmd == "leaderboardSetSubmitCallback") {
			activity.setLeaderboardListener((ScoreSubmitListener) data[0]);
		} else if(cmd == "lSubmitScore") {
			activity.submitScore((String) data[0], ((Long) data[1]).longValue());
		} else if(cmd == "showAchievements") {
			activity.showAchievements();
		} else if(cmd == "evCall") {
			activity.setArgs(data);
		} else if(cmd == "mGetNetwork") {
			Integer out2;
			ConnectivityManager connectivityManager = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

			// The result is -1 for no connection, 0 for Wi-Fi, 1 for mobile, and null for any
			// other connected type. It is returned at once.
			if(activeNetwork == null || !activeNetwork.isConnected()) {
				out2 = -1;
			} else if(connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()) {
				out2 = 0;
			} else if(connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected()) {
				out2 = 1;
			} else {
				out2 = null;
			}
			return out2;
		} else if(cmd == "mIABRes") {
			activity.onReady();
		} else if(cmd == "showFeedback") {
			activity.onSaveChanged();
		} else if(cmd == "setFeedbackCallback") {
			activity.gameSettings = (IntListener) data[0];
		} else if(activity.isDriveEnabled()) {
			if(cmd == "aSL") {
				activity.selectSnapshot(((Integer) data[0]).intValue());
			} else if(cmd == "aSSL") {
				activity.setSaveListener((DataListener) data[0]);
			} else if(cmd == "aSS") {
			}
		}
		return out;
	}

	public void putMethodId(String method, int id) {
		methodIds.put(method, Integer.valueOf(id));
	}

	public SharedPreferences getPrefs() {
		return prefs;
	}
}
