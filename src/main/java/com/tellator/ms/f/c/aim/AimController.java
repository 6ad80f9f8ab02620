/*
 * Turns the pointer and player positions into a facing direction for the tracked Sentry, and keeps
 * an aiming flag that an AimStateListener hears about. The constructor registers a gesture
 * listener and a touch listener on the game stage. update must be called each frame, and it
 * re-aims only when the pointer or the player has moved by a whole unit. setEnabled adds or
 * removes the touch listener, and turning it off stops aiming and movement.
 */
package com.tellator.ms.f.c.aim;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.tellator.ms.a.b.sentry.Sentry;
import com.tellator.ms.input.ActionKeyListener;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.common.Direction;

public class AimController{

	private float pointerX;
	private float pointerY;
	private float targetX;
	private float targetY;
	private float playerX;
	private float playerY;
	private float lastPlayerX;
	private float lastPlayerY;
	boolean aiming;
	private AimStateListener callback;
	/**
	 * Screen sizes are read once at construction, and screenHeight is the height rounded down to
	 * an even number: a height of 721 gives 720.
	 */
	private final int screenCenterX = Gdx.graphics.getWidth() / 2;
	private final int screenCenterY = Gdx.graphics.getHeight() / 2;
	private final int screenHeight = screenCenterY * 2;
	
	/**
	 * -1 marks that no pointer position has been stored yet, so the first update only records the
	 * position.
	 */
	private float lastPointerX = -1;
	private float lastPointerY = -1;
	boolean enabled = true;
	boolean tapEnabled = true;
	private final Vector3 targetVector = new Vector3();
	Sentry player;
	private CameraController cameraController;
	private Stage stage;
	private ActionKeyListener gestureListener;
	private InputListener inputListener;

	public AimController(Sentry trackedActor, CameraController camera) {
		this.player = trackedActor;
		cameraController = camera;
		stage = SandCatGame.getInstance().getStage();
		gestureListener = new AimGestureListener(this, player);
		stage.addListener(gestureListener);
		inputListener = new AimInputListener(this);
		stage.addListener(inputListener);

	}

	public void update() {
		if (enabled) {
			playerX = player.getX();
			playerY = player.getY();
			pointerX = Gdx.input.getX();
			// Flips the y axis so it grows upward, which matches the projected camera coordinates
			// that aimAtTarget compares against.
			pointerY = screenHeight - Gdx.input.getY();
			// The reference point sits 32 units to the right of and above the player's position.
			targetVector.set(playerX + 32f, playerY
					+ 32f, 0);
			if ((lastPointerX < 0 || lastPointerY < 0)) {
				lastPointerX = pointerX;
				lastPointerY = pointerY;
			} else {
				// Comparing truncated ints ignores sub-unit jitter: a move from 10.2 to 10.8 does
				// not re-aim.
				if (((int) lastPointerX != (int) pointerX)
						|| (int) lastPointerY != (int) pointerY
						|| (int) lastPlayerX != (int) playerX
						|| (int) lastPlayerY != (int) playerY) {
					if (!aiming)
						startAiming();
					aimAtTarget();
					lastPointerX = pointerX;
					lastPointerY = pointerY;
					lastPlayerX = playerX;
					lastPlayerY = playerY;
				}
			}

		}
	}

	public void setTapEnabled(boolean enabled) {
		tapEnabled = enabled;
	}

	public void setCallback(AimStateListener callback) {
		this.callback = callback;
	}

	protected void stopAiming() {
		if (aiming) {
			aiming = false;
			lastPointerX = pointerX;
			lastPointerY = pointerY;
			if (callback != null)
				callback.onAimChanged(aiming);
		}
	}

	public void setEnabled(boolean enabled) {
		if (!enabled) {
			if (aiming)
				stopAiming();
			if (player.isMoving()) {
				player.stopMoving();
			}
			// The touch listener is removed only when the controller is currently enabled, and
			// added back only when it is currently disabled, so these calls leave it on the stage
			// at most once.
			if (this.enabled)
				stage.removeListener(inputListener);
		} else {
			if (!this.enabled) {
				stage.addListener(inputListener);
				stopAiming();
			}
		}
		this.enabled = enabled;
		if (enabled) {
			
			// aiming can still be true here only when enable is called while the controller is
			// already enabled, and then the aim state is announced again.
			if (aiming)
				startAiming();
		}
	}

	protected void startAiming() {
		aiming = true;
		if (callback != null)
			callback.onAimChanged(aiming);
	}

	public ActionKeyListener getGestureListener() {
		return gestureListener;
	}

	protected void aimAtTarget() {
		Vector3 temp = cameraController.getCamera().project(
				targetVector);
		targetX = temp.x;
		targetY = temp.y;
		// atan2 gives radians, turned into degrees here; a pointer straight
		// above the reference point gives 90.
		Direction direction = Direction.fromAngle((float) Math.atan2(
				pointerY - targetY, pointerX - targetX)
				* MathUtils.radiansToDegrees);
		int dir = direction.ordinal();
		int curr = player.getFacing().ordinal();
		// Facing always follows the aim, but the movement direction turns only while the player
		// stands still.
		if (curr != dir) {
			player.setFacing(direction);
		}
		if (!player.isMoving() && player.getDirection().ordinal() != dir) {
			player.setDirection(direction);
		}

	}

}
