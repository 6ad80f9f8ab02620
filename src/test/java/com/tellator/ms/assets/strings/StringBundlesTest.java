/*
 * Loads each string bundle, injects it into its holder class, and fails on any injectable field
 * left null, naming the bundle and the field.
 */
package com.tellator.ms.assets.strings;

import static org.junit.Assert.assertNotNull;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.tellator.sandcat.common.Localization;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import org.junit.Test;

public class StringBundlesTest {
	@Test
	public void everyStringTheGameShowsIsInItsBundle() throws Exception {
		Gdx.files = new HeadlessFiles();
		String[] bundles = { "common", "common_mobile", "session", "session_tutorial" };
		// Paired with bundles by index, so both arrays must keep the same length and order.
		Class[] holders = { UiStrings.class, MobileStrings.class, GameplayStrings.class, TutorialStrings.class };
		for (int i = 0; i < bundles.length; i++) {
			Localization.load(bundles[i]);
			Localization.injectStrings(holders[i]);
			for (Field field : holders[i].getDeclaredFields())
				if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers()))
					assertNotNull(bundles[i] + ": " + field.getName(), field.get(null));
		}
	}
}
