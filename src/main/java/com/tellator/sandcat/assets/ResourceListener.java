/*
 * Callback given the type and name of a loaded resource, together with an AssetManager2.
 */
package com.tellator.sandcat.assets;

public interface ResourceListener {
	void onResourceLoaded(String type, String name, AssetManager2 assets);
}
