/*
 * Passes each changed value, unboxed to an int, to onSaleFlags of every element of callbacks in
 * index order, ignoring the key. Elements are cast to BaseScreen, so the array must hold only
 * BaseScreen instances, and a null value fails on unboxing.
 */
package com.tellator.ms.gamescreen;

import com.badlogic.gdx.utils.Array;
import com.tellator.ms.appearance.BaseScreen;
import com.tellator.ms.appearance.SaleSchedule;
import com.tellator.sandcat.common.listeners.InvitationCountListener;

/** Forwards a new count to each of the given screens */
class ValueBroadcaster implements InvitationCountListener<SaleSchedule, Integer> {

	final ShowdownScreen screen;
	final Array<? super BaseScreen> callbacks;

	ValueBroadcaster(ShowdownScreen screen, Array<? super BaseScreen> callbacks) {
		this.screen = screen;
		this.callbacks = callbacks;
	}

	@Override
	public void onCountChanged(SaleSchedule key, Integer value) {
		for (int i = 0; i < callbacks.size; i++)
			((BaseScreen) callbacks.get(i)).onSaleFlags(value.intValue());
	}

}
