package com.tellator.ms.actor;

/**
 * The debug pointer control of a {@link Unit}. A controller that moves the unit by itself turns
 * it off.
 */
public class UnitInput {

	/** While set, the focused unit follows the pointer. */
	public boolean enabled = true;

}
