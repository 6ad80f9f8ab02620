/*
 * Three parallel constant tables indexed alike, giving a count, a size and a chance for each
 * entry.
 */
package com.tellator.ms.multiplayer;

public interface Tuning {

	public static final int[] unitCounts = new int[] { 1, 1, 1 };
	public static final int[] unitSizes = new int[] { 2, 5, 2 };
	public static final float[] unitChances = new float[] { 0.25F, 0.33F, 0.2F };

}
