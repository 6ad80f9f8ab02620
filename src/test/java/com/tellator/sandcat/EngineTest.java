package com.tellator.sandcat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.utils.Array;
import com.tellator.sandcat.assets.AssetManager2;
import com.tellator.sandcat.assets.ResourceListener;
import com.tellator.sandcat.common.Localization;
import com.tellator.sandcat.services.ServiceInvoker;
import java.util.Locale;
import org.junit.BeforeClass;
import org.junit.Test;

public class EngineTest {
	public static String title;
	public static String[] waves;

	@BeforeClass
	public static void files() {
		Gdx.files = new HeadlessFiles();
		Gdx.audio = new MockAudio();
	}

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
		SandCatGame.addHandler(answering(null));
		assertEquals("last", SandCatGame.dispatch("echo"));
		assertNull(SandCatGame.dispatch("unknown"));
	}

	@Test
	public void localizationFallsBackToEnglishAndInjectsFields() {
		Locale.setDefault(Locale.CHINA);
		Localization.load("test");
		Localization.injectStrings(EngineTest.class);
		assertEquals("Mortal", title);
		assertArrayEquals(new String[] { "one", "two" }, waves);
	}

	@Test
	public void assetListNamesAssetsAndQueuedOnesReachTheListeners() {
		AssetManager2 assets = new AssetManager2();
		assets.load("assets.json");
		assertEquals(0, assets.getManager().getQueuedAssets());
		assertEquals("sounds/beep.wav", assets.getPath("beep"));
		assertEquals("3.0", assets.getEntry("beep").params);
		assertEquals("other/file.txt", assets.resolve("other/file.txt"));

		final Array heard = new Array();
		assets.addListener(new ResourceListener() {
			public void onResourceLoaded(String type, String name, AssetManager2 manager) {
				heard.add(type + " " + name);
			}
		});
		assets.queue("beep");
		assets.getManager().finishLoading();
		assets.update();
		assertEquals("com.badlogic.gdx.audio.Sound beep", heard.first());
		assertTrue(assets.get("beep", com.badlogic.gdx.audio.Sound.class) != null);
	}
}
