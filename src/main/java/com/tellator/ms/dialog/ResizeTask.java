/*
 * When run, removes the given callback from SandCatGame's updatables, matching by identity.
 */
package com.tellator.ms.dialog;

import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.screen.callback.Renderable;

class ResizeTask implements Runnable {
	final ResizeListener owner;
	final Renderable callback;

	ResizeTask(ResizeListener owner, Renderable callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void run() {
		SandCatGame.getInstance().updatables.removeValue(callback, true);
	}
}
