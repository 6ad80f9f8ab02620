/*
 * HUD image that runs a timed search for targets scattered over the map. While hidden it waits on
 * restartTimer, which counts only while idleTrigger is set, and then restart slides it in as
 * BLINKING. When chargeTimer expires, act builds target points and starts a timeout. Every refresh
 * it maps the player's distance to the nearest target to a strength state and lets a StallCounter
 * tick decide success. onSuccess spawns a survivor, and onTimeout ends the search. After hideTimer
 * expires in either end state, or after a drag through BarInputListener, hide slides the bar out
 * and restarts the wait. draw reads state to choose its display patches.
 */
package com.tellator.ms.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.tellator.ms.assets.SessionAssets;
import com.tellator.ms.actor.Unit;
import com.tellator.ms.splash.GameGlobals;
import com.tellator.ms.hud.SessionScreen;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.audio.AudioManager;
import com.tellator.sandcat.common.CountdownTimer;
import com.tellator.sandcat.common.arrays.ArrayPicker;
import com.tellator.sandcat.counter.StallCounter;
import com.tellator.sandcat.util.ActorEffects;

public class WeaponBar extends Image {
	/**
	 * Its tick, weighted by closeness, decides success at each refresh; count is zeroed whenever a
	 * new search starts.
	 */
	private final StallCounter stall = new StallCounter(7);
	private final Color glowColor = new Color(1f, 1f, 1f, 0f);
	/**
	 * Grid spacing for target placement; a quarter of it (87.5) is the random jitter on each axis.
	 */
	private final float segmentSize = 350;
	/**
	 * Targets nearer than this raise the state to LOW or above; farther leaves NO_STRENGTH.
	 */
	private final float maxRange = 400;
	final AudioManager audio = SandCatGame.lifecycle;
	
	private SessionScreen session;
	private Unit player;
	/**
	 * Last position set through setPosition(x, y); hide and restart snap back here before sliding,
	 * so each slide starts from the resting spot.
	 */
	private float lastX, lastY;
	private CountdownTimer restartTimer, blinkTimer, chargeTimer, timeoutTimer, flashTimer, refreshTimer, hideTimer;
	BarState state;
	/**
	 * bonus is set by onSuccess and adds 40 to the next restart delay; idleTrigger gates
	 * restartTimer while hidden.
	 */
	private boolean blinkOn, flashOn, bonus, idleTrigger;

	/**
	 * Pooled Vector2 target points, freed and rebuilt at every new search.
	 */
	private Array targets;

	/**
	 * iconX/iconY and iconWidth/iconHeight place and size the blinking light, and offsetX/offsetY
	 * place the scaled display patches, all relative to the bar's origin.
	 */
	private float iconX;

	private float iconY;

	private float offsetX;

	private float offsetY;

	private float iconWidth;

	private float iconHeight;
	
	public WeaponBar(SessionScreen session) {
		super(SessionAssets.beaconRegion);

		this.session = session;
		this.player = session.getPlayer();

		// The restart delay comes from computeRestartDelay and is picked again at every new search.
		this.restartTimer = new CountdownTimer(computeRestartDelay(), true);
		// Blink toggles every 0.33, charging lasts 5.5, flashing toggles every 3, strength
		// refreshes every 1 and end states show for 3.5; timeoutTimer's zero duration is replaced
		// at each search.
		this.blinkTimer = new CountdownTimer(0.33f, true);
		this.chargeTimer = new CountdownTimer(5.5f, true);
		this.timeoutTimer = new CountdownTimer(0f, false);
		this.flashTimer = new CountdownTimer(3f, true);
		this.refreshTimer = new CountdownTimer(1f, true);
		this.hideTimer = new CountdownTimer(3.5f, true);

		state = BarState.BLINKING;

		// Starts hidden, so act only advances restartTimer, and only after setIdleTrigger(true).
		setVisible(false);

		// icon position
		sizeBy(getWidth(), getHeight());
		this.iconX = 178;
		this.iconY = 92;
		this.offsetX = 40;
		this.offsetY = 32;
		this.iconWidth = 22;
		this.iconHeight = 22;
		addListener(new BarInputListener(this));

		// Untouchable until restart's slide-in ends, so drags can't dismiss a bar that is hidden
		// or still moving.
		setTouchable(Touchable.disabled);
	}

