/*
 * Pool that creates a new RegionEntry whenever it has none free to reuse.
 */
package com.tellator.sandcat.util;

import com.badlogic.gdx.utils.Pool;

class RegionEntryPool extends Pool {
	protected RegionEntry createEntry () {
		return new RegionEntry();
	}
	@Override
	protected Object newObject() {
		return createEntry();
	}
}
