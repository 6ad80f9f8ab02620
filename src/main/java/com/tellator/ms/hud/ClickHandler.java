/*
 * Turns a scene2d click into a deferred call: a posted ClickTask later calls showMiscItems on the
 * owner of the ItemRevealTask.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ClickHandler extends ClickListener {
	final ItemRevealTask hud;

	ClickHandler(ItemRevealTask hud) {
		this.hud = hud;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		// One ClickTask is created on the first click and posted again on each later click.
		if (pendingRunnable == null) pendingRunnable = new ClickTask(this);
		Gdx.app.postRunnable(pendingRunnable);
	}

	private Runnable pendingRunnable;
}
