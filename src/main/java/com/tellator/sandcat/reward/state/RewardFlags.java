/*
 * Global static booleans for connecting and hosting, both false by default.
 */
package com.tellator.sandcat.reward.state;

public final class RewardFlags {
	public static boolean connecting;
	public static boolean hosting;
}
