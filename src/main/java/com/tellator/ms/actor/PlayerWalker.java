/*
 * Moves a player unit in eight directions, eases its speed, slides it against obstacles and map
 * bounds, and sends its state over the network. Input code calls setDirection, startMoving and
 * stopMoving, which notify the DirectionListener list; each frame updateUnit follows the camera,
 * sends any scheduled state packet, eases speed, spawns footstep effects, moves through
 * moveInDirection and moveWithCollision, and ends a hit turn. A projectile hit can start a timed
 * turn in beginTurn; during it, direction and facing requests are held in savedDirection and
 * nextDirection and applied when turnTimer fires. nudgeDrag scales speed until SpeedResetTask
 * restores baseSpeed.
 */
package com.tellator.ms.actor;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Timer;
import com.tellator.ms.input.DirectionListener;
import com.tellator.ms.actor2.MultiAnimationActor;
import com.tellator.ms.animation.BobAnimation;
import com.tellator.ms.animation.KnockbackAnimation;
import com.tellator.ms.animation.SlowBobAnimation;
import com.tellator.ms.config.Projectile;
import com.tellator.ms.mapdecor.Obstacle;
import com.tellator.ms.multiplayer.PacketSender;
import com.tellator.ms.splash.GameGlobals;
import com.tellator.ms.hud.SessionScreen;
import com.tellator.sandcat.common.CountdownTimer;
import com.tellator.sandcat.common.Direction;
import com.tellator.sandcat.counter.StallCounter;
import com.tellator.sandcat.common.collection.ListenerList;

public class PlayerWalker extends Unit {
	/**
	 * Shared by every walker and filled by loadFootsteps; footstepFrames lists animation frames
	 * that place a footstep, and the X and Y arrays give its offset.
	 */
	private static int[] footstepsX, footstepsY, footstepFrames;

	/**
	 * Global switches read by getMoveDistance for every walker.
	 */
	public static boolean timeBasedSpeed = true;
	public static float speedMultiplier = 1f;
	protected Direction direction, savedDirection, nextDirection,
			lastSentDirection, lastSentFacing;
	private Interpolation interpolation;
	private OrthographicCamera camera;
	private CountdownTimer turnTimer;
	private float easeTime;
	private boolean attachedToSurface, moving, engaged, sneaking,
			alternateAnim, turning, onFootstepFrame, wasAlternateAnim,
			wasMoving, callbackPending, cameraAttached;
	/**
	 * Package-visible so SpeedResetTask can clear it when a boost ends.
	 */
	boolean boostActive;
	private Obstacle groundBlock;
	private PacketSender sender;
	private CountdownTimer cameraDelayTimer, callbackTimer;
	private Timer.Task speedResetTask;
	/**
	 * Last value passed to setSpeed, without any nudgeDrag multiplier; SpeedResetTask restores
	 * speed to it.
	 */
	float baseSpeed;
	public final Array<DirectionListener> listeners = new ListenerList();
	private final boolean collidable = true;
	private Direction attachDirection = Direction.NONE;
	private final StallCounter turnGate = new StallCounter(1);
	public float turnSpeed = 1;
	protected float speed = 1;
	private float normalSpeed = 1, altSpeed = 1;
	protected float easedSpeed = 1;
	protected boolean autoResume = true;
	/**
	 * Map bounds for moveWithCollision; all four at zero turns the bound check off.
	 */
	private float minX, minY, maxX, maxY;
	private boolean footstepsEnabled;

	public PlayerWalker(float x, float y, MultiAnimationActor renderer,
			int health) {
		super(x, y, renderer, health);

		// The bounds stay all zero without GameGlobals.session, and then moveWithCollision skips
		// its bound check. Otherwise they reach 96 past the mapInfo values on every side.
		SessionScreen session = GameGlobals.session;
		if (session != null) {
			minX = -96;
			minY = -96;
			maxX = session.mapInfo.getStat(1) + 96;
			maxY = session.mapInfo.getStat(2) + 96;
		}
		if (GameGlobals.session != null)
			footstepsEnabled =
					GameGlobals.session.mapInfo.getStat(0) == 1;

		setInterpolation(Interpolation.linear);
	}

