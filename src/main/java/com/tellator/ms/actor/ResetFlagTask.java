/*
 * Runnable that clears the owner Unit's animated flag when run.
 */
package com.tellator.ms.actor;

class ResetFlagTask implements Runnable {

	final Unit owner;

	ResetFlagTask(Unit owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.animated = false;
	}

}
