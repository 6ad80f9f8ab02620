/*
 * Enum with METAL as its only constant, at ordinal zero.
 */
package com.tellator.ms;

public enum Material {
	METAL
}
