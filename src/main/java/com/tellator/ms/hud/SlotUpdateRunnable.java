/*
 * Brings the slot list to targetCount, adding slots at age 0 so they animate in, or dropping them
 * from the end.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.math.MathUtils;

class SlotUpdateRunnable implements Runnable {
	SlotUpdateRunnable(BannerActor owner) { this.owner = owner; }
	
	@Override
	public void run() {
		final boolean showingMore = owner.shownCount < owner.targetCount;
		final int diff = Math.abs(owner.targetCount - owner.shownCount);
		for (int i = 0; i < diff; ++i)
			if (showingMore) {
				WaveSlot slot = new WaveSlot(owner);
				// Each fifth slot keeps type 0; going from 3 to 6, the new slots 4 and 6 get a
				// random type from 0 to 2 while slot 5 keeps 0.
				if ((owner.shownCount + i + 1) % 5 != 0)
					slot.type = MathUtils.random(2);
				slot.age = 0.0f;
				owner.slots.add(slot);
			} else
				owner.slots.removeIndex(owner.slots.size - 1);
		owner.shownCount = owner.targetCount;
	}
	
	final BannerActor owner;
}
