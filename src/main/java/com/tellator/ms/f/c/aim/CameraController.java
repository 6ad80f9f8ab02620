/*
 * Moves an orthographic camera to follow a PlayerWalker and layers several effects on top: a
 * decaying shake, a scripted offset eased over a set duration, either sensor-driven drift or a
 * movement wobble, a small rotation, and a zoom pulse. update(delta) rebuilds camera.position each
 * frame from these parts and clamps it inside the map. act(delta) advances the zoom action and the
 * actions held on effectActor. The drift members exist only when keyboard or gyroscope input is
 * on; otherwise they are null and the wobble runs instead.
 */
package com.tellator.ms.f.c.aim;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.tellator.ms.actor.PlayerWalker;
import com.tellator.ms.splash.hud.spawn.RectLayout;
import com.tellator.ms.hud.GameConfig;
import com.tellator.ms.hud.SessionScreen;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.common.Geometry;
import com.tellator.sandcat.common.PositionListener;
import com.tellator.sandcat.util.ActorEffects;

public class CameraController implements PositionListener {

	public static float baseScaleX = 1.25f;
	public static float baseScaleY = 1.25f;
	final OrthographicCamera camera;
	private final SessionScreen game;
	/**half width of viewport*/
	final float halfWidth;
	/**half height of viewport*/
	final float halfHeight;
	/**
	 * Clamp range for the camera centre, half a viewport in from each map edge: with a 1280-wide
	 * map and an 800-wide viewport, x stays in 400..880.
	 */
	public final float minX, maxX, minY, maxY;
	private final boolean driftEnabled;
	/**
	 * drift holds the accumulated tilt, and lastDrift is the drift recorded at the last
	 * DriftCheckTask mark; both are null when drift is off.
	 */
	final Vector3 lastDrift;
	final Vector3 drift;
	private final Vector2 driftLimit;
	private final Vector2 driftLimitInverse;
	final Actor effectActor;
	private Runnable driftTask;
	final FloatAction driftAction;

	FloatAction zoomAction;
	private float startX;
	private float startY;
	private float cameraX;
	private float cameraY;
	private float duration;
	private float shakeX, shakeY;
	private float wobblePhase, wobbleAmount;
	private PlayerWalker target;
	private float elapsed;
	private float transitionTime;
	private float transitionDuration;
	private float actorCenterX;
	private float actorCenterY;
	private float transitionStartX;
	private float transitionStartY;
	private final FloatAction shakeAction = new FloatAction(
			1f, 0f);
	private final Interpolation smoothing = Interpolation.pow3Out;
	/**
	 * A drop of the actor centre by more than this many units in x or y within one frame starts an
	 * eased transition.
	 */
	private final float jumpThreshold = 15f;
	private final Vector2 shakeDirection = new Vector2();
	private float targetRotation;
	private float appliedRotation;
	private float targetCameraX;
	private float targetCameraY;
	private Interpolation interpolation;
	public RectLayout debugRenderer;
	private final Vector2 stageOffset = new Vector2();
	private final Vector2 stageSize = new Vector2();

	public CameraController(OrthographicCamera camera,
			SessionScreen gameWorld) {
		effectActor = new Actor();
		this.camera = camera;
		this.game = gameWorld;
		halfWidth = camera.viewportWidth * .5f;
		halfHeight = camera.viewportHeight * .5f;
		int w = game.mapInfo.getStat(1);
		int h = game.mapInfo.getStat(2);
		minX = halfWidth;
		maxX = w - halfWidth;
		minY = halfHeight;
		maxY = h - halfHeight;
		shakeAction.setDuration(.25f);
		shakeAction.setInterpolation(Interpolation.pow2In);
		shakeAction.finish();
		driftEnabled = SandCatGame.sensors.keyboardEnabled
				|| GameConfig.gyroscopeEnabled;
		if (driftEnabled) {
			lastDrift = new Vector3();
			drift = new Vector3();
			driftLimit = new Vector2(20, 20);
			driftLimitInverse = new Vector2(1 / driftLimit.x,
					1 / driftLimit.y);
			driftTask = new DriftCheckTask(this);
			driftAction = new DriftAction(this, 1f, 0f);
			driftAction.setInterpolation(Interpolation.sine);
			driftAction.setDuration(.5f);
			// When added, the drift action starts at full scale 1 and sine-eases down to 0 over
			// half a second.
			driftAction.setValue(driftAction.getStart());
			resetDrift();
		} else {
			lastDrift = null;
			drift = null;
			driftLimit = null;
			driftLimitInverse = null;
			driftAction = null;
		}

	}

	private void applyClamp() {
		clampCamera();
	}

	/**
	 * Drift counts as active once either axis passes 18, just under the limit of 20.
	 */
	private boolean isDrifting() {
		if (Math.abs(drift.x) > 18 || Math.abs(drift.y) > 18)
			return true;
		else
			return false;
	}

