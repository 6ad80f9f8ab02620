/*
 * Phases of a WeaponBar search; LOW through FULL strength must stay consecutive for WeaponBar's
 * ordinal arithmetic.
 */
package com.tellator.ms.dialog;

public enum BarState {
	BLINKING, NO_STRENGTH, LOW_STRENGTH, MEDIUM_STRENGTH, HIGH_STRENGTH, FULL_STRENGTH, TIMED_OUT, SUCCEEDED, DISMISSED
}
