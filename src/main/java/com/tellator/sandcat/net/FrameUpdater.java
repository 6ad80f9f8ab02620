/*
 * Per-frame hook that moves everything in the owner's pendingMessages into its own list and passes
 * each item, in order, to the owner's packet listener.
 */
package com.tellator.sandcat.net;

import com.badlogic.gdx.Gdx;
import com.tellator.sandcat.screen.callback.Renderable;

import java.util.ArrayList;

class FrameUpdater implements Renderable {

	final ConnectionManager owner;
	final ArrayList pending;

	FrameUpdater(ConnectionManager owner) {
		this.owner = owner;
		pending = new ArrayList();
	}

	@Override
	public void update(float delta) {
		// Copying and then clearing means text added while delivering waits for the next update.
		pending.clear();
		pending.addAll(owner.pendingMessages);
		owner.pendingMessages.clear();
		if(owner.packetListener != null) for(int i = 0; i < pending.size(); i++){
			if(ConnectionManager.debug) Gdx.app.log("SandCat Kryo impl", "Processing " + (String) pending.get(i));
			owner.packetListener.onText((String) pending.get(i));
		}
	}
}
