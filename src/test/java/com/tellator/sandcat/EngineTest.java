/*
 * Checks engine pieces in isolation, each with the least libGDX it needs: handler dispatch, box
 * overlap, localization fallback and field injection, the asset list, tinted drawing, sound fades,
 * timers and the task scheduler. Batch, Sound and Application are replaced by reflection proxies
 * that record only the calls each test asserts on. SandCatGame's handlers and Gdx statics are
 * shared by all tests in the JVM.
 */
package com.tellator.sandcat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.tellator.sandcat.assets.AssetManager2;
import com.tellator.sandcat.assets.ResourceListener;
import com.tellator.sandcat.audio.AudioManager;
import com.tellator.sandcat.audio.SoundHandle;
import com.tellator.sandcat.common.Bounds;
import com.tellator.sandcat.common.Collision;
import com.tellator.sandcat.common.CountdownTimer;
import com.tellator.sandcat.common.Localization;
import com.tellator.sandcat.common.TaskScheduler;
import com.tellator.sandcat.services.ServiceInvoker;
import com.tellator.sandcat.util.TintedDrawable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Locale;
import org.junit.BeforeClass;
import org.junit.Test;

public class EngineTest {
	/**
	 * Public static fields that Localization.injectStrings fills from the loaded bundle.
	 */
	public static String title;
	public static String[] waves;

	@BeforeClass
	public static void files() {
		// Headless files read assets from the working directory, and the mock audio lets the asset
		// test load a sound without a device.
		Gdx.files = new HeadlessFiles();
		Gdx.audio = new MockAudio();
	}

	/**
	 * A handler that answers only the method echo, with the given result, and null to every other
	 * method.
	 */
	static ServiceInvoker answering(final Object result) {
		return new ServiceInvoker() {
			public Object invoke(String method, Object... args) {
				return "echo".equals(method) ? result : null;
			}
		};
	}

	@Test
	public void dispatchAnswersWithTheLastNonNullResult() {
		SandCatGame.addHandler(answering("first"));
		SandCatGame.addHandler(answering("last"));
		// This handler returns null for echo, so the earlier answer last must survive it.
		SandCatGame.addHandler(answering(null));
		assertEquals("last", SandCatGame.dispatch("echo"));
		// No handler knows unknown, so every answer is null and dispatch returns null.
		assertNull(SandCatGame.dispatch("unknown"));
	}

	static Bounds box(final float x, final float y, final float size) {
		return new Bounds() {
			public float getBoundsX() { return x; }
			public float getBoundsY() { return y; }
			public float getBoundsWidth() { return size; }
			public float getBoundsHeight() { return size; }
		};
	}

	@Test
	public void collisionNeedsBoundsBoxesToOverlapNotTouch() {
		// The boxes share the square from 5 to 10 on both axes, so they overlap.
		assertTrue(Collision.overlaps(box(0, 0, 10), box(5, 5, 10)));
		// The second box starts at x 10 where the first ends, so the edges only touch.
		assertFalse(Collision.overlaps(box(0, 0, 10), box(10, 0, 10)));
		assertFalse(Collision.overlaps(box(0, 0, 10), box(0, -10, 10)));
	}

	@Test
	public void localizationFallsBackToEnglishAndInjectsFields() {
		// No test bundle exists for this locale here, so the English strings must be used.
		Locale.setDefault(Locale.CHINA);
		Localization.load("test");
		Localization.injectStrings(EngineTest.class);
		assertEquals("Mortal", title);
		assertArrayEquals(new String[] { "one", "two" }, waves);
	}

	@Test
	public void assetListNamesAssetsAndQueuedOnesReachTheListeners() {
		AssetManager2 assets = new AssetManager2();
		assets.load("beep-assets.json");
		// Loading the list only reads names and paths; nothing is queued until queue is called.
		assertEquals(0, assets.getManager().getQueuedAssets());
		assertEquals("sounds/beep.wav", assets.getPath("beep"));
		assertEquals("3.0", assets.getEntry("beep").params);
		// A path that is not a listed name comes back as given.
		assertEquals("other/file.txt", assets.resolve("other/file.txt"));

		final Array heard = new Array();
		assets.addListener(new ResourceListener() {
			public void onResourceLoaded(String type, String name, AssetManager2 manager) {
				heard.add(type + " " + name);
			}
		});
		assets.queue("beep");
		assets.getManager().finishLoading();
		// The manager has finished loading, and update is what reports the loaded asset to the
		// listeners, with the asset's class name as its type.
		assets.update();
		assertEquals("com.badlogic.gdx.audio.Sound beep", heard.first());
		assertTrue(assets.get("beep", com.badlogic.gdx.audio.Sound.class) != null);
	}

