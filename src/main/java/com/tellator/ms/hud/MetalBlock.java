/*
 * Destructible metal barrel image. While it has health and a manager, it reports itself to the
 * session's projectile manager each frame and takes projectile damage through onMessage. When its
 * health reaches zero it sets off a blast and switches to a debris image. Drawing lifts it 3 units
 * for the draw call only.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.tellator.ms.Material;
import com.tellator.ms.assets.SessionAssets;
import com.tellator.ms.config.ProjectileManager;
import com.tellator.ms.config.Projectile;
import com.tellator.ms.dialog.HitSoundImage;
import com.tellator.ms.splash.GameGlobals;

public class MetalBlock extends HitSoundImage {

	private ProjectileManager projectileManager;

	private int health = 20;
	private boolean visible = true;
	private final SessionScreen game;

	public MetalBlock() {
		super(SessionAssets.barrelRegion);

        game = GameGlobals.session;
        projectileManager = game.getProjectileManager();

        // Growing the actor by its own width and height doubles the size that the region gave it.
        sizeBy(getWidth(), getHeight());
		setMaterial(Material.METAL);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (health > 0 && projectileManager != null) {
			projectileManager.notifyHit(this);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		visible = false;
		moveBy(0, 3);
		super.draw(batch, parentAlpha);
		moveBy(0, -3);
		visible = true;
	}

	@Override
	public void onMessage(Projectile event) {
		// Once health is at or below zero, further projectiles are ignored, so destroy runs only
		// once. For example, with 20 health, two hits of 15 leave 5 and then -10, and the barrel
		// is destroyed on the second hit.
		if (health <= 0) {
			return;
		}
		health -= event.damage;
		if (health <= 0) {
			destroy(event);
		}
	}

	protected void destroy(Projectile event) {
		projectileManager = null;
		// The incoming projectile is reused as the blast event, with its damage overwritten to 80
		// before it is passed to blastAt at the barrel's centre.
		event.damage = 80;
		game.getController().blastAt(getX(Align.center), getY(Align.center), 160f, event);

		Drawable drawable = getDrawable();
		TextureRegionDrawable textureRegionDrawable = (TextureRegionDrawable) drawable;
		textureRegionDrawable.setRegion(SessionAssets.barrelDebris);
		// The new size is twice the drawable's getMinWidth() and getMinHeight().
		setSize(drawable.getMinWidth() * 2, drawable.getMinHeight() * 2);
		moveBy(-2, 0);
	}

	@Override
	protected Rectangle bounds() {
		// The hit box is a 64 × 64 square centred on the actor.
		return Rectangle.tmp.set(getX(Align.center) - 32.0f, getY(Align.center) - 32.0f, 64.0f, 64.0f);
	}
}
