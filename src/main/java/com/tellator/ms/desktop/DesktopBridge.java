package com.tellator.ms.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.tellator.ms.android.PortraitFailureTask;
import com.tellator.ms.profile.ProfileRev2;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.services.ServiceInvoker;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Answers on the desktop the game messages that the Android bridges answer on a phone: the
 * preferences, the profile file, and the display.
 */
public class DesktopBridge implements ServiceInvoker {
	/** The preferences file MortalShowdown.setPreferences opens on the desktop. */
	public static final String PREFERENCES = "mortal_showdown.pref";

	private final FileHandle profileFile;

	public DesktopBridge() {
		this("player.ms");
	}

	public DesktopBridge(String profilePath) {
		profileFile = new FileHandle(profilePath);
	}

	@Override
	public Object invoke(String message, Object... payload) {
		Preferences prefs = SandCatGame.getPreferences();
		if (message == "checkFirst") {
			boolean first = prefs.getBoolean("firstLaunch", true);
			prefs.putBoolean("firstLaunch", false).flush();
			return first;
		} else if (message == "getProfile") {
			if (profileFile.exists()) {
				try {
					InputStream raw = profileFile.read();
					try {
						ObjectInputStream in = new ObjectInputStream(raw);
						((ArrayList) payload[0]).add((ProfileRev2) in.readObject());
						in.close();
					} finally {
						raw.close();
					}
				} catch (Exception e) {
					SandCatGame.getInstance().setLastException(e);
				}
			}
		} else if (message == "saveProfile") {
			try {
				OutputStream raw = profileFile.write(false);
				try {
					ObjectOutputStream out = new ObjectOutputStream(raw);
					out.writeObject(payload[0]);
					out.close();
				} finally {
					raw.close();
				}
			} catch (Exception e) {
				SandCatGame.getInstance().setLastException(e);
			}
		} else if (message == "getRefreshRate") {
			return Float.valueOf(Gdx.graphics.getDisplayMode().refreshRate);
		} else if (message == "adsCheckEnabled") {
			// No ad service on the desktop.
			return Boolean.FALSE;
		} else if (message == "displayMode") {
			// The options have applied the mode: keep it for the next start.
			prefs.putBoolean("df", Gdx.graphics.isFullscreen()).putBoolean("dv", SandCatGame.strictMode);
			prefs.putInteger("dw", Gdx.graphics.getWidth()).putInteger("dh", Gdx.graphics.getHeight()).flush();
		} else if (message == "mSelfPortrait") {
			// No share sheet on the desktop: the portrait cannot be taken, shown as on a phone where
			// it fails, which also closes the loading dialog.
			new PortraitFailureTask(null).run();
		}
		return null;
	}
}
