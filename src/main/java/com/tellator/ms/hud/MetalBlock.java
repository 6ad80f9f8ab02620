package com.tellator.ms.hud;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.tellator.ms.Material;
import com.tellator.ms.assets.Textures;
import com.tellator.ms.combat.HealthBars;
import com.tellator.ms.combat.Hit;
import com.tellator.ms.core.GameObject;
import com.tellator.ms.splash.GameState;

public class MetalBlock extends GameObject {

	private HealthBars healthBar;

	/**
	 * Hits totalling 20 damage trigger destroy.
	 */
	private int health = 20;
	private boolean visible = true;
	private final SessionScreen game;

	public MetalBlock() {
		super(Textures.metalBlock);

        game = GameState.session;
        healthBar = game.getHealthBars();

        f(s(), t());
		setMaterial(Material.METAL);
	}

	@Override
	public void a(float delta) {
		super.a(delta);
		// The bar is shown only while health is positive and the bar is set. destroy clears it so
		// it stops showing.
		if (health > 0 && healthBar != null) {
			healthBar.show(this);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// During the draw, visible is false and the block is offset by (0, 3). Both are undone
		// right after.
		visible = false;
		d(0, 3);
		super.draw(batch, parentAlpha);
		d(0, -3);
		visible = true;
	}

	@Override
	public void onHit(Hit event) {
		health -= event.damage;
		if (health <= 0) {
			destroy(event);
		}
	}

	protected void destroy(Hit event) {
		healthBar = null;
		// The hit's damage is overwritten with 80 before the same event is passed to the
		// explosion.
		event.damage = 80;
		game.getExplosions().spawn(a(1), b(1), 160f, event);

		Drawable drawable = L();
		// The cast requires the drawable to be a TextureRegionDrawable, or it throws
		// ClassCastException.
		TextureRegionDrawable textureRegionDrawable = (TextureRegionDrawable) drawable;
		textureRegionDrawable.setRegion(Textures.metalBlockBroken);
		// The new size is twice the drawable's e() and f().
		e(drawable.getMinWidth() * 2, drawable.getMinHeight() * 2);
		d(-2, 0);
	}

	@Override
	protected Rectangle getHitBounds() {
		// The hit box is a 64 × 64 square with a(1), b(1) at its centre.
		return Rectangle.tmp.a(a(1) - 32.0f, b(1) - 32.0f, 64.0f, 64.0f);
	}
}
