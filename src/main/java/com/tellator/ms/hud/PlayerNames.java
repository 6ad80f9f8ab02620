package com.tellator.ms.hud;

import com.badlogic.gdx.math.Interpolation;

/**
 * <br>
 * PlayerNames holds the player name pool and a shared easing. <br>
 * 
 */
public interface PlayerNames {
	/**
	 * Only the array reference is fixed, so individual names can still be overwritten.
	 */
	public final static String[] playerNames = new String[] { "Adrian",
			"Alexander", "Brandon", "Craig", "Felix", "Harris", "Heath",
			"Jason", "Joel", "Leo", "Ludvig", "Milou", "Robbie", "Rudolph",
			"Theodor", "Umar", "William", "Yuri" };

    /**
     * Interface fields are implicitly static and final, so this reference cannot be reassigned.
     */
    public static Interpolation easing = Interpolation.sineIn;
}
