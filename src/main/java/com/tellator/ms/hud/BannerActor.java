/*
 * Draws a wave banner: a row of slot marks whose regions animate in over 0.15 seconds, with a
 * scaled label and a dark backdrop below. show starts one pass. It schedules SlotUpdateRunnable to
 * grow or shrink the slot list to the new count, and ShakeRunnable just after. It then fades the
 * banner in, holds it, slides it to the stage top and hides it, while ShowRunnable fades the label
 * out as the slide begins. The label is not a child actor, so act and draw advance and render it
 * here.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.tellator.ms.assets.SessionAssets;
import com.tellator.ms.assets.strings.GameplayStrings;
import com.tellator.ms.splash.GameGlobals;
import com.tellator.ms.ui.styles.LabelStyleCache;
import com.tellator.ms.theme.ThemeSetup;
import com.tellator.sandcat.common.Colors;
import com.tellator.sandcat.common.PositionListener;

public class BannerActor extends Actor implements PositionListener {
	private final float maxSlots = 9.0f, slotWidth = 2.5f, slotSpacingRatio = 0.15384616f;
	final Array slots = new Array();
	
	/**
	 * targetCount changes in show as soon as a new count arrives, while shownCount only catches up
	 * when SlotUpdateRunnable runs.
	 */
	int targetCount = GameConfig.difficulty;
	int shownCount = targetCount;
	
	final Label label;
	private final Color tintColor = new Color(), barColor = new Color();
	
	/**
	 * Serves as the fade-in time, the wait before the slot update and the label fade-out time in
	 * ShowRunnable.
	 */
	float delay;
	private float spacing, delta;
	private float duration, holdTime;
	/**
	 * startX and startY hold the resting position captured by show; targetY is where the slide
	 * ends.
	 */
	private float startX, startY, targetY;
	Interpolation showInterpolation;
	private Interpolation slideInterpolation;
	
	private Runnable updateRunnable, showRunnable, shakeRunnable;
	
	public BannerActor() {
		label = new BannerLabel2(this, GameplayStrings.wavePrefix, LabelStyleCache.get(0));
		tintColor.set(Color.WHITE).lerp(Colors.VERMILION, 0.05f);
		label.setAlignment(Align.center);
		setVisible(false);
		setScale(2.0f);
		setDelay(0.6f);
		setSlideDuration(0.7f);
		setShowInterpolation(Interpolation.sine);
		setSlideInterpolation(Interpolation.sineIn);
		setHoldTime(1.15f);
		setSpacing(4.0f);
	}
	
	private void initRunnables() {
		if (showRunnable == null)
			showRunnable = new ShowRunnable(this);
		if (shakeRunnable == null)
			shakeRunnable = new ShakeRunnable(this);
		if (updateRunnable == null)
			updateRunnable = new SlotUpdateRunnable(this);
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		label.act(delta);
		// draw ages slots by this value, so slot frames advance by the time of the last act.
		this.delta = delta;
	}
	
	@Override
	public void onOffset(float offsetX, float offsetY) {
		// Offsets apply to the captured start rather than the current position, so successive
		// offsets replace each other instead of adding up.
		setPosition(startX + offsetX, startY + offsetY);
	}
	
	protected void drawBackdrop(final Batch batch) {
		// The backdrop narrows as the font scale grows: at scale 2.5 the factor is 1, so a
		// 100-wide label gives 2.5*100+14 = 264, while at the starting scale of 9 the factor is 1
		// - 6.5*0.15384616, about 0.
		final float labelHeight = label.getFontScaleX(), w = (labelHeight * label.getWidth() + 14.0f) * (1.0f - (labelHeight - 2.5f) * 0.15384616f), x = label.getX(Align.center) - w * 0.5f, y = label.getY(Align.center) - 21.0f;
		barColor.set(Color.BLACK).mul(label.getColor().a * 0.5f);
		batch.setColor(barColor);
		ThemeSetup.palette.draw(batch, x, y, w, 42.0f);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		final Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		float x = getX(), w = 0.0f;
		final float scaleX = getScaleX(), scaleY = getScaleY();
		final int count = slots.size;
		for (int i = 0; i < count; ++i) {
			// every fifth slot uses the wide region
			boolean steppedLine = i > 0 && (i+1) % 5 == 0;
			final WaveSlot slot = (WaveSlot)slots.get(i);
			// age/0.15 is clamped to 1, eased and mapped to a frame index from 0 to 3; age 0.15
			// gives frame 3.
			final int progress = Math.round(Math.min(Interpolation.sineIn.apply(slot.age / 0.15f), 1.0f) * 3.0f);
			AtlasRegion region;
			if (steppedLine) {
				region = SessionAssets.waveDoubleLine[slot.type][progress];
				// With spacing 4, remain is 14*4 - 4 = 52, the span of the four preceding slots,
				// so x steps back to the first of them and the wide region is centered over that
				// span.
				float remain = (10.0f + spacing) * 4.0f - spacing;
				float drawW = SessionAssets.waveDoubleLine[slot.type][3].getRegionWidth() * scaleX - remain, centerOffset;
				centerOffset = drawW * 0.5f;
				x -= remain + spacing + centerOffset;
				w += centerOffset;
			} else {
				region = SessionAssets.waveLine[slot.type][progress];
				w += 10.0f;
				// A normal slot adds spacing unless the next slot is the wide one.
				if ((i+2) % 5 != 0)
					w += spacing;
			}
			// Age stops at 0.15 so the frame index stays at 3.
			if (slot.age < 0.15f)
				slot.age += delta;
			else
				slot.age = 0.15f;
			final float drawX = x + region.offsetX * scaleX, drawY = getY() + region.offsetY * scaleY;
			batch.draw(region, drawX, drawY, 0.0f, 0.0f, region.getRegionWidth() * scaleX, region.getRegionHeight() * scaleY, 1.0f, 1.0f, 0.0f);
			
			if (steppedLine) {
				x = drawX + (10.0f + spacing) * 6.0f;
				w += ((10.0f + spacing) * 2.0f);
			} else
				x = drawX + 10.0f + spacing;
		}
		
		// show centers the row with this width, measured on the last draw.
		setWidth(w);
		
		if (label.getColor().a > 0.0f) {
			drawBackdrop(batch);
			label.draw(batch, parentAlpha);
		}
	}
	
	public void setShowInterpolation(Interpolation i) {
		showInterpolation = i;
	}
	
	public void setSlideInterpolation(Interpolation i) {
		slideInterpolation = i;
	}
	
	public void show(int waveCount) {
		// A call while the banner is still animating is ignored, its count included.
		if (isVisible())
			return;
		
		initRunnables();

		if (targetCount != waveCount) {
			// The slot update runs when the fade-in ends, and the shake 0.15 seconds later, when
			// the new slots reach their last frame.
			GameGlobals.session.tasks.schedule(updateRunnable, delay);
			GameGlobals.session.tasks.schedule(shakeRunnable, delay + 0.15f);
			targetCount = waveCount;
		}

		startY = getY();
		label.setPosition(getX(), startY - label.getHeight() - 8.0f);
		targetY = startY;
		
		Stage s = getStage();
		if (s != null) {
			// Without a stage the slide ends at the start height and nothing is centered.
			targetY = s.getHeight();
			final float width = s.getWidth();
			setX((width - getWidth()) * 0.5f);
			label.setX((width - label.getWidth()) * 0.5f);
		}
		
		startX = getX();
		setColor(1.0f, 1.0f, 1.0f, 0.0f);
		
		setVisible(true);
		label.setColor(Color.CLEAR);
		label.setScale(9.0f, 9.0f);
		label.addAction(Actions.scaleTo(2.5f, 2.5f, 0.5f, Interpolation.exp10In));
		label.addAction(Actions.color(tintColor, 0.5f, Interpolation.pow5In));

		// With the defaults the banner fades in for 0.6 s, holds until 1.75 s, slides for 0.7 s
		// and hides at 2.45 s; the last moveTo restores startY so the next show reads the same
		// resting height.
		addAction(Actions.sequence(
				Actions.alpha(1.0f, delay, showInterpolation),
				Actions.delay(holdTime),
				Actions.moveTo(startX, targetY, duration, slideInterpolation),
				Actions.visible(false),
				Actions.moveTo(startX, startY)
		));

		// Fires as the hold ends, so the label fades while the banner slides.
		GameGlobals.session.tasks.schedule(showRunnable, delay + holdTime);
	}
	
	public void setDelay(float delay) {
		this.delay = delay;
	}
	
	public void setSpacing(float spacing) {
		this.spacing = spacing;
	}
	
	public void setSlideDuration(float d) {
		duration = d;
	}
	
	public void setHoldTime(float d) {
		holdTime = d;
	}
}
