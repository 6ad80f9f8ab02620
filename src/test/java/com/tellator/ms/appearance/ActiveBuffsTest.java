/*
 * Checks BuffStorePage.format's time-left text after loading the common bundle's UI strings, which
 * supply the unit words.
 */
package com.tellator.ms.appearance;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.tellator.ms.assets.strings.UiStrings;
import com.tellator.sandcat.common.Localization;
import org.junit.Test;

public class ActiveBuffsTest {
	@Test
	public void timeLeftReadsInWholeUnitsAndForeverAsPermanent() {
		Gdx.files = new HeadlessFiles();
		Localization.load("common");
		Localization.injectStrings(UiStrings.class);
		assertEquals("Permanent", BuffStorePage.format(-1f));
		// 90061 s is 86400 + 3600 + 60 + 1, one each of day, hour and minute.
		assertEquals("1 day, 1 hour, 1 minute", BuffStorePage.format(90061f));
		// 31 one-day buffs: a month counts 730 hours.
		assertEquals("1 month, 14 hours", BuffStorePage.format(31 * 86400f));
	}
}
