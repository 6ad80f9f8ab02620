package com.tellator.ms.desktop;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Preferences;
import com.tellator.ms.MortalShowdown;
import com.tellator.sandcat.SandCatGame;

/**
 * Starts the game on the desktop, in a 1280x720 window (the size the layout is drawn for), or in
 * the display mode that the options last applied.
 */
public class DesktopLauncher {

	public static Lwjgl3ApplicationConfiguration createConfiguration() {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Mortal Showdown");
		Preferences prefs = new Lwjgl3Preferences(DesktopBridge.PREFERENCES, ".prefs/");
		config.setWindowedMode(prefs.getInteger("dw", 1280), prefs.getInteger("dh", 720));
		config.useVsync(prefs.getBoolean("dv", true));
		if (prefs.getBoolean("df", false))
			config.setFullscreenMode(Lwjgl3ApplicationConfiguration.getDisplayMode());
		return config;
	}

	public static void main(String[] args) {
		SandCatGame.addHandler(new DesktopBridge());
		new Lwjgl3Application(new MortalShowdown(), createConfiguration());
	}
}
