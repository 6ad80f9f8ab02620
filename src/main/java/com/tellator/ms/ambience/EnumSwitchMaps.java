/*
 * Holds lookup tables from enum ordinals to small case numbers, filled once when the class loads.
 * Entries that are never assigned stay 0. Each assignment catches NoSuchFieldError, so a missing
 * enum constant leaves its entry at 0 instead of failing class setup.
 */
package com.tellator.ms.ambience;

import com.tellator.ms.splash.hud.spawn.SpawnMode;

class EnumSwitchMaps {

	static final int[] entityKindMap = new int[SpawnMode.values().length];
	static final int[] typeMap;
	static final int[] climateMap;

	static {
		try {
			entityKindMap[SpawnMode.PHANTOM.ordinal()] = 1;
		} catch( NoSuchFieldError fieldError ) {}
		typeMap = new int[AmbienceType.values().length];
		try {
			typeMap[AmbienceType.AMBIENCE.ordinal()] = 1;
		} catch( NoSuchFieldError fieldError ) {}
		climateMap = new int[WeatherType.values().length];
		try {
			climateMap[WeatherType.SNOW.ordinal()] = 1;
		} catch( NoSuchFieldError fieldError ) {}
		try {
			climateMap[WeatherType.DESERT.ordinal()] = 2;
		} catch( NoSuchFieldError fieldError ) {}
	}

}
