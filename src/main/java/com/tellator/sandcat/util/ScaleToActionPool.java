/*
 * Pool that makes a new ScaleToAction whenever none is free to hand out.
 */
package com.tellator.sandcat.util;

import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.utils.Pool;

final class ScaleToActionPool extends Pool {
	protected ScaleToAction create() {
		return new ScaleToAction();
	}

	@Override
	protected Object newObject() {
		return create();
	}
}
