/*
 * Shows a label between two smoke particle effects: a copy (effect) drawn behind the text and the
 * shared heavySmokeEffect template drawn in front. Both effects are set up when the label first
 * gets a parent. They follow its position and width and advance on every act(). The first position
 * change also fast-forwards both effects so that the smoke is already spread out.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Align;
import com.tellator.ms.assets.SessionAssets;

class ParticleLabel extends Label {
	final GameOverScreen screen;

	@Override
	public void act(float delta) {
		super.act(delta);
		effect.update(delta);
		template.update(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The copy is drawn before the text and the template after it, which puts smoke both
		// behind and over the label.
		effect.draw(batch);
		super.draw(batch, parentAlpha);
		template.draw(batch);
	}

	@Override
	protected void setParent(Group group) {
		super.setParent(group);
		// Runs only while effect is unset, so later reparenting keeps the same effects. The region
		// is set on the template before the copy is made; only the copy gets the velocity of 6 to
		// 8.
		if (effect == null) {
			template = SessionAssets.heavySmokeEffect;
			try {
				template.getEmitters().first().getSprites().first()
					.setRegion(SessionAssets.smokeRegions[0]);
				effect = new ParticleEffect(template);
				effect.getEmitters().first().getVelocity()
					.setLow(6.0f, 8.0f);
			} catch (Exception e) {
				// If setup throws, the error is logged and effect can stay null.
				Gdx.app.error("MortalShowdown", "Unexpected error", e);
			}
		}
	}

	@Override
	protected void positionChanged() {
		// These give the label's bottom-left corner raised by 12. For a label at x 40 with width
		// 100, getX(center) is 90, minus 50 gives 40.
		final float particleX = getX(Align.center) - getWidth() * .5f,
			particleY = getY(Align.center) - getHeight() * .5f + 12;
		if (effect != null) effect.getEmitters().first().setPosition(
			particleX, particleY);
		if (template != null) template.getEmitters().first().setPosition(
			particleX, particleY);
		// Pre-simulate about four seconds of particles once, spending at most 100 ms
		if (!warmedUp && effect != null && template != null) {
			final float dt = Gdx.graphics.getDeltaTime(),
				delayMs = 100L;
			long now = System.currentTimeMillis();
			// About four seconds of frames at the current rate and delta; at 60 fps this is 240
			// steps.
			for (int i = 0, n = Gdx.graphics.getFramesPerSecond() * 4;
				 i < n; i++) {
				effect.update(dt);
				template.update(dt);
				if (System.currentTimeMillis() - now > delayMs) break;
			}
			// Set even after the early break, so the warm-up never repeats.
			warmedUp = true;
		}
		super.positionChanged();
	}

	@Override
	protected void sizeChanged() {
		lastWidth = getWidth();
		lastHeight = getHeight();
		// The low spawn width follows the label width, so the smoke spans the label.
		if (effect != null) effect.getEmitters().first().getSpawnWidth()
			.setLow(lastWidth);
		if (template != null) template.getEmitters().first().getSpawnWidth()
			.setLow(lastWidth);
		super.sizeChanged();
	}

	ParticleEffect template;
	ParticleLabel(GameOverScreen screen, CharSequence text,
		LabelStyle style) {
		super(text, style);
		this.screen = screen;
	}

	ParticleEffect effect;
	/**
	 * Both are -1 until the first sizeChanged() stores the real size.
	 */
	float lastWidth = -1.0f, lastHeight = -1.0f;
	boolean warmedUp;
}
