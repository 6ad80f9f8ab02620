/*
 * When run, sets menu.messageLabel to the entry of menu.messages at menu.messageIndex.
 */
package com.tellator.ms.dialog;

class MessageRunnable  implements Runnable {
	final MenuStage menu;
	
	MessageRunnable(MenuStage menu) {
		this.menu = menu;
	}
	
	@Override
	public void run() {
		menu.messageLabel.setText((CharSequence) menu.messages.get(menu.messageIndex));
	}
}