	@Test
	public void tintedDrawingLeavesTheBatchColorAsItWas() {
		final Color color = new Color(1f, 1f, 1f, 0.5f);
		// The proxy keeps one color and serves both the Color and the packed float calls, so the
		// check holds whichever form TintedDrawable uses to save and restore it.
		Batch batch = (Batch) Proxy.newProxyInstance(Batch.class.getClassLoader(), new Class[] { Batch.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getName().equals("getColor"))
							return color;
						if (method.getName().equals("getPackedColor"))
							return color.toFloatBits();
						if (method.getName().equals("setColor"))
							color.set((Color) args[0]);
						if (method.getName().equals("setPackedColor"))
							Color.abgr8888ToColor(color, (Float) args[0]);
						return null;
					}
				});
		new TintedDrawable(Color.RED, new TextureRegion()).draw(batch, 0, 0, 10, 10);
		// After drawing in red, the batch must be back to white at half alpha.
		assertEquals(new Color(1f, 1f, 1f, 0.5f).toFloatBits(), color.toFloatBits(), 0f);
	}

	@Test
	public void aSoundFadeInEndsAtTheSoundVolumeSetting() {
		final float[] volume = new float[1];
		Sound sound = (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class[] { Sound.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						// Sound.setVolume takes the sound id first and the volume second.
						if (method.getName().equals("setVolume"))
							volume[0] = (Float) args[1];
						return null;
					}
				});
		AudioManager audio = new AudioManager();
		audio.setSoundVolume(50);
		audio.loopSound(new SoundHandle(sound));
		audio.fadeAllSounds(true, 1f);
		// A fade-in of one second updated by one second ends at the setting, 50 out of 100, which
		// is 0.5.
		audio.update(1f);
		assertEquals(0.5f, volume[0], 0.001f);
	}

	@Test
	public void aOneShotTimerFiresOnceWhenStepsMeetTheDuration() {
		CountdownTimer timer = new CountdownTimer(0.5f, false);
		assertFalse(timer.update(0.25f));
		// Two steps of 0.25 reach the 0.5 duration exactly, so the timer fires on the second step.
		assertTrue(timer.update(0.25f));
		// A one-shot timer does not fire again after it has reached its duration.
		assertFalse(timer.update(0.25f));
	}

	/** A task run twice on the app thread stays scheduled after its first run, and a task scheduled next is its own. */
	@Test
	public void aRepeatedTaskPostedToTheAppThreadRunsEachTime() {
		final Array<Runnable> posted = new Array<Runnable>();
		Application app = Gdx.app;
		// Posted runnables are collected instead of run, so the test runs them itself after each
		// scheduler update.
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class[] { Application.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getName().equals("postRunnable"))
							posted.add((Runnable) args[0]);
						return null;
					}
				});
		final int[] runs = new int[2];
		try {
			TaskScheduler scheduler = new TaskScheduler();
			scheduler.addTask(new Runnable() {
				public void run() {
					runs[0]++;
				}
			}, 0f, 1);
			for (int i = 0; i < 2; i++) {
				// Each pass updates the scheduler, runs what it posted and clears the list, so
				// nothing runs twice within a pass.
				scheduler.update(0f);
				for (Runnable runnable : posted)
					runnable.run();
				posted.clear();
				// The second task is scheduled only after the first pass, so it can run at most
				// once.
				if (i == 0)
					scheduler.schedule(new Runnable() {
						public void run() {
							runs[1]++;
						}
					}, 0f);
			}
		} finally {
			// Gdx.app is put back even when an assertion inside fails, so the proxy does not reach
			// other tests.
			Gdx.app = app;
		}
		assertEquals("the repeated task did not run twice", 2, runs[0]);
		assertEquals("the task scheduled next did not run once", 1, runs[1]);
	}
}