	/**
	 * Must run before a walker with footsteps enabled moves, because updateUnit indexes these
	 * arrays.
	 */
	public static void loadFootsteps(JsonValue root) {
		JsonValue json = root.get("miscCharData");
		footstepsX = json.get("footstepsX").asIntArray();
		footstepsY = json.get("footstepsY").asIntArray();
		footstepFrames = json.get("footstepsFrames").asIntArray();
	}

	/**
	 * SentryState.interpolating is a static flag, so one walker's setInterpolation call turns
	 * easing on or off for every walker that has an interpolation.
	 */
	private boolean isInterpolating() {
		return SentryState.interpolating && interpolation != null;
	}

	@Override
	protected boolean canInteract() {
		return !turning && super.canInteract();
	}

	@Override
	protected boolean isActive() {
		return !turning && super.isActive();
	}

	/**
	 * The delay only counts when the timer is first created; later calls keep the first timer.
	 */
	public void attachCamera(OrthographicCamera camera, float delay) {
		if (cameraDelayTimer == null) cameraDelayTimer =
				new CountdownTimer(delay, true);
		cameraAttached = true;
		this.camera = camera;
	}

	public void setInterpolation(Interpolation interp) {
		interpolation = interp;
		SentryState.interpolating = interp != null;
	}

	/**
	 * The direction argument is read only for a diagonal walker, and the attached direction then
	 * becomes 180 degrees minus its angle. A straight walker attaches on its own direction, so
	 * startMoving refuses that direction while SentryState.lockedDirection is set.
	 */
	protected void attachTo(Obstacle groundBlock, Direction direction) {
		if (groundBlock != null) {
			Direction currentDirection = this.direction;
			if (currentDirection.isDiagonal()) {
				// attach to opposite direction
				attachDirection =
						Direction.fromAngle(180 - direction.getDegrees());
			} else {
				attachDirection = currentDirection;
				if (autoResume) stopMoving();
			}
		} else {
			attachDirection = Direction.NONE;
		}
	}

	public void sendState(PacketSender sender) {
		// Random coin: when true, the combined packet is sent even if only one of facing and
		// direction changed.
		boolean failed = MathUtils.randomBoolean();
		if (facing != lastSentFacing || direction != lastSentDirection) {
			// The single-field packet goes out only when exactly one of the two changed, since the
			// outer test already knows at least one did. Codes pair up by moving state: facing 8
			// or 16, direction 9 or 17.
			if (!failed
					&& (facing == lastSentFacing || direction == lastSentDirection)) {
				if (facing != lastSentFacing) { // update facing direction
					sender.sendIntArray(id, isMoving() ? 8 : 16,
							sender.getRemoteId(), (int) getX(), (int) getY(),
							facing.ordinal());
					lastSentFacing = facing;
				} else if (direction != lastSentDirection) { // update movement
																// direction
					sender.sendIntArray(id, isMoving() ? 9 : 17,
							sender.getRemoteId(), (int) getX(), (int) getY(),
							direction.ordinal());
					lastSentDirection = direction;
				}
			} else { // update both directions
				// If facing and direction match, one ordinal is sent (11 or 20); otherwise both
				// (12 or 21). Example: facing changed and coin true while moving gives code 12
				// with two ordinals.
				if (facing.ordinal() == direction.ordinal()) {
					sender.sendIntArray(id, isMoving() ? 11 : 20,
							sender.getRemoteId(), (int) getX(), (int) getY(),
							direction.ordinal());
				} else {
					sender.sendIntArray(id, isMoving() ? 12 : 21,
							sender.getRemoteId(), (int) getX(), (int) getY(),
							facing.ordinal(), direction.ordinal());
				}
				lastSentDirection = direction;
				lastSentFacing = facing;
			}
		} else { // no direction changed, send position only
			// Positions go out truncated to int in every packet.
			sender.sendIntArray(id, isMoving() ? 10 : 19,
					sender.getRemoteId(), (int) getX(), (int) getY());
		}
	}

