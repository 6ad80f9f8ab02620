package com.tellator.ms.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.tellator.ms.MortalShowdown;
import com.tellator.ms.a.b.sentry.Sentry;
import com.tellator.ms.actor.ChunkedActorGroup;
import com.tellator.ms.actor.Unit;
import com.tellator.ms.actor2.MultiAnimationActor;
import com.tellator.ms.actor2.SpriteSet;
import com.tellator.ms.animation.FrameCounted;
import com.tellator.ms.config.Projectile;
import com.tellator.ms.data.config.StoreCatalog;
import com.tellator.ms.g.popup.ComboMeter;
import com.tellator.ms.game.actor.particle.Particle;
import com.tellator.ms.gamescreen.ShowdownScreen;
import com.tellator.ms.assets.strings.GameplayStrings;
import com.tellator.ms.dialog.MenuStage;
import com.tellator.ms.hud.GameConfig;
import com.tellator.ms.hud.GameHud;
import com.tellator.ms.hud.LevelUpDialog;
import com.tellator.ms.hud.SessionScreen;
import com.tellator.ms.mapdecor.ObstacleMap;
import com.tellator.ms.pickup.AmmoAllPickup;
import com.tellator.ms.pickup.Pickup;
import com.tellator.ms.splash.GameGlobals;
import com.tellator.sandcat.SandCatGame;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Random;

import org.junit.Test;

/**
 * Starts the game as DesktopLauncher does (real GL: run under xvfb-run), presses Enter through the
 * splash and the title to the main menu, starts a single-player session there, kills the first
 * wave's three zombies with the player's shots (at X1, at X10, and the wave-ending one at X1 with
 * half a step of fill) and one of the next wave's, and lets the player die; a screen that throws
 * while it renders or draws fails it. One run, since the game keeps its state in statics.
 */
public class DesktopStartTest {
	final Throwable[] thrown = new Throwable[1];
	float time, press, step;
	/** 0 splash and title, 1 main menu, 2 session started, 3 first wave, 4 player dead, 5 game over. */
	int phase;
	/** Per kill: what the score rose by, what the rule gives at the combo the kill reached, the combo. */
	long[] scored = new long[4], rule = new long[4];
	int kills, combo[] = new int[4];
	/** Ammo pickups the first kill dropped. */
	int ammoDropped;
	/** The names of two survivors spawned in a row, and what spawning them threw. */
	String[] survivors = new String[2];
	Throwable survivorThrew;
	/** The obstacle the map layer found where the map's first obstacle lies. */
	Rectangle blocked;
	/** The multiplier lines of two level-ups at game over: the second weapon chosen, then weapon 7. */
	Object[] announced = new Object[2];

	@Test
	public void startsAndPlaysASingleSessionUntilGameOver() throws Exception {
		run(5);
		assertNull("a screen threw", thrown[0]);
		assertTrue("the main menu was not reached", phase >= 1);
		assertTrue("the session did not reach its game over (phase " + phase + ")", phase >= 5);
		assertTrue("a kill at X1 scores nothing", rule[0] > 0);
		assertEquals("a zombie killed at drop chance 1 drops no ammo", 1, ammoDropped);
		assertEquals("a kill at X1 scores min(X * 0.33, 80) * the zombie's value", rule[0], scored[0]);
		assertTrue("a kill at X10 scores more than at X1", scored[1] > scored[0]);
		assertEquals("the wave-ending kill does not step the combo", 2, combo[2]);
		assertEquals("the wave-ending kill does not score", rule[2], scored[2]);
		assertEquals("a kill of the next wave does not score once", rule[3], scored[3]);
		assertNotNull("the map's obstacles are not found where they lie", blocked);
		assertNull("spawning a survivor threw", survivorThrew);
		assertNotEquals("two survivors in a row got the same name", survivors[0], survivors[1]);
		assertEquals("the weapon chosen is not announced at the first choice's multiplier",
				GameplayStrings.levelUpNewFirearmMul.replace("$", "29"), announced[0]);
		assertEquals("a later weapon is not announced at its own multiplier",
				GameplayStrings.levelUpNewTossableMul.replace("$", "40"), announced[1]);
	}

