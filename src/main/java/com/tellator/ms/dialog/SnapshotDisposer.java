/*
 * When run, disposes menu.snapshot unless the menu is flagged mobile.
 */
package com.tellator.ms.dialog;

class SnapshotDisposer implements Runnable {
	final MenuStage menu;
	
	SnapshotDisposer(MenuStage menu) {
		this.menu = menu;
	}
	
	@Override
	public void run() {
		if (!menu.mobile)
			menu.snapshot.dispose();
	}
	
}