	/**
	 * updateUnit calls sendState each time callbackTimer fires; the timer is created once and only
	 * its duration changes on later calls.
	 */
	public void scheduleCallback(PacketSender sender, float delay) {
		callbackPending = true;
		if (callbackTimer == null) {
			callbackTimer = new CountdownTimer();
			callbackTimer.looping = true;
		}
		callbackTimer.duration = delay;
		this.sender = sender;
	}

	@Override
	public void onMessage(Projectile projectile) {
		super.onMessage(projectile);

		if (!isDead()) {
			// The turn angle points away from the source. Example: owner 10 units straight east
			// gives atan2(0, 10) = 0, plus 180, so 180 degrees, toward the west.
			if (!SentryState.blocked && !isHit() && turnGate.tick(turnSpeed)) {
				float angle;
				if (projectile.owner != null) {
					angle =
							180f + MathUtils.radiansToDegrees
									* MathUtils.atan2(projectile.owner.getCenterY()
											- this.getCenterY(),
											projectile.owner.getCenterX()
													- getCenterX());
				} else {
					// Without an owner the vector runs from the projectile's position to this
					// unit's center, which already points away.
					angle =
							MathUtils.radiansToDegrees * MathUtils.atan2(getCenterY()
									- projectile.y, getCenterX()
									- projectile.x);
				}
				beginTurn(angle);
			}
		}
	}

	@Override
	public void setFacing(Direction direction, boolean sync) {
		// During a turn the requested facing is kept so updateUnit can apply it when the turn
		// ends.
		if (turning) nextDirection = direction;
		super.setFacing(direction, sync);
	}

	@Override
	public boolean canAct() {
		boolean acted = false;
		// Lazy start: direction takes the facing's position in Direction.values().
		if (direction == null) direction = Direction.values()[getFacing().ordinal()];

		if (super.canAct()) {
			if (!sneaking) {
				// A turn of 3 to 5 steps from prevFacing selects the alternate animation, which
				// also switches speed to altSpeed through setAlternateAnim; sneaking keeps the
				// mode set by setSneaking.
				int dist = direction.distance(prevFacing);
				if (dist <= 5 & dist >= 3)
					setAlternateAnim(true);
				else setAlternateAnim(false);
			}

			MultiAnimationActor actor = getRenderer();
			if (actor != null) {
				if (syncFacing) actor.setDirection(direction, prevFacing);
				// Animation slot 5 holds the movement bob; it is replaced only when the mode
				// changed, so the running animation is not restarted every call.
				if (moving && getMoveAnimation() != actor.getAnimation(5))
					actor.playAnimation(5, getMoveAnimation(), 0);
				// True only when the base check passed and a renderer exists.
				acted = true;
			}
		}
		return acted;
	}

	protected boolean isControllable() {
		return canInteract();
	}

	public void detachCamera() {
		cameraAttached = false;
		camera = null;
		if (cameraDelayTimer != null) cameraDelayTimer.elapsed = 0;
	}

	public Obstacle getGroundBlock() {
		return groundBlock;
	}

	protected Animation getMoveAnimation() {
		return alternateAnim ? BobAnimation.getInstance() : SlowBobAnimation
				.getSlowInstance();
	}

	public Direction getDirection() {
		return direction;
	}

	public float getCurrentSpeed() {
		return isInterpolating() ? easedSpeed : speed;
	}

	public float getNormalSpeed() {
		return normalSpeed;
	}

	public float getAltSpeed() {
		return altSpeed;
	}

	public boolean isMoving() {
		return moving;
	}

