/*
 * Runs owner.selectCell with pendingCell as it stands at run time, so the latest deferred click
 * wins.
 */
package com.tellator.ms.appearance;

class DelayedSelectRunnable implements Runnable {
	private final StyleClickListener this0;

	DelayedSelectRunnable (StyleClickListener this0) {
		this.this0 = this0;
	}

	@Override
	public void run () {
		this0.owner.selectCell (this0.owner.pendingCell);
	}
}
