package com.tellator.ms.android.activity;

import com.android.vending.billing.IabHelper;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidApplicationLogger;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.utils.Array;

/**
 * MortalShowdownActivity as it starts under Robolectric. libGDX's initialize would load its native
 * library and open a GL surface that never renders, so here it only keeps the game and sets
 * Gdx.app, Gdx.files (the activity's assets) and a graphics stand-in. Everything else in onCreate
 * runs as on a phone: the bridges are made and registered there.
 */
public class HeadlessShowdownActivity extends MortalShowdownActivity {
	@Override
	public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
		this.listener = listener;
		setApplicationLogger(new AndroidApplicationLogger());
		files = new DefaultAndroidFiles(getAssets(), this, false);
		Gdx.app = this;
		Gdx.files = files;
		Gdx.graphics = new MockGraphics();
	}

	/**
	 * Runs what was posted to the game's thread, as libGDX's render loop would.
	 */
	public void runPosted() {
		Array<Runnable> posted = new Array<Runnable>(runnables);
		runnables.clear();
		for (Runnable runnable : posted) {
			runnable.run();
		}
	}

	public void setBilling(IabHelper billing) {
		this.billing = billing;
	}
}
