package com.tellator.ms.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.utils.Array;
import com.tellator.ms.MortalShowdown;
import com.tellator.ms.actor.Unit;
import com.tellator.ms.config.Projectile;
import com.tellator.ms.game.actor.particle.Particle;
import com.tellator.ms.gamescreen.ShowdownScreen;
import com.tellator.ms.hud.SessionScreen;
import com.tellator.ms.splash.GameGlobals;
import com.tellator.sandcat.SandCatGame;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;

/**
 * Starts the game as DesktopLauncher does (real GL: run under xvfb-run), presses Enter through the
 * splash and the title to the main menu, starts a single-player session there, kills two zombies
 * with the player's shots (at X1 and at X10) and lets the player die; a screen that throws while it
 * renders or draws fails it. One run, since the game keeps its state in statics.
 */
public class DesktopStartTest {
	final Throwable[] thrown = new Throwable[1];
	float time, press, step;
	/** 0 splash and title, 1 main menu, 2 session started, 3 first wave, 4 player dead, 5 game over. */
	int phase;
	/** What the score rose by for the kill at X1 and at X10, and what the rule gives at X1. */
	long[] scored = new long[3];
	int kills;

	@Test
	public void startsAndPlaysASingleSessionUntilGameOver() throws Exception {
		run(5);
		assertNull("a screen threw", thrown[0]);
		assertTrue("the main menu was not reached", phase >= 1);
		assertTrue("the session did not reach its game over (phase " + phase + ")", phase >= 5);
		assertTrue("a kill at X1 scores nothing", scored[2] > 0);
		assertEquals("a kill at X1 scores min(X * 0.33, 80) * the zombie's value", scored[2], scored[0]);
		assertTrue("a kill at X10 scores more than at X1", scored[1] > scored[0]);
	}

	/** Sets the combo and kills a zombie of the session's, if there is one, with a shot of the player's. */
	void kill(SessionScreen session, int combo) {
		Array units = Unit.getActiveUnits();
		for (int i = 0; i < units.size; i++)
			if (units.get(i) instanceof Particle) {
				Particle zombie = (Particle) units.get(i);
				session.getHud().getProgressBar().setLevel(combo, false);
				if (kills == 0)
					scored[2] = (int) (Math.min(0.33f, 80f) * zombie.scoreMultiplier);
				long before = SessionScreen.playerStats.timestamp;
				Projectile shot = new Projectile(session.getPlayer());
				shot.damage = 1000;
				zombie.onMessage(shot);
				scored[kills++] = SessionScreen.playerStats.timestamp - before;
				return;
			}
	}

	/** Drives the game from its start until the given phase has been shown for two seconds. */
	void run(final int last) throws Exception {
		File profile = File.createTempFile("player", ".ms");
		profile.delete();
		SandCatGame.addHandler(new DesktopBridge(profile.getPath()));
		try {
			new Lwjgl3Application(new MortalShowdown() {
				@Override
				public void create() {
					final ApplicationLogger logger = Gdx.app.getApplicationLogger();
					Gdx.app.setApplicationLogger(new ApplicationLogger() {
						public void log(String tag, String message) { logger.log(tag, message); }
						public void log(String tag, String message, Throwable e) { logger.log(tag, message, e); }
						public void error(String tag, String message) { logger.error(tag, message); }
						public void error(String tag, String message, Throwable e) {
							if (thrown[0] == null && (tag.equals("SpriteBatchScreen")
									|| message.contains("render") || message.contains("draw")))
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
					float delta = Gdx.graphics.getDeltaTime();
					time += delta;
					step += delta;
					SessionScreen session = GameGlobals.database;
					if (time > 120f || (phase == last && step > 2f)) {
						Gdx.app.exit();
					} else if (phase == 0 && getScreen() instanceof ShowdownScreen) {
						phase = 1;
						step = 0;
					} else if (phase == 0 && (press += delta) > 1f) {
						press = 0;
						SandCatGame.inputMultiplexer.keyDown(Input.Keys.ENTER);
						SandCatGame.inputMultiplexer.keyUp(Input.Keys.ENTER);
					} else if (phase == 1 && step > 2f) {
						GameGlobals.renderer.startOffline();
						phase = 2;
						step = 0;
					} else if (phase == 2 && session != null && session.getSpawner() != null
							&& session.getSpawner().getWaveNumber() > 0) {
						phase = 3;
						step = 0;
					} else if (phase == 3 && step > 1f && kills < 2) {
						kill(session, kills == 0 ? 1 : 10);
					} else if (phase == 3 && step > 1f) {
						session.getPlayer().setHealth(-1000, true);
						phase = 4;
						step = 0;
					} else if (phase == 4 && session.hasEnded()) {
						phase = 5;
						step = 0;
					}
				}
			}, DesktopLauncher.createConfiguration());
		} finally {
			Field handlers = SandCatGame.class.getDeclaredField("handlers");
			handlers.setAccessible(true);
			((Array) handlers.get(null)).clear();
			profile.delete();
		}
	}
}
