package com.tellator.ms.profile;

import com.tellator.ms.util.GameFlags;
import com.tellator.sandcat.common.collections.MapUtil;

/**
 * Specific profile flags functions.
 */
public class ProfileFlags {
	/**
	 * Gets the long flags with the given key. For "mS", the price bits are
	 * cleared when the matching game flags are set.
	 * 
	 * @param key
	 *            the key
	 * @return the long flags
	 */
	public static long getLongFlags(String key) {
		// Reads from ProfileRev2.current, so that profile must be loaded.
		long lFlags = MapUtil.getLong(ProfileRev2.current.lV, key,
				0L);
		// The price bits are masked only in the returned value. The stored flags are unchanged.
		if ("mS".equals(key)) {
			if (GameFlags.hasFlag(0x2000000L))
				lFlags &= ~GameFlags.bitLowPrice;
			if (GameFlags.hasFlag(16777216L))
				lFlags &= ~GameFlags.bitHighPrice;
		}
		return lFlags;
	}

	/**
	 * Short form of {@link #getLongFlags(String)}.
	 */
	public static long get(String key) {
		return getLongFlags(key);
	}
}