	public boolean isAlternateAnim() {
		return alternateAnim;
	}

	/**
	 * Outside the view plus a margin, the unit jumps to one of the four corners of that margin
	 * box. Example: camera.position.x = 500, camera.viewportWidth = 800 gives left = -92, right = 1028.
	 */
	protected void wrapToCameraEdge() {
		float x = getX();
		float y = getY();
		float left =
				camera.position.x - camera.viewportWidth * .5f - 128f - 64f;
		float bottom =
				camera.position.y - camera.viewportHeight * .5f - 128f - 64f;
		float right = camera.position.x + camera.viewportWidth * .5f + 128f;
		float top = camera.position.y + camera.viewportHeight * .5f + 128f;

		if (x < left | x > right | y > top | y < bottom) {
			if (MathUtils.randomBoolean()) {
				setX(left);
			} else {
				setX(right);
			}
			if (MathUtils.randomBoolean()) {
				setY(bottom);
			} else {
				setY(top);
			}
		}
	}

	/**
	 * Easing restarts at 0.05 of the 0.5 ramp, a ratio of 0.1; with linear interpolation that is
	 * 10% of speed.
	 */
	protected void resetEase() {
		easeTime = .05f;
	}

	public void startMoving() {
		// Already moving, a turn in progress or, under SentryState.lockedDirection, facing the
		// attached surface blocks the start.
		boolean canMove =
				!isMoving()
						&& isControllable()
						&& (!SentryState.lockedDirection || getDirection() != attachDirection);

		// During a turn the request is recorded so the unit keeps moving once the turn ends, even
		// when the start itself is refused.
		if (turning) wasMoving = true;
		if (canMove) {
			engaged = true;
			// Listeners hear onEnter before moving is set.
			for (int i = 0; i < listeners.size; i++)
				listeners.get(i).onEnter(this);
			moving = true;
			canAct();
			setOverlay(false);
		}
	}

	/**
	 * Only engaged is cleared; moving stays true, and with interpolation on updateUnit ramps speed
	 * down and calls clearMovingState when the factor reaches zero.
	 */
	public void stopMoving() {
		if (turning) wasMoving = false;
		if (engaged && isControllable() && !turning) {
			engaged = false;
			for (int i = 0; i < listeners.size; i++)
				listeners.get(i).onLeave(this);
		}
	}

	protected void clearMovingState() {
		moving = false;
		MultiAnimationActor actor = getRenderer();
		if (actor != null) {
			canAct();
			actor.playAnimation(5, null, 0);
		}
	}

	@Override
	public void die() {
		// The stop happens before super.die, and only for a unit that was still alive.
		if (!isDead()) stopMoving();

		super.die();
	}

	@Override
	public void revive() {
		super.revive();
		boostActive = false;
	}

	public void setDirection(Direction direction) {
		if (isControllable() && direction != Direction.NONE) {
			// While turning, the request waits in savedDirection and is applied when the turn
			// ends.
			if (turning) {
				savedDirection = direction;
			} else {
				if (this.direction != direction) {
					int size = listeners.size;
					for (int i = 0; i < size; i++)
						listeners.get(i).onDirectionChange(this, direction);
					// Turning onto the attached direction stops movement, so the walker does not
					// push into the surface it rests on.
					if (direction == attachDirection) stopMoving();
				}

				// A reversal restarts easing from its low value instead of keeping the current
				// speed.
				if (this.direction.isOpposite(direction)) resetEase();
				this.direction = direction;
				// Refreshes the alternate animation mode, speed and renderer direction for the new
				// direction.
				canAct();
			}
		}
	}

	@Override
	public void updateDistance() {
		super.updateDistance();

		detachCamera();
	}

	protected void setAlternateAnim(boolean alternateAnim) {
		this.alternateAnim = alternateAnim;
		if (alternateAnim)
			setSpeed(altSpeed);
		else setSpeed(normalSpeed);
	}