	private void buildTargets() {
		if (targets == null)
			targets = new Array();
		else for (Vector2 v : (Iterable<Vector2>) targets) Pools.free(v);
		
		targets.clear();

		StallCounter stl = new StallCounter(3);
		stl.maxFailures = 2;
		float maxX = session.mapInfo.getStat(1), maxY = session.mapInfo.getStat(2);
		// For a map 1400 wide, hCount = floor(1400/350) = 4 and hSep = 350, giving columns at 0,
		// 350, 700 and 1050; a map narrower than 350 gives hCount 0 and no targets.
		int hCount = MathUtils.floor( maxX / segmentSize);
		float hSep = MathUtils.floor( maxX / hCount);
		for (int h = 0; h < hCount; ++h) {
			int vCount = MathUtils.floor( maxY / segmentSize);
			float vSep = MathUtils.floor( maxY / vCount );
			for (int v = 0; v < vCount; ++v) {
				// A grid cell gets a target only when this counter's tick(.85f) returns true, so
				// some cells stay empty.
				if (stl.tick(.85f)) {
					Vector2 vec = Pools.obtain(Vector2.class);
					vec.set( hSep * h, vSep * v );
					// Jitter of up to ±87.5 per axis can push points from the first row or column
					// to negative coordinates.
					vec.add( MathUtils.random(-segmentSize/4f, segmentSize/4f), MathUtils.random(-segmentSize/4f, segmentSize/4f));
					targets.add(vec);
				}
			}
		}
	}

	/**
	 * Draws a region tinted with glowColor, placed from offsetX/offsetY plus the region's own
	 * packed offsets.
	 */
	private void drawRegion(Batch batch, AtlasRegion region) {
		batch.setColor(glowColor);
		float factor = 4;
		// The region's size and its offsetX and offsetY are all scaled by 4.
		batch.draw(region, getX() + offsetX  + region.offsetX * factor,
				getY() + offsetY  + region.offsetY * factor, 
				region.getRegionWidth() * factor,
				region.getRegionHeight() * factor);
	}

	public BarState getState() {
		return state;
	}

	protected void hide() {
		float targetX = getWidth();
		// Touch is disabled first so no further drags reach BarInputListener during the slide-out.
		setTouchable(Touchable.disabled);
		setPosition(lastX, lastY);
		// Slides right by the bar's width over 0.2s from the resting spot, then turns invisible.
		addAction(Actions.sequence(
				Actions.moveBy( targetX, 0, .2f, Interpolation.pow2In),
				Actions.visible(false)));
		
		if (GameGlobals.session.soundOn)
			audio.playSound(ArrayPicker.pick(SessionAssets.bagSounds), .3f);

		// Zeroing elapsed makes the wait for the next restart count from this moment.
		restartTimer.elapsed = 0f;
	}

	/**
	 * hide follows later, once hideTimer runs out in act's SUCCEEDED branch.
	 */
	protected void onSuccess() {
		audio.playSound(SessionAssets.beaconSucceedSound, 1f, false, true);
		state = BarState.SUCCEEDED;
		session.spawnSurvivor();
		// The next computeRestartDelay adds 40 while bonus is set.
		bonus = true;
	}

	protected void onTimeout() {
		if (GameGlobals.session.soundOn)
			audio.playSound(SessionAssets.beaconFailSound, 1f, false, true);
		state = BarState.TIMED_OUT;
	}
	
	public void restart() {
		// Resets the end-state timer so the next SUCCEEDED or TIMED_OUT shows for the full 3.5.
		hideTimer.elapsed = 0;
		setVisible(true);
		state = BarState.BLINKING;
		if (session.soundOn) {
			audio.playSound(SessionAssets.beaconAlertSound, 1f, false, true);
			audio.playSound(ArrayPicker.pick(SessionAssets.bagSounds), .35f);
		}
		
		setPosition(lastX, lastY);
		float targetX = getWidth();
		// Jumps right by its width, slides back to lastX over 0.2s, and only then enables touch.
		addAction(Actions.sequence(
				Actions.moveBy( targetX, 0 ),
				Actions.moveBy(-targetX, 0, .2f, Interpolation.pow2Out),
				Actions.touchable(Touchable.enabled)));

	}

	/**
	 * Returns every target vector to the Vector2 pool; the array itself is not cleared.
	 */
	public void releaseTargets() {
		if (targets != null)
			for (Vector2 v : (Iterable<Vector2>) targets) Pools.free(v);
	}

