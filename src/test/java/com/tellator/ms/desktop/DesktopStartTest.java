package com.tellator.ms.desktop;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.utils.Array;
import com.tellator.ms.MortalShowdown;
import com.tellator.ms.gamescreen.ShowdownScreen;
import com.tellator.sandcat.SandCatGame;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;

/**
 * Starts the game as DesktopLauncher does (real GL: run under xvfb-run) and presses Enter through
 * the splash and the title until the menu host is shown; a screen that throws while it renders
 * fails it.
 */
public class DesktopStartTest {

	@Test
	public void startsFromSplashThroughTitleToMainMenu() throws Exception {
		File profile = File.createTempFile("player", ".ms");
		profile.delete();
		SandCatGame.addHandler(new DesktopBridge(profile.getPath()));
		final boolean[] reached = new boolean[1];
		final Throwable[] thrown = new Throwable[1];
		try {
			new Lwjgl3Application(new MortalShowdown() {
				float time, press, shown;

				@Override
				public void create() {
					final ApplicationLogger logger = Gdx.app.getApplicationLogger();
					Gdx.app.setApplicationLogger(new ApplicationLogger() {
						public void log(String tag, String message) { logger.log(tag, message); }
						public void log(String tag, String message, Throwable e) { logger.log(tag, message, e); }
						public void error(String tag, String message) { logger.error(tag, message); }
						public void error(String tag, String message, Throwable e) {
							if (tag.equals("SpriteBatchScreen") && thrown[0] == null)
								thrown[0] = e;
							logger.error(tag, message, e);
						}
						public void debug(String tag, String message) { logger.debug(tag, message); }
						public void debug(String tag, String message, Throwable e) { logger.debug(tag, message, e); }
					});
					super.create();
				}

				@Override
				public void render() {
					super.render();
					time += Gdx.graphics.getDeltaTime();
					press += Gdx.graphics.getDeltaTime();
					if (getScreen() instanceof ShowdownScreen) {
						reached[0] = true;
						// the menu pages are built and drawn for two seconds
						if ((shown += Gdx.graphics.getDeltaTime()) > 2f)
							Gdx.app.exit();
					} else if (time > 90f) {
						Gdx.app.exit();
					} else if (press > 1f) {
						press = 0;
						SandCatGame.inputMultiplexer.keyDown(Input.Keys.ENTER);
						SandCatGame.inputMultiplexer.keyUp(Input.Keys.ENTER);
					}
				}
			}, DesktopLauncher.createConfiguration());
		} finally {
			Field handlers = SandCatGame.class.getDeclaredField("handlers");
			handlers.setAccessible(true);
			((Array) handlers.get(null)).clear();
			profile.delete();
		}
		assertNull("a screen threw", thrown[0]);
		assertTrue("the main menu was not reached", reached[0]);
	}
}
