/*
 * HitSoundImage that passes itself to its ProjectileManager's notifyHit on every act, after the
 * inherited act has run its actions.
 */
package com.tellator.ms.dialog;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.tellator.ms.config.ProjectileManager;

public class MaterialActor extends HitSoundImage {
	private final ProjectileManager projectiles;

	public MaterialActor(TextureRegion region, ProjectileManager proj) {
		super(region);
		this.projectiles = proj;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		projectiles.notifyHit(this);
	}
}
