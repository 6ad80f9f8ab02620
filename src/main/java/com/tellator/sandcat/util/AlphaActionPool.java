/*
 * Pool that makes a new AlphaAction whenever none is free to hand out.
 */
package com.tellator.sandcat.util;

import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.utils.Pool;

final class AlphaActionPool extends Pool {
	protected AlphaAction create() {
		return new AlphaAction();
	}

	@Override
	protected Object newObject() {
		return create();
	}
}
