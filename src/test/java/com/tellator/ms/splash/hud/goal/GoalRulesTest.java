/*
 * Checks goal texts and XP rewards once the session strings are loaded and injected into
 * GameplayStrings, with files read through the headless backend.
 */
package com.tellator.ms.splash.hud.goal;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.tellator.ms.assets.strings.GameplayStrings;
import com.tellator.sandcat.common.Localization;
import org.junit.Test;

public class GoalRulesTest {
	@Test
	public void aGoalNamesItsKindAndTargetAndPaysWholeXp() {
		// Localization.load reads its bundle through Gdx.files, so the files backend is set before
		// it.
		Gdx.files = new HeadlessFiles();
		Localization.load("session");
		Localization.injectStrings(GameplayStrings.class);
		assertEquals("Kill 20 phantoms", GoalRules.getGoalText(0, GoalRules.getGoalTarget(0)));
		assertEquals("Kill 140 zombies", GoalRules.getGoalText(4, GoalRules.getGoalTarget(4)));
		// Goal kinds 0, 4 and 5 each put their own target count into their text.
		assertEquals("Loot 3 piles", GoalRules.getGoalText(5, GoalRules.getGoalTarget(5)));
		// The reward joins the score, which the game-over screen turns into XP.
		assertEquals(100, GoalRules.toGoalUnits(GoalRules.getGoalXP(3)));
	}
}
