package com.tellator.ms.hud;

class TouchForwarder extends TouchHandler {

	final OnlineMatch owner;

	TouchForwarder(OnlineMatch owner, SessionScreen game) {
		super(game);
		this.owner = owner;
	}

	@Override
	public void onTouch(float x, float y) {
		super.onTouch(x, y);
		// Only the host sends touch messages. On other peers the touch is handled locally through
		// super only.
		if (owner.host) {
            final int localId = owner.getLocalId();
			// The coordinates are truncated to int before sending.
			owner.sender.send(0, 28, localId, (int) x, (int) y);
		}
	}
}
