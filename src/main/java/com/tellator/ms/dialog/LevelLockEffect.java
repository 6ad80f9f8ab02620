package com.tellator.ms.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.BooleanArray;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.SnapshotArray;
import com.tellator.ms.stage.widget.IconButton;
import com.tellator.ms.intro.TextureStripImage;
import com.tellator.ms.util.LevelUtil;

public class LevelLockEffect extends WidgetEffect {
	/**
	 * Created on the first getInstance call.
	 */
	private static LevelLockEffect instance;
	private static final Pool stripPool = Pools.get(TextureStripImage.class);
	private int playerLevel;
	private BooleanArray unlocked;

	public static LevelLockEffect getInstance() {
		if (instance == null)
			instance = new LevelLockEffect();
		return instance;
	}

	public static final Pool getPool() {
		return stripPool;
	}

	/**
	 * The player level is refreshed before super.applyAll, so every applyValue in one pass compares against
	 * the same level.
	 */
	@Override
	public void applyAll(Array buttons) {
		// refresh current stuff
		playerLevel = LevelUtil.levelFromXp(LevelUtil.getCurrentLevelCap());

		// apply all items
		super.applyAll(buttons);
	}

	@Override
	protected void applyValue(IconButton widget, int layoutIndex, int propertyValue) {
		if (unlocked == null)
			unlocked = new BooleanArray();

		// A value at or below the player level is unlocked; at level 5, values 1 to 5 are unlocked.
		boolean unlockedNow = propertyValue <= playerLevel;
		// Flags are appended in apply order, so entry i matches layout index i only if releaseAll
		// cleared them before this pass.
		unlocked.add( unlockedNow );

		if (!unlockedNow) {
			TextureStripImage strip = (TextureStripImage) stripPool.obtain();
			strip.setAlign(Align.topRight);
			strip.setScale(2f);
			strip.buildStrip(propertyValue);
			strip.setPosition(widget.getWidth(), widget.getHeight(), Align.topRight);
			strip.moveBy(-15f, -4f);

			widget.addActor(strip);
			// This name is how release finds the strip to return it to the pool.
			strip.setName("lv");
		}
	}

	/**
	 * @return true if the specified layout index can be used.
	 */
	public boolean isUnlocked(int layoutIndex) {
		// Before any apply, every index counts as unlocked.
		return unlocked != null ? unlocked.get(layoutIndex) : true;
	}

	@Override
	public void releaseAll(Array objects) {
		super.releaseAll(objects);

		// Clearing lets the next applyAll rebuild the flags from index 0.
		if (unlocked != null)
			unlocked.clear();
	}

	@Override
	public void release(IconButton widget, int layoutIndex) {
		super.release(widget, layoutIndex);
		SnapshotArray kids = widget.getChildren();
		for (int i = kids.size - 1; i >= 0; --i) {
			Actor child = (Actor) kids.get(i);
			// Identity comparison holds because applyValue assigns the same interned "lv" literal.
			if (child.getName() == "lv") {
				child.remove();
				stripPool.free((TextureStripImage) child);
			}
		}
	}
}
