package com.tellator.ms.actor;

/**
 * Switches of a {@link Unit}.
 */
public class UnitFlags {

	/** When set, no unit loses health. */
	public static boolean globalInvulnerable;

	/** The unit loses no health. */
	public boolean invulnerable;

	/** The unit loses no health from hits while it is blinking after a hit. */
	public boolean blinkInvulnerable;

	/** The unit's aura is shown and updated. */
	public boolean auraActive;

	/** The unit picks up the pickups it touches. */
	public boolean collectsPickups;

	/** The health bar shows the damage just taken. */
	public boolean showsDamageFlash;

	/** The unit wraps around the edges of the map. */
	public boolean wrapsWorld;

}