	public void setSneaking(boolean modifierDown) {
		sneaking = modifierDown;
		setAlternateAnim(modifierDown);
	}

	/**
	 * Only one boost runs at a time; a call during a boost does nothing.
	 */
	public void nudgeDrag(float multiplier, float duration) {
		if (!boostActive) {
			boostActive = true;
			if (speedResetTask == null)
				speedResetTask = new SpeedResetTask(this);
			// Needs GameGlobals.session to be set.
			GameGlobals.session.tasks.cancel(speedResetTask);
			GameGlobals.session.tasks.schedule(speedResetTask, duration);
			// canAct may call setSpeed, which resets speed, so the multiplier is applied after it.
			// Example: speed 2, multiplier 1.5 gives 3, and SpeedResetTask restores 2 after
			// duration seconds.
			canAct();
			speed *= multiplier;
		}
	}

	/**
	 * Returns true whenever the unit is alive and moving, even if the bounds or an obstacle
	 * stopped it.
	 */
	public boolean moveWithCollision(float deltaX, float deltaY) {
		boolean moved = false;
		if (!isDead() && moving) {
			moved = true;
			float currentX = getX(), currentY = getY(), collisionX =
					currentX + deltaX, collisionY = currentY + deltaY;

			// keep the unit inside the map boundaries
			if (maxX - minX > 0 && maxY - minY > 0) {
				float checkX = collisionX + getWidth() * .5f;
				float checkY = collisionY + getHeight() * .5f;

				// Only the outward part of a move is undone. Example: minX -96 and a proposed
				// center at -100 while moving left puts x back to currentX; moving right from
				// there is allowed.
				if (checkX < minX & deltaX < 0 | checkX > maxX & deltaX > 0) collisionX -= deltaX;
				if (checkY < minY & deltaY < 0 | checkY > maxY & deltaY > 0) collisionY -= deltaY;
			}

			if (SentryState.collisionEnabled && GameGlobals.session != null) {
				Rectangle rect = Rectangle.tmp;
				rect.set(getHitBounds());
				rect.y += deltaY;
				rect.x += deltaX;
				// The rectangle ends up centered on the unit's current center, so the deltas added
				// above do not shift it.
				rect.setCenter(getCenterX(), getCenterY());

				// feet stickiness
				rect.y += 5;
				rect.height -= 5;

				if (boundary != null) boundary.constrain(rect);

				Obstacle block =
						GameGlobals.session.getMapLayer().findObstacle(rect);
				if (block != null) { // is colliding
					float distX = 0, distY = 0;
					Direction collisionDirection = Direction.NONE;
					Direction blockDirection = Direction.NONE;

					// distances to the obstacle's edges on each axis
					boolean isXPositive = rect.x > block.x + block.width
							* .5f;
					if (isXPositive)
						distX = block.x + block.width - rect.x;
					else distX = block.x - (rect.x + rect.width);

					boolean isYPositive =
							rect.y > block.y + block.height * .5f;
					if (isYPositive)
						distY = block.y + block.height - rect.y;
					else distY = block.y - (rect.y + rect.height);

					rect.y -= deltaY;
					rect.x -= deltaX;

					// correct collision position
					if (Math.abs(Math.abs(distX - distY) < 0.001f ? 0 : distX) < Math.abs(distY)) {
						if (isXPositive) {
							collisionDirection = Direction.EAST;
							collisionX = block.x + block.width;
						} else {
							collisionDirection = Direction.WEST;
							collisionX = block.x - rect.width;
						}

						blockDirection =
								deltaY < 0 ? Direction.SOUTH : Direction.NORTH;
						// Adds back the offset between the hit rectangle and the unit's origin,
						// truncated to int.
						collisionX = (int) (collisionX - (rect.x - getX()));
					} else {
						if (isYPositive) {
							collisionDirection = Direction.NORTH;
							collisionY = block.y + block.height;
						} else {
							collisionDirection = Direction.SOUTH;
							collisionY = block.y - rect.height;
						}

						blockDirection = deltaX < 0 ? Direction.WEST : Direction.EAST;
						collisionY = (int) (collisionY - (rect.y - getY()));
					}

					// Attachment changes only on first contact and on leaving, not on every frame
					// spent touching.
					if (!attachedToSurface) {
						groundBlock = block;
						attachTo(block, collisionDirection);
						attachedToSurface = true;
					}
				} else {
					if (attachedToSurface) {
						groundBlock = null;
						attachedToSurface = false;
						attachTo(null, null);
					}
				}
			}

			setPosition(collisionX, collisionY);
		}
		return moved;
	}

