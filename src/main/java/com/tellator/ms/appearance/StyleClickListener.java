/*
 * Selects its cell on click unless the owner is dragging. In that case it stores the index in
 * pendingCell and posts a single reused DelayedSelectRunnable through Gdx.app.postRunnable, so the
 * selection happens later on the render thread.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class StyleClickListener extends ClickListener {
	final StyleGridScreen owner;
	final int cellIndex;

	StyleClickListener (StyleGridScreen owner, int cellIndex) {
		this.owner = owner;
		this.cellIndex = cellIndex;
	}

	@Override
	public void clicked (InputEvent event, float x, float y) {
		final StyleGridScreen this0 = owner;
		if (! this0.dragging) {
			this0.selectCell (cellIndex);
		} else {
			this0.pendingCell = cellIndex;
			if (this0.pendingRunnable == null) {
				this0.pendingRunnable = new DelayedSelectRunnable (this);
			}
			Gdx.app.postRunnable (this0.pendingRunnable);
		}
	}
}
