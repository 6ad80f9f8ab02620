/*
 * Checks the static ProfileRev2 API against a fresh profile in each test: strings come back as
 * written, the bit setters report whether they changed the stored value, and spending changes one
 * material only. One headless libGDX app lives for the whole class, and the shared current profile
 * is replaced before each test and cleared after the last.
 */
package com.tellator.ms.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.tellator.ms.f.b.c.material.Material;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class ProfileRev2Test {
	private static HeadlessApplication app;

	@BeforeClass
	public static void start() {
		// ProfileRev2's save task needs Gdx.app when the class loads.
		app = new HeadlessApplication(new ApplicationAdapter() {});
	}

	@AfterClass
	public static void stop() {
		app.exit();
		// Clears the shared profile so that no later test class starts with this one's values.
		ProfileRev2.current = null;
	}

	@Before
	public void newProfile() {
		// Each test writes into its own profile, so keys such as mS never carry over from one test
		// to the next.
		ProfileRev2.current = new ProfileRev2();
	}

	@Test
	public void namesComeBackAsWrittenAndAMissingOneIsEmpty() {
		ProfileRev2.putString("n", "Zoë \uD83E\uDDDF");
		assertEquals("Zoë \uD83E\uDDDF", ProfileRev2.getString("n"));
		assertEquals("", ProfileRev2.getString("x"));
	}

	@Test
	public void bitsAreStoredOnlyWhenTheyChange() {
		// Setting 8 and 32 together stores 40; setting 8 again changes nothing and returns false,
		// and clearing it returns true and leaves 32.
		assertTrue(ProfileRev2.putLongBits(true, "mS", 8L, 32L));
		assertFalse(ProfileRev2.putLongBits(true, "mS", 8L));
		assertTrue(ProfileRev2.putLongBits(false, "mS", 8L));
		assertEquals(32L, ProfileRev2.current.lV.get("mS"));

		ProfileRev2.putIntBits(false, "pSM", 4);
		assertFalse(ProfileRev2.current.iV.containsKey("pSM"));
		// With the key still absent after the clear above, setting 4 and 1 stores 5.
		ProfileRev2.putIntBits(true, "pSM", 4, 1);
		assertEquals(5, ProfileRev2.current.iV.get("pSM"));
	}

	@Test
	public void spendingTakesFromTheOneMaterialOnly() {
		ProfileRev2.putCurrencyAmount(Material.SCRAP_PARTS, 10, false);
		assertEquals(6, ProfileRev2.putCurrencyAmount(Material.SCRAP_PARTS, -4, true));
		assertEquals(6, ProfileRev2.getCurrencyAmount(Material.SCRAP_PARTS));
		assertEquals(0, ProfileRev2.getCurrencyAmount(Material.CRIMSON_METAL));
	}
}