	public void resetDrift() {
		drift.set(Vector3.Zero);
	}

	public void shake(float magnitude) {
		startShake(magnitude, MathUtils.random(359));
	}

	public boolean isShaking() {
		return shakeAction.getTime() < shakeAction.getDuration();
	}

	/**
	 * Ends a running shake at once; the shake offset goes back to zero.
	 */
	public void stopShake() {
		shakeAction.finish();
		shakeX = 0;
		shakeY = 0;
	}

	@Override
	public void onOffset(float x, float y) {
		shakeX = x;
		shakeY = y;
		// The rotation target is an eighth of the offset sum, so offsets of 4 and 4 give 1 degree.
		float deg = (x + y);
		targetRotation = .5f * deg;
		targetRotation *= .25f;
	}

	public void setInterpolation(Interpolation interp) {
		interpolation = interp;
	}

	/**
	 * With no previous target the transition counts as finished, so the camera snaps to the first
	 * target; switching to a new target eases from the last centre.
	 */
	public void setTarget(PlayerWalker target) {
		if (this.target == null)
			transitionTime = transitionDuration;
		else if (target != null && target != this.target) {
			transitionTime = 0;
			transitionStartX = actorCenterX;
			transitionStartY = actorCenterY;
		}
		this.target = target;
	}

	protected void clampCamera() {
		Vector3 position = camera.position;
		position.x = MathUtils.clamp(position.x,
				minX, maxX);
		position.y = MathUtils.clamp(position.y,
				minY, maxY);
	}

	public void setDuration(float duration) {
		this.duration = duration;
	}

	/**
	 * The angle is applied with y negated, so 90 degrees pushes the camera downward. The magnitude
	 * then decays to 0 under pow2In over 0.25 seconds.
	 */
	public void startShake(float magnitude, float deg) {
		shakeDirection.x = MathUtils.cosDeg(deg);
		shakeDirection.y = -MathUtils.sinDeg(deg);
		shakeAction.restart();
		shakeAction.setStart(magnitude);

	}

	public Camera getCamera() {
		
		return camera;
	}

	public void spinTarget(float delta) {
		ActorEffects.addEffect(
				target, this, 45 * delta);

	}

	/**
	 * An offset that would push the camera centre past a bound is zeroed on that axis, and the
	 * eased offset then runs from the current offset over the set duration.
	 */
	public void moveTo(float x, float y) {
		Vector3 pos = camera.position;
		if (pos.x + x < minX)
			x = 0;
		if (pos.x + x > maxX)
			x = 0;
		if (pos.y + y < minY)
			y = 0;
		if (pos.y + y > maxY)
			y = 0;

		startX = cameraX;
		startY = cameraY;
		targetCameraX = x;
		targetCameraY = y;
		elapsed = 0;
	}

	public float getCameraX() {
		return cameraX;
	}

	public void update(float delta) {

		Actor target = this.target;
		Vector3 position = camera.position;

		if (!shakeAction.act(delta)) {
			float p = shakeAction.getValue();
			shakeX = (shakeDirection.x * p);
			shakeY = (p * shakeDirection.y);
		}

		elapsed += delta;
		if (transitionTime < transitionDuration)
			transitionTime += delta;
		else
			transitionTime = transitionDuration;
		
		if (target != null) {
			// Needs setInterpolation and setDuration to be called first. A zero duration jumps
			// straight to the target offset once elapsed is positive.
			float percent = Math.min(elapsed / duration, 1);
			cameraX = interpolation.apply(
					startX, targetCameraX, percent);
			cameraY = interpolation.apply(
					startY, targetCameraY, percent);
			position.add(cameraX + shakeX,
					cameraY + shakeY, 0);
		}
		if (target != null) {
			float lastCenterX = actorCenterX;
			float lastCenterY = actorCenterY;
			actorCenterX = target.getX()
					+ target.getWidth() * .5f;
			actorCenterY = target.getY()
					+ target.getHeight() * .5f;
			if ((lastCenterX - actorCenterX > jumpThreshold)
					|| (lastCenterY
							- actorCenterY > jumpThreshold)) {
				transitionStartX = lastCenterX;
				transitionStartY = lastCenterY;
				transitionTime = 0;
				// Transition length grows with the jump distance at 60 units per second, from
				// about 0.033 up to 1.5 seconds: a 30-unit jump takes 0.5 s.
				transitionDuration = Math
						.min(Math.max(
								Vector2.dst(actorCenterX, actorCenterY, lastCenterX,
										lastCenterY), 2) / 60f, 1.5f);
			}
		}

		// During a transition the centre eases with pow3Out from the point before the jump;
		// otherwise it sits on the actor centre.
		if (transitionTime < transitionDuration) {
			float p = transitionTime / transitionDuration;
			position.set(
					smoothing.apply(transitionStartX,
							actorCenterX, p),
					smoothing.apply(transitionStartY,
							actorCenterY, p), 0f);
		} else
			position.set(actorCenterX,
					actorCenterY, 0f);

		position.add(cameraX + shakeX, cameraY
				+ shakeY, 0);
		if (driftEnabled)
			updateDrift(delta);
		else
			updateWobble(delta);
		// Camera.rotate is relative, so only the difference from the angle already applied is
		// rotated.
		if (targetRotation != appliedRotation) {
			camera.rotate(targetRotation
					- appliedRotation);
			appliedRotation = targetRotation;
		}

		applyClamp();
	}