	@Override
	public void updateUnit(float delta) {
		super.updateUnit(delta);

		float currentSpeed;
		// Order each frame: camera, scheduled packet, easing, footsteps, movement, then turn end.
		if (cameraAttached) updateCamera(delta);

		if (callbackPending) {
			if (callbackTimer.update(delta)) sendState(sender);
		}

		if (isMoving()) {
			if (isInterpolating()) {
				// easeTime rises at 1 per second while engaged and falls at 3.5 per second
				// otherwise, within 0 to 0.5. Example: from 0.05, 0.2 seconds engaged gives 0.25,
				// ratio 0.5, so linear easing gives easedSpeed = speed * 0.5; falling from 0.5
				// takes about 0.14 seconds.
				easeTime =
						MathUtils.clamp(easeTime + delta
								* (engaged ? 1 : -3.5f), 0, .5f);
				float ratio = easeTime / .5f;
				currentSpeed = interpolation.apply(ratio);
				easedSpeed = speed * currentSpeed;
				getRenderer().setSpeedScale(5, easedSpeed * 0.75f);
				scale *= currentSpeed;
				if (!engaged && currentSpeed == 0) clearMovingState();
			}

			MultiAnimationActor actor = getRenderer();

			// draw footsteps
			if (footstepsEnabled && painter != null) {
				int animOffset = actor.getOffset(5);
				boolean isFootstepFrame = false;
				int[] a = footstepFrames;
				// Finds the index i of the current frame in footstepFrames and indexes the offset
				// arrays with i plus the frame. Example: frames {2, 6} at frame 6 give index 7.
				for (int i = 0, l = a.length; i < l; i++) {
					if (animOffset == a[i]) {
						isFootstepFrame = true;
						animOffset = i + animOffset;
						break;
					}
				}

				// An effect spawns only when a footstep frame is entered, not on every tick spent
				// on it.
				if (isFootstepFrame && !onFootstepFrame) {
					boolean flipped = actor.isReversed();
					int fx = footstepsX[animOffset], fy =
							footstepsY[animOffset];
					float fmx = fx * 2f;
					// Offsets are doubled, and a reversed sprite mirrors x within 64 units.
					// Example: fx 10 gives 20, or 44 when reversed.
					float x = flipped ? 64f - fmx : fmx;
					float y = fy * 2f;

					x += getX();
					y += getY();
					painter.spawnEffect(5, x, y, 0);
				}
				onFootstepFrame = isFootstepFrame;
			}

			moveInDirection(delta);
			updatePolygon();
		} else {
			resetEase();
		}

		// When the 0.7 second turn timer fires, the held direction, facing, animation mode and
		// moving state are restored.
		if (turning && turnTimer.update(delta)) {
			turning = false;
			if (!wasMoving) stopMoving();
			setAlternateAnim(wasAlternateAnim);
			Direction[] dirs = Direction.values();
			setDirection(dirs[savedDirection.ordinal()]);
			setFacing(dirs[nextDirection.ordinal()]);
			resetEase();
		}
	}

	/**
	 * Always false here, so beginTurn turns only in a subclass that overrides this.
	 */
	protected boolean rotateFacing(float angle) {
		return false;
	}