	@Override
	public void act(float delta) {
		if (isVisible()) {
			// Glow alpha pulses around 0.75, offset by 0.075 times ActorEffects.wave(80).
			glowColor.a = .75f - ActorEffects.wave(80) * .075f;
			
			switch (getState()) {
			case BLINKING:
				if (blinkTimer.update(delta))
					blinkOn = !blinkOn;

				if (chargeTimer.update(delta)) {
					// The delay is rolled while bonus may still be set, so a prior success adds
					// its 40 before bonus is cleared.
					restartTimer.duration = computeRestartDelay();
					this.bonus = false;
					stall.count = 0;
					
					buildTargets();
					// The timeout is a random whole number from 29 to 38.
					timeoutTimer.duration = MathUtils.random(29, 38);
					timeoutTimer.elapsed = 0;
					state = BarState.NO_STRENGTH;
					flashOn = blinkOn = false;
				}

				break;
			case FULL_STRENGTH:
			case HIGH_STRENGTH:
			case MEDIUM_STRENGTH:
			case LOW_STRENGTH:
			case NO_STRENGTH:

				if (flashTimer.update(delta))
					flashOn = !flashOn;

				// update strength level from the nearest target
				if (refreshTimer.update(delta)) {
					// 800 / 2 + 1 is 401, just past maxRange, so with no targets the state falls
					// to NO_STRENGTH.
					float minDist = 800 / 2 + 1;
					for (Vector2 target: (Iterable<Vector2>) targets) {
						float distance = Vector2.dst(target.x, target.y, player.getCenterX(), player.getCenterY());
						if (distance < minDist)
							minDist = distance;
					}

					// update level based on newly found distance value
					float fraction = 1 - minDist / maxRange;
					if (minDist < maxRange) {
						int level = MathUtils.floor(4 * fraction);
						state = BarState.values()[level + BarState.LOW_STRENGTH.ordinal()];
					}
					else {
						state = BarState.NO_STRENGTH;
					}

					// The tick weight scales with closeness: up to 0.33 near a target, and
					// negative once minDist exceeds maxRange.
					if (stall.tick(fraction * .33f))
						onSuccess();
				}

				// The timeout runs in every strength state and calls onTimeout when its rolled
				// duration expires.
				if (timeoutTimer.update(delta))
					onTimeout();

				break;
			case SUCCEEDED:
			case TIMED_OUT:
				if (hideTimer.update(delta))
					hide();
				break;
			default:
				break;
			}
		}
		else if (idleTrigger && restartTimer.update(delta)) {
			restart();
		}
		
		// super.act runs queued actions every frame, including the slide that finally sets the bar
		// invisible.
		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);

		// The light is drawn only on the half of each blink cycle when blinkOn is set.
		if (blinkOn)
			batch.draw(
					SessionAssets.beaconLight,
					getX() + iconX,
					getY() + iconY,
					iconWidth,
					iconHeight);

		AtlasRegion patch = null;
		BarState current = getState();
		// BLINKING uses display 0, strength states flash between 6 and 7, DISMISSED and TIMED_OUT
		// share 8, and SUCCEEDED uses 9.
		switch (current) {
		case BLINKING:
			patch = SessionAssets.beaconDisplay[0];
			break;
		case FULL_STRENGTH:
		case HIGH_STRENGTH:
		case MEDIUM_STRENGTH:
		case LOW_STRENGTH:
		case NO_STRENGTH:
			patch = SessionAssets.beaconDisplay[flashOn ? 7 : 6];
			break;
		case DISMISSED:
		case TIMED_OUT:
			patch = SessionAssets.beaconDisplay[8];
			break;
		case SUCCEEDED:
			patch = SessionAssets.beaconDisplay[9];
			break;
		}


		if (patch != null) {
			drawRegion( batch, patch );
			patch = null;
		}
		
		
		// Strength states draw a level patch from 1 to 5 on top of the base; other states draw no
		// second patch.
		switch (current) {
		case NO_STRENGTH:
			patch = SessionAssets.beaconDisplay[1];
			break;
		case LOW_STRENGTH:
			patch = SessionAssets.beaconDisplay[2];
			break;
		case MEDIUM_STRENGTH:
			patch = SessionAssets.beaconDisplay[3];
			break;
		case HIGH_STRENGTH:
			patch = SessionAssets.beaconDisplay[4];
			break;
		case FULL_STRENGTH:
			patch = SessionAssets.beaconDisplay[5];
			break;

		default:
			break;
		}

		if (patch != null)
			drawRegion( batch, patch );
	}

	@Override
	@Deprecated
	public void setPosition(float x, float y, int pointer) {
		super.setPosition(x, y, pointer);
	}
	
	@Override
	public void setPosition(float x, float y) {
		// Recording here lets hide and restart return to the resting spot before they animate.
		this.lastX = x;
		this.lastY = y;
		super.setPosition(x, y);
	}

	public void setIdleTrigger(boolean ena) {
		this.idleTrigger = ena;
	}

	protected float computeRestartDelay() {
		// Used as the restartTimer duration: 47 to 105, plus 40 after a
		// success.
		float delay = MathUtils.random(47, 105);
		if (bonus)
			delay += 40;
		return delay;
	}
}