	/**
	 * Spawns two survivors, as two beacons in a row do, with every random index 0: the second name
	 * is then the first candidate left.
	 */
	void spawnSurvivors(SessionScreen session) {
		Random random = MathUtils.random;
		MathUtils.random = new Random() {
			public int nextInt(int bound) {
				return 0;
			}
		};
		try {
			for (int i = 0; i < 2; i++) {
				session.spawnSurvivor();
				survivors[i] = session.getWorld().getChildren().peek().getName();
			}
		} catch (Throwable e) {
			survivorThrew = e;
		} finally {
			MathUtils.random = random;
		}
	}

	/** The session's world group draws, while culled, a unit that joins it after its chunks were built. */
	@Test
	public void culledWorldDrawsAUnitAddedAfterItsChunks() {
		if (Gdx.app == null)
			Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
					new Class[] { Application.class }, new InvocationHandler() {
						public Object invoke(Object proxy, Method method, Object[] args) {
							return null;
						}
					});
		ChunkedActorGroup world = new ChunkedActorGroup();
		world.setTransform(false);
		Actor prop = new Actor();
		prop.setName("1");
		prop.setBounds(10, 10, 64, 64);
		world.addActor(prop);
		world.buildChunks(100, 100, 300, 300, true);
		Actor unit = new Actor();
		unit.setName("1");
		unit.setBounds(20, 20, 64, 64);
		world.addActor(unit);
		world.setCullingArea(new Rectangle(0, 0, 200, 200));
		world.draw(null, 1f);
		assertTrue("the prop is not drawn", world.getChildren().contains(prop, true));
		assertTrue("the unit added after the chunks is not drawn", world.getChildren().contains(unit, true));
	}

	/** While culled, the world acts its units: one that leaves it during that is gone, one that joins it is there. */
	@Test
	public void culledWorldKeepsWhatLeavesAndJoinsWhileItActs() {
		final ChunkedActorGroup world = new ChunkedActorGroup();
		final Actor joining = new Actor();
		joining.setName("1");
		Actor leaving = new Actor() {
			public void act(float delta) {
				remove();
			}
		};
		Actor spawning = new Actor() {
			public void act(float delta) {
				if (!joining.hasParent())
					world.addActor(joining);
			}
		};
		leaving.setName("1");
		spawning.setName("1");
		world.addActor(leaving);
		world.addActor(spawning);
		world.setCullingArea(new Rectangle(0, 0, 200, 200));
		world.act(0f);
		assertFalse("the unit that left is still among the children", world.getChildren().contains(leaving, true));
		assertTrue("the unit that joined is not among the children", world.getChildren().contains(joining, true));
		assertTrue("the unit that stayed is not among the children", world.getChildren().contains(spawning, true));
	}

	/** Key frames in rows of two, one row per facing. */
	static class Rows extends Animation<TextureRegion> implements FrameCounted {
		Rows(TextureRegion... frames) {
			super(0.25f, frames);
		}

		public int getFrameCount() {
			return 2;
		}
	}

	/** A unit at the very end of its cycle draws its own row's first frame, in its skin colour under the overlay. */
	@Test
	public void aUnitAtItsCycleEndDrawsItsOwnRowUnderTheOverlay() {
		final TextureRegion[] frames = { new TextureRegion(), new TextureRegion(), new TextureRegion(), new TextureRegion() };
		final Color color = new Color(Color.WHITE), drawnColor = new Color();
		final TextureRegion[] drawn = new TextureRegion[1];
		Batch batch = (Batch) Proxy.newProxyInstance(Batch.class.getClassLoader(), new Class[] { Batch.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getName().equals("getColor"))
							return color;
						if (method.getName().equals("setColor") && args.length == 1)
							color.set((Color) args[0]);
						if (method.getName().equals("draw") && args[0] instanceof TextureRegion) {
							drawn[0] = (TextureRegion) args[0];
							drawnColor.set(color);
						}
						return null;
					}
				});
		SpriteSet skin = new SpriteSet(null, null, null, null, null, null, 0);
		skin.tintBody.set(1f, 0.5f, 0.5f, 1f);
		MultiAnimationActor unit = new MultiAnimationActor(skin);
		unit.playAnimation(0, new Rows(frames), 0);
		unit.act(0.5f);
		unit.overlayColor = new Color(0.5f, 0.5f, 0.5f, 1f);
		unit.draw(batch, 1f);
		assertSame("the frame drawn is not the first of the unit's row", frames[0], drawn[0]);
		assertEquals("the overlay does not darken the skin colour", new Color(0.5f, 0.25f, 0.25f, 1f), drawnColor);
	}

	/**
	 * Levels up at game over to the choice between weapons 5 and 6 and picks the second, then to
	 * weapon 7's level, and keeps each announcement's multiplier line. The store's catalog, which
	 * a level-up counts, is built as the menu of a later launch builds it.
	 */
	void announceLevelUps() {
		try {
			Field messages = MenuStage.class.getDeclaredField("messages");
			Method choose = LevelUpDialog.class.getDeclaredMethod("onChoose", MenuStage.class, int.class);
			messages.setAccessible(true);
			choose.setAccessible(true);
			StoreCatalog.initCatalog();
			MenuStage menu = MenuStage.getInstance();
			LevelUpDialog dialog = new LevelUpDialog();
			dialog.onLevelUp(GameConfig.tierIndex[5]);
			choose.invoke(dialog, menu, 1);
			announced[0] = ((Array) messages.get(menu)).peek();
			dialog.onLevelUp(GameConfig.tierIndex[7]);
			announced[1] = ((Array) messages.get(menu)).peek();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Refreshes the map layer around the map's first obstacle and looks for an obstacle there. */
	void findObstacle(SessionScreen session) {
		ObstacleMap layer = session.getMapLayer();
		Rectangle at = new Rectangle((Rectangle) layer.obstacles.first());
		layer.setBounds(at, session.mapInfo);
		layer.update(0.5f);
		blocked = layer.findObstacle(at);
	}

	/** The desktop HUD has no fire button (no auto loot): a player who starts looting sets the mode all the same. */
	@Test
	public void theLootModeIsSetOnAHudWithoutAFireButton() {
		new GameHud(null).setMode(Sentry.State.LOOTING);
	}

	/**
	 * Sets the combo and its fill and kills a live zombie of the session's, if there is one, with a
	 * shot of the player's.
	 */
	void kill(SessionScreen session, int level, int fill) {
		Array units = Unit.getActiveUnits();
		for (int i = 0; i < units.size; i++)
			if (units.get(i) instanceof Particle && !((Particle) units.get(i)).isDead()) {
				Particle zombie = (Particle) units.get(i);
				ComboMeter meter = session.getHud().getProgressBar();
				meter.setLevel(level, false);
				meter.adjustLevel(fill);
				float multiplier = zombie.scoreMultiplier;
				long before = SessionScreen.playerStats.score;
				Projectile shot = new Projectile(session.getPlayer());
				shot.damage = 1000;
				if (kills == 0)
					ammoDropped = killAtFullDropChance(zombie, shot);
				else
					zombie.onMessage(shot);
				combo[kills] = meter.getLevel();
				rule[kills] = (int) (Math.min(combo[kills] * 0.33f, 80f) * multiplier);
				scored[kills++] = SessionScreen.playerStats.score - before;
				return;
			}
	}

	/** Kills the zombie with its drop chance at 1 and every random roll passing; counts the ammo pickups it drops. */
	int killAtFullDropChance(Particle zombie, Projectile shot) {
		zombie.dropChance = 1f;
		int before = countAmmoPickups();
		Random random = MathUtils.random;
		MathUtils.random = new Random() {
			public float nextFloat() {
				return 0f;
			}
		};
		try {
			zombie.onMessage(shot);
		} finally {
			MathUtils.random = random;
		}
		return countAmmoPickups() - before;
	}

	int countAmmoPickups() {
		int count = 0;
		for (Object pickup : Pickup.getActive())
			if (pickup instanceof AmmoAllPickup)
				count++;
		return count;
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
					SessionScreen session = GameGlobals.session;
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
						GameGlobals.menuScreen.startOffline();
						phase = 2;
						step = 0;
					} else if (phase == 2 && session != null && session.getSpawner() != null
							&& session.getSpawner().getWaveNumber() > 0) {
						phase = 3;
						step = 0;
						findObstacle(session);
					} else if (phase == 3 && step > 1f && kills < 3) {
						kill(session, kills == 1 ? 10 : 1, kills == 2 ? 50 : 0);
					} else if (phase == 3 && step > 1f && kills < 4 && session.getSpawner().getWaveNumber() > 1) {
						kill(session, 1, 0);
					} else if (phase == 3 && step > 1f && kills == 4) {
						spawnSurvivors(session);
						session.getPlayer().setHealth(-1000, true);
						phase = 4;
						step = 0;
					} else if (phase == 4 && session.hasEnded()) {
						announceLevelUps();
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