	/**
	 * Distance is 0.75 * 60 * delta * speedMultiplier * current speed. Example: delta 1/60, speed
	 * 2 and multiplier 1 give 1.5; without timeBasedSpeed it is 0.75 * speed per call.
	 */
	public float getMoveDistance(float delta) {
		float timeNorm = .75f;
		if (timeBasedSpeed) timeNorm *= 60f * delta;
		return speedMultiplier * timeNorm * getCurrentSpeed();
	}

	protected void moveInDirection(float delta) {
		if (isControllable()) {
			float moveDistance = getMoveDistance(delta);

			// Diagonals move the full distance on both axes; NONE matches no case and does not
			// move.
			switch (getDirection()) {
			case WEST: moveWithCollision(-moveDistance, 0); break;
			case SOUTH: moveWithCollision(0, -moveDistance); break;
			case EAST: moveWithCollision(moveDistance, 0); break;
			case NORTH: moveWithCollision(0, moveDistance); break;
			case NORTHEAST:
				moveWithCollision(moveDistance, moveDistance);
				break;
			case NORTHWEST:
				moveWithCollision(-moveDistance, moveDistance);
				break;
			case SOUTHWEST:
				moveWithCollision(-moveDistance, -moveDistance);
				break;
			case SOUTHEAST:
				moveWithCollision(moveDistance, -moveDistance);
				break;
			}
		}
	}

	protected void beginTurn(float angle) {
		if (rotateFacing(angle)) {
			boolean isSameSide;
			if (turnTimer == null) {
				turnTimer = new CountdownTimer(0.7f, true);
			}
			turnTimer.elapsed = 0;
			Direction[] dirs = Direction.values();
			// The current direction and facing are kept by position in Direction.values() and
			// restored when the turn ends.
			savedDirection = dirs[direction.ordinal()];
			nextDirection = dirs[facing.ordinal()];
			Direction dir = Direction.fromAngle(angle);
			// Applied before turning is set, so this direction takes effect at once instead of
			// being held.
			setDirection(dir);
			wasMoving = isMoving();
			if (!wasMoving) startMoving();
			isSameSide =
					MultiAnimationActor.isWestSide(facing) == MultiAnimationActor
							.isWestSide(dir);

			MultiAnimationActor actor = getRenderer();
			if (actor != null) actor.playAnimationFrom(2, KnockbackAnimation.getInstance(), 0, isSameSide);
			resetEase();
			wasAlternateAnim = isAlternateAnim();
			// The turn always uses the alternate mode and speed; the previous mode comes back when
			// the turn ends.
			setAlternateAnim(true);
			turning = true;
		}
	}

	public void setSpeed(float speed) {
		baseSpeed = speed;
		this.speed = speed;
	}

	public void setNormalSpeed(float normalSpeed) {
		this.normalSpeed = normalSpeed;
		// Also resets altSpeed to 55% of normal. Example: 2 gives 1.1; call setAltSpeed afterwards
		// to override it.
		this.altSpeed = normalSpeed * .55f;
		if (!alternateAnim) setSpeed(normalSpeed);
	}

	public void setAltSpeed(float runningSpeed) {
		this.altSpeed = runningSpeed;
		if (alternateAnim) setSpeed(runningSpeed);
	}

	protected boolean updateCamera(float delta) {
		// Does nothing until the delay timer set in attachCamera fires.
		if (!cameraDelayTimer.update(delta)) return false;
		wrapToCameraEdge();
		return true;
	}

	/**
	 * Whether the renderer follows the walker's direction and facing in canAct.
	 */
	protected boolean syncFacing = true;

	/**
	 * Optional limit for the walker's moves, checked before obstacles; null for none.
	 */
	public Boundary boundary;

	/**
	 * Product of the ease factors applied while the walker eases its speed.
	 */
	protected float scale = 1f;

	/**
	 * True while the walker is in the middle of a turn started by a hit.
	 */
	public boolean isTurning() {
		return turning;
	}
}
