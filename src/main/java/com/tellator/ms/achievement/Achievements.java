/*
 * Keeps the set of achievement ids unlocked in this run and turns unlock and increment requests
 * into game events. Unlocking an id that is already recorded dispatches nothing and returns false,
 * while increment always dispatches and returns true.
 */
package com.tellator.ms.achievement;

import com.badlogic.gdx.utils.Array;
import com.tellator.sandcat.SandCatGame;

public class Achievements {

	private static final Array unlockedAchievements = new Array();

	public static final boolean unlock ( String id ) {
		boolean unlocked = false;
		// The false argument makes the check compare with equals rather than identity, so an equal
		// string built elsewhere still counts as already unlocked.
		if( ! unlockedAchievements.contains( id, false ) ) {
			SandCatGame.dispatch( "achievementUnlock", new Object[]{ id } );
			unlockedAchievements.add( id );
			unlocked = true;
		}
		return unlocked;
	}

	public static final boolean increment ( String id, int amount ) {
		SandCatGame.dispatch( "achievementIncrement", id, Integer.valueOf( amount ) );
		return true;
	}
}
