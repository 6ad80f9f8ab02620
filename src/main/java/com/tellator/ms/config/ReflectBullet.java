package com.tellator.ms.config;

import com.tellator.ms.hud.LevelTable;

public class ReflectBullet extends TimedBullet {
	@Override
	public void reset() {
		// The parent reset runs first, then damage is set to LevelTable.damages[8].
		super.reset();
		damage = LevelTable.damages[8];
	}
}