	public float getCameraY() {
		return cameraY;
	}

	public void act(float delta) {
		Stage stage = game.getStage();
		stageOffset.set(0f, 0f);
		stage.screenToStageCoordinates(stageOffset);
		Viewport viewport = stage.getViewport();
		stageSize.set(viewport.getScreenWidth(),
				viewport.getScreenHeight());
		stage.screenToStageCoordinates(stageSize);
		if (zoomAction != null)
			zoomAction.act(delta);
		effectActor.act(delta);
	}

	public void scheduleDrift() {
		effectActor.addAction(
				Actions.sequence(Actions.delay(4f),
						Actions.run(driftTask)));
	}

	protected void updateDrift(float delta) {
		boolean wasDrifting = isDrifting();
		// Tilt is subtracted every frame, so drift accumulates until it is clamped to ±20 on each
		// axis.
		drift.sub(
				SandCatGame.sensors.filteredTilt);
		Interpolation interp = Interpolation.sineOut;
		drift.x = drift.x < -driftLimit.x ? -driftLimit.x
				: drift.x > driftLimit.x ? driftLimit.x
						: drift.x;
		drift.y = drift.y < -driftLimit.y ? -driftLimit.y
				: drift.y > driftLimit.y ? driftLimit.y
						: drift.y;
		float p = Math.abs(drift.x
				* driftLimitInverse.x);
		// The drift action's value scales the fraction, so the offset fades as the action runs
		// toward 0.
		p *= driftAction.getValue();
		float p2 = Math.abs(drift.y
				* driftLimitInverse.y);
		p2 *= driftAction.getValue();

		if (drift.x < 0)
			p *= -1;
		if (drift.y < 0)
			p2 *= -1;
		// Example: a drift.x of −10 gives p = −0.5 at full scale, and sineOut yields about −14.1
		// units.
		Vector3 newDrift = Geometry.tmpVector3
				.set(interp.apply(0, driftLimit.x, p),
						interp.apply(0, driftLimit.y, p2), 0);
		camera.position.add(newDrift);
		boolean isDrifting = isDrifting();
		// Entering the drifting range schedules the four-second check. Leaving it clears every
		// action on effectActor, the drift action included.
		if (!wasDrifting && isDrifting)
			effectActor.addAction(
					Actions.sequence(
							Actions.delay(4f),
							Actions.run(driftTask)));
		else if (wasDrifting && !isDrifting) {
			effectActor.clearActions();
		}

		if (debugRenderer != null)
			debugRenderer.center.set
					(newDrift.x, newDrift.y);
	}

	protected void updateWobble(float delta) {
		if (target != null) {
			// wobbleAmount ramps up to 1 over a second of movement and sets how much the target's
			// speed advances the phase.
			if (wobbleAmount < 1 && target.isMoving())
				wobbleAmount = Math.min(
						wobbleAmount + delta, 1);
			if (wobbleAmount > 0) {
				delta += wobbleAmount
						* target.getCurrentSpeed()
						* .03f;
				if (!target.isMoving())
					wobbleAmount = Math.max(
							wobbleAmount - delta, 0);
			}
			wobblePhase += delta;
			// Adds a sway of up to one unit on each axis, with y cycling four times slower than x.
			camera.position.add(MathUtils
					.cos(wobblePhase), MathUtils
							.sin(wobblePhase * .25f), 0);
		}
	}

	public boolean isDriftEnabled() {
		return driftEnabled;
	}

	/**
	 * Zooms in by 0.2 over half a second, and a ZoomResetTask runs after that time plus waitTime
	 * to play the zoom back.
	 */
	public void scheduleZoom(float waitTime) {
		if(zoomAction == null)
			zoomAction = new ZoomAction(this);
		else
			zoomAction.restart();
		zoomAction.setDuration(.5f);
		zoomAction.setInterpolation(Interpolation.sineOut);
		game.delayedTasks.schedule(
				new ZoomResetTask(this), zoomAction.getDuration() + waitTime);
		zoomAction.setStart(camera.zoom);
		zoomAction.setEnd(camera.zoom - .2f);
	}
}
