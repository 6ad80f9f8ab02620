/*
 * Android side of the game's message bridge. invoke first lets the shared GameBridge handle a
 * message, and only when that returns null does it dispatch the game-specific messages to the
 * activity, to SharedPreferences flags or to the profile file. The profile is one Java-serialized
 * object in the app-private file player.ms. getProfile reads it, upgrading the older format, and
 * saveProfile writes it.
 */
package com.tellator.ms.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.Gdx;
import com.tellator.ms.achievement.Callback;
import com.tellator.ms.android.activity.MortalShowdownActivity;
import com.tellator.ms.profile.ProfileRev1;
import com.tellator.ms.profile.ProfileRev2;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.platform.bridge.GameBridge;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class MortalShowdownBridge extends GameBridge {

    public MortalShowdownBridge(MortalShowdownActivity activity) {
        super(activity);
    }

    @Override
    public Object invoke(String message, Object... payload) {

        // Messages are matched with ==, by reference, so callers must pass these same string
        // literals. For showLeaderboard, any payload given is replaced by one fixed leaderboard
        // ID.
        if (message == "showLeaderboard") {
            payload = new Object[]{"YOUR_LEADERBOARD_ID"};
        }

        Object result = super.invoke(message, payload);

        // Only checkStartSignInDialog, checkFirst and mpGV produce a value here; every other
        // branch leaves result null.
        if (result == null) {
            final MortalShowdownActivity activity = (MortalShowdownActivity) this.activity;
            final SharedPreferences prefs = getPrefs();
            final SharedPreferences.Editor edit = getEditor();
            if (message == "bShowDialog") {
                // hasShownDevDialog defaults to false, so the rate check runs until that flag is
                // stored as true.
                if (!prefs.getBoolean("hasShownDevDialog", false)) {
                    activity.checkRateThreshold();
                }
            } else if (message == "checkStartSignInDialog") {
                boolean result1 = false;
                // Returns true at most once. When the sign-in state is not 3 and
                // launchSignInDialog is unset or true, the flag is committed as false. State 3
                // returns false and leaves the flag alone.
                if (activity.getSignInState() != 3) {
                    result1 = prefs.getBoolean("launchSignInDialog", true);
                }
                if (result1) {
                    edit.putBoolean("launchSignInDialog", false).commit();
                }
                result = result1;
            } else if (message == "mIABReq") {
                activity.startPurchase((String) payload[0]);
            } else if (message == "adsShow") {
                activity.showAd();
            } else if (message == "adsHide") {
                activity.hideAd();
            } else if (message == "adsCheckEnabled") { activity.showAd(); } else if (message == "getProfile") {
                // The caller passes a list in payload[0], and the loaded profile is added to it
                // rather than returned.
                @SuppressWarnings("unchecked")
                final ArrayList<Object> output = (ArrayList<Object>) payload[0];
                ProfileRev2 loaded = null;
                final String pl = "player.ms";
                FileInputStream fis = null;
                ObjectInputStream ois = null;
                try {
                    fis = activity.openFileInput(pl);
                    ois = new ObjectInputStream(fis);
                    loaded = (ProfileRev2) ois.readObject();
                } catch (ClassCastException ex) {

                    // Fall back to the older profile format.
                    try {
                        ois.close();
                        fis.close();
                        fis = activity.openFileInput(pl);
                        ois = new ObjectInputStream(fis);
                        final ProfileRev1 old = (ProfileRev1) ois.readObject();
                        loaded = new ProfileRev2();
                        loaded.pD.copyFrom(old.pD);
                        for (Map.Entry entry : (Set<Map.Entry>) old.fV.entrySet()) {
                            loaded.fV.put(entry.getKey(), entry.getValue());
                        }
                        for (Map.Entry entry : (Set<Map.Entry>) old.iV.entrySet()) {
                            loaded.iV.put(entry.getKey(), entry.getValue());
                        }
                        for (Map.Entry entry : (Set<Map.Entry>) old.lV.entrySet()) {
                            loaded.lV.put(entry.getKey(), entry.getValue());
                        }
                        for (Map.Entry entry : (Set<Map.Entry>) old.stV.entrySet()) {
                            loaded.stV.put(entry.getKey(), entry.getValue());
                        }
                        for (Map.Entry entry : (Set<Map.Entry>) old.oV.entrySet()) {
                            loaded.oV.put(entry.getKey(), entry.getValue());
                        }
                        for (Map.Entry entry : (Set<Map.Entry>) old.sV.entrySet()) {
                            loaded.sV.put(entry.getKey(), entry.getValue());
                        }
                    } catch (Exception ex2) {
                        ex2.printStackTrace();
                    }
                } catch (Exception ex) {
                    // Any other failure, such as there being no file yet on a first launch, yields
                    // an empty ProfileRev2 and records the exception.
                    loaded = new ProfileRev2();
                    SandCatGame.getInstance().setLastException(ex);
                    ex.printStackTrace();
                }
                try {
                    // Closes whichever streams are still open, including those reopened by the
                    // fallback.
                    if (ois != null) {
                        ois.close();
                    }
                    if (fis != null) {
                        fis.close();
                    }
                } catch (Exception ignore) {
                    //Nothing to do here.
                }
                if (loaded != null) {
                    output.add(loaded);
                }
            } else if (message == "saveProfile") {
                ProfileRev2 profile = (ProfileRev2) payload[0];
                // The current app version is stamped onto the profile before it replaces
                // player.ms.
                profile.gameVersion = activity.getVersion();
                Gdx.app.log("MortalShowdown", "Saving profile");
                FileOutputStream fos = null;
                try {
                    fos = activity.openFileOutput("player.ms", Context.MODE_PRIVATE);
                    final ObjectOutputStream ooa = new ObjectOutputStream(fos);
                    ooa.writeObject(profile);
                    ooa.flush();
                    ooa.close();
                    fos.close();
                } catch (Exception e) {
                    SandCatGame.getInstance().setLastException(e);
                    e.printStackTrace();
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception ignore) {
                            //Nothing to do here.
                        }
                    }
                }
            } else if (message == "checkFirst") {
                // Returns true only the first time ever, because commit() stores the false flag
                // synchronously before returning.
                final boolean result1 = prefs.getBoolean("firstLaunch", true);
                edit.putBoolean("firstLaunch", false).commit();
                return result1;
            } else if (message == "mSelfPortrait") {
                activity.showDialogHelper();
            } else if (message == "mIABSetC") {
                activity.setPurchaseListener((Callback) payload[0]);
            } else if (message == "mpGV") {
                return 10;
            }
        }
        return result;
    }
}
