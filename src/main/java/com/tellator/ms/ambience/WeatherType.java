package com.tellator.ms.ambience;

/**
 * Weather types a map can declare.
 */
public enum WeatherType {
	
	/**
	 * setupWeather picks the type by ordinal from stat 8, so reordering these constants changes
	 * existing maps.
	 */
	DESERT, SNOW;

}
