/*
 * Runnable that ends the online match with the message saying the other player disconnected.
 */
package com.tellator.ms.hud;

import com.tellator.ms.assets.strings.GameplayStrings;

class OnlineDisconnectTask implements Runnable {

	final OnlineMatch owner;

	OnlineDisconnectTask(OnlineMatch owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.end(GameplayStrings.onlineOtherDisconnected);
	}
}
