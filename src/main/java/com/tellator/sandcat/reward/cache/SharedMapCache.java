package com.tellator.sandcat.reward.cache;

import com.badlogic.gdx.utils.ObjectMap;

/**
 * The global cache defined for the entire application
 */
public abstract class SharedMapCache {
	/**
	 * One map shared by the whole process. Keys and values are untyped.
	 */
	public static final ObjectMap entries = new ObjectMap();
}
