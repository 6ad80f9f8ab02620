/*
 * Lists the single ambience kind; EnumSwitchMaps maps its ordinal for switch lookups.
 */
package com.tellator.ms.ambience;

public enum AmbienceType {

	AMBIENCE;

}
