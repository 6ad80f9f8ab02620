/*
 * Receives reloaded config JSON and ignores null data. It stores the value in
 * ShowdownScreen.pendingJson, then calls load on each screen in the BaseScreen registry in index
 * order.
 */
package com.tellator.ms.gamescreen;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.tellator.ms.appearance.BaseScreen;
import com.tellator.sandcat.common.listeners.InvitationCountListener;

class ConfigReloadCallback implements InvitationCountListener<Object, JsonValue> {

	final ShowdownScreen screen;

	ConfigReloadCallback(ShowdownScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onCountChanged(Object key, JsonValue data) {
		if (data == null) return;
		// Set before the loop, so pendingJson already holds the new data while each screen's load
		// runs.
		ShowdownScreen.pendingJson = data;
		/*Pass the new config to every registered screen*/
		Array<BaseScreen> scrs = BaseScreen.getRegistry();
		for (int i = 0; i < scrs.size; i++) scrs.get(i).load(data);
	}

}
