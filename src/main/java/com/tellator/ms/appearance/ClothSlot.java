/*
 * Names the four avatar areas the appearance editors work on: hair, skin, torso and legs.
 */
package com.tellator.ms.appearance;

public enum ClothSlot {
	HAIR,
	SKIN,
	TORSO,
	LEGS
}
