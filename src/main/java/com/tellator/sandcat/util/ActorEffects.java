/*
 * Static helpers that drive actor visuals from the game's elapsed time and from pooled scene2d
 * actions. wave turns elapsed time into a sine value between 0 and 1, and tintPulse and lerpColor
 * use it to set an actor's color on each call. fadeActions picks alpha, scale or SoundTweenAction
 * tweens by a mode number from three static pools. It primes the actor's alpha or scale so each
 * tween starts from a known value, then gives every action the same duration and interpolation and
 * adds it to the actor. addEffect attaches an OrbitAction from the shared Pools registry.
 */
package com.tellator.sandcat.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.actions.SoundTweenAction;
import com.tellator.sandcat.common.OrbitAction;
import com.tellator.sandcat.common.PositionListener;

public final class ActorEffects {
	/** Pool for alpha actions. */
	private static final Pool alphaPool = new AlphaActionPool();
	/** Pool for {@link SoundTweenAction}s. */
	private static final Pool actionPool = new TemporalActionPool();
	/** Pool for scale actions. */
	private static final Pool scalePool = new ScaleToActionPool();
	
	/**
	 * Returns 0.5 plus half of MathUtils.sin applied to elapsed time times speed; a larger speed
	 * moves the argument faster.
	 */
	public static float wave(float speed) {
		// MathUtils.sin stays within -1..1, so the result stays within 0..1; at elapsed time 0 it
		// is 0.5.
		return 0.5f+ MathUtils.sin(SandCatGame.getElapsedTime() * speed) * 0.5f;
	}
	
	public static void tintPulse(Actor actor) {
		// A wave of 0..1 gives a brightness between 0.9 and 0.6; for example, a wave of 0.5 gives
		// 0.75.
		final float brightness = 0.9f- wave(3.5f) * 0.3f;
		actor.setColor(brightness, brightness, brightness, 1f);
		// Without continuous rendering no frame would follow, so one is requested to show the new
		// tint.
		if (!Gdx.graphics.isContinuousRendering()) Gdx.graphics.requestRendering();
	}
	
	public static void fade(Actor actor, float duration, int mode) {
		// Always uses circle interpolation, and the returned actions are dropped.
		fadeActions(actor, duration, mode, Interpolation.circle);
	}
	
	public static void lerpColor(Actor actor, Color c1, Color c2, float speed) {
		// Linear blend with alpha kept; for example, c1.r 0, c2.r 1 and a progress of 0.25 give r
		// 0.25.
		final float progress = wave(speed);
		actor.setColor(c1.r+ progress* (c2.r- c1.r), c1.g+ progress* (c2.g- c1.g),
				c1.b+ progress* (c2.b- c1.b), actor.getColor().a);
	}
	

	/** Adds a {@link OrbitAction} to the specified source. 
	 * @param source The actor the action is added to. If <code>null</code>
	 * is passed, nothing will happen. */
	public final static void addEffect(Actor source, 
			PositionListener listener, float radius) {
		// Uses a default duration of 1.2.
		addEffect(source, listener, 1.2f, radius);
	}
	
	public final static void addEffect(Actor source, PositionListener listener,
			float duration, float radius) {
		if (source != null) {
			// The pool set on the action lets scene2d return it to this shared pool once the
			// action is removed from the actor.
			final Pool pool = Pools.get(OrbitAction.class);
			final OrbitAction orbit = (OrbitAction)pool.obtain();
			orbit.setDuration(duration);
			orbit.setPool(pool);
			orbit.setListener(listener);
			orbit.setRadius(radius);
			source.addAction(orbit);
		}
	}
	
	/** Fits the size of the specified image to the size of its associated drawable. */
	public static void fitToDrawable(Image img) {
		final Drawable d = img.getDrawable();
		// Only region drawables have their min size reset to the region's pixel size; other
		// drawables keep theirs.
		if (d instanceof TextureRegionDrawable) {
			TextureRegion r = ((TextureRegionDrawable)d).getRegion();
			d.setMinWidth(r.getRegionWidth());
			d.setMinHeight(r.getRegionHeight());
		}
		img.setSize(d.getMinWidth(), d.getMinHeight());
	}
	
	public static TemporalAction[] fadeActions(Actor src, float duration, int mode, Interpolation interpolation) {
		// The scale is read before mode 1 changes it, so the tween targets the original scale; a
		// scale of 2 starts at 3 and tweens back to 2.
		final float w = src.getScaleX(), h = src.getScaleY();
		TemporalAction[] actions = null;
		// An unknown mode leaves actions null, so nothing is added and null is returned.
		switch (mode) {
		case 0: // fade in
			// Alpha is forced to 0 first so the alpha tween always starts from invisible.
			src.getColor().a = 0f;
			actions = new TemporalAction[1];
			actions[0] = (TemporalAction)alphaPool.obtain();
			((AlphaAction) actions[0]).setAlpha(1f);
			actions[0].setPool(alphaPool);
			break;
		case 1: // fade in while scaling down from 1.5x
			src.getColor().a = 0f;
			src.setScale(w* 1.5f, h* 1.5f);
			actions = new TemporalAction[2];
			actions[0] = (TemporalAction)alphaPool.obtain();
			((AlphaAction) actions[0]).setAlpha(1f);
			actions[1] = (TemporalAction)scalePool.obtain();
			((ScaleToAction) actions[1]).setScale(w, h);
			actions[0].setPool(alphaPool);
			actions[1].setPool(scalePool);
			break;
		case 2: // fade out
			src.getColor().a = 1f;
			actions = new TemporalAction[1];
			actions[0] = (TemporalAction)alphaPool.obtain();
			((AlphaAction) actions[0]).setAlpha(0f);
			actions[0].setPool(alphaPool);
			break;
		case 3: // fade out while scaling up to 1.5x
			src.getColor().a = 1f;
			actions = new TemporalAction[2];
			actions[0] = (TemporalAction)alphaPool.obtain();
			((AlphaAction) actions[0]).setAlpha(0f);
			actions[1] = (TemporalAction)scalePool.obtain();
			((ScaleToAction) actions[1]).setScale(w* 1.5f, h* 1.5f);
			actions[0].setPool(alphaPool);
			actions[1].setPool(scalePool);
			break;
		// Modes 4 to 6 tween a SoundTweenAction to 1, 0.33 or 0.66, and leave the actor's color
		// and scale as they are.
		case 4:
			actions = new TemporalAction[1];
			actions[0] = (TemporalAction)actionPool.obtain();
			((SoundTweenAction) actions[0]).setScale(1f);
			actions[0].setPool(actionPool);
			break;
		case 5:
			actions = new TemporalAction[1];
			actions[0] = (TemporalAction)actionPool.obtain();
			((SoundTweenAction) actions[0]).setScale(0.33f);
			actions[0].setPool(actionPool);
			break;
		case 6:
			actions = new TemporalAction[1];
			actions[0] = (TemporalAction)actionPool.obtain();
			((SoundTweenAction) actions[0]).setScale(0.66f);
			actions[0].setPool(actionPool);
			break;
		}
		// Giving every action the same duration lets the alpha and scale tweens of modes 1 and 3
		// finish together.
		if (actions != null) {
			for (TemporalAction action : actions) {
				action.setDuration(duration);
				action.setInterpolation(interpolation);
				src.addAction(action);
			}
		}
		return actions;
	}

}
