/*
 * Level with turnRate and range fields, created disabled and active, with mode and scale set to 0.
 */
package com.tellator.ms.config;

public class SentryWeapon extends Level {
	public float turnRate;
	public float range;

	public SentryWeapon() {
		mode = 0;
		scale = 0;
		enabled = false;
		active = true;
	}
}
