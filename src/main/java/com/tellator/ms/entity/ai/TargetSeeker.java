/*
 * Steering agent that chases a target unit or a queue of pooled waypoints, where index 0 is the
 * active one and new waypoints are inserted at the front. Each onPostMove steers toward the front
 * waypoint or toward targetPos, which updatePath computes with a lead on moving targets and
 * optional grid snapping plus per-agent jitter. On ticks when the retarget countdown fires, it
 * adopts the world's host as target, tries to fire when in sight, re-plans on a random interval if
 * hasMoved reports movement, and re-aims the facing once the heading changes by more than
 * turnThreshold.
 */
package com.tellator.ms.entity.ai;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.tellator.ms.splash.GameGlobals;
import com.tellator.ms.actor.PlayerWalker;
import com.tellator.ms.actor.Unit;
import com.tellator.ms.animation.PhantomAnimation;
import com.tellator.ms.game.actor.particle.Particle;
import com.tellator.ms.mapdecor.Obstacle;
import com.tellator.sandcat.common.CountdownTimer;
import com.tellator.sandcat.common.Direction;
import com.tellator.sandcat.common.Geometry;
import com.tellator.sandcat.common.JitterAction;

public class TargetSeeker extends SteerAgent {
    private boolean wasFired;
    /**
     * recheckTimer accumulates elapsed time until it reaches recheckInterval, which is redrawn
     * from randomRetargetDelay (0.1 to 1) each time it is reached.
     */
    private float recheckTimer;
    private float recheckInterval;
    private float angleError;
    /**
     * targetHeading is the latest 0..359 heading toward the steering point; lastHeading is the one
     * faceHeading last applied.
     */
    private float targetHeading;
    private float lastHeading;

    /**
     * lookAhead is how far ahead of a moving target updatePath aims; sightAngle is set by
     * isInSight for computeSideOffset.
     */
    private float
            lookAhead,
            sightAngle;

    protected boolean engaged;

    private Rectangle searchBounds;

    public boolean coneEnabled;

    public TargetSeeker() {
        // Rolls this agent's jitter once at construction.
        rollJitter();
    }

    /**
     * Offset for one axis: -25 times the combined speed of target and walker parent, scaled by cos
     * (flag true) or sin of sightAngle. Example: target speed 2 heading 0 degrees, parent stopped:
     * sightAngle is 180, so x gives -50 * -1 = 50 and y gives 0.
     */
    private float computeSideOffset(boolean flag) {
        if (!(target instanceof PlayerWalker))
            return 0;

        PlayerWalker tgt = (PlayerWalker) target;
        PlayerWalker pw = parent instanceof PlayerWalker ? (PlayerWalker) parent : null;

        // A stationary target gives no offset even when the parent itself is moving.
        if (!tgt.isMoving())
            return 0;

        float offset = tgt.getCurrentSpeed() * -25;

        if (pw != null)
            offset += pw.getCurrentSpeed() * -25;

        float w = flag ? MathUtils.cosDeg(sightAngle) : MathUtils.sinDeg(sightAngle);
        offset *= w;

        return offset;
    }

    // Angle in degrees (0..360) of the line from one point to the other.
    protected int headingBetween(Vector2 from, Vector2 to) {
        float angle = MathUtils.atan2(to.y - from.y, to.x - from.x) * MathUtils.radiansToDegrees;
        // Negative atan2 results are wrapped, e.g. -90 becomes 270; the int cast truncates, so
        // 359.7 gives 359.
        return (int) (angle < 0 ? angle + 360 : angle);
    }

    public void addWaypoint(float x, float y, boolean isRelative) {
        Vector2 waypos = Pools.obtain(Vector2.class);

        // Inserting at index 0 makes the new waypoint the active one; since size is then at least
        // 1, setWaypoint takes its update branch and does not call back here.
        waypoints.insert(0, waypos);
        setWaypoint(0, x, y, isRelative);

        if (!owner.isMoving()) {
            owner.startMoving();
        }
    }

    /**
     * The vector goes back to the pool, so callers must not keep a reference to it.
     */
    protected void removeWaypoint(int idx) {
        Pools.free(waypoints.removeIndex(idx));
    }

    public void setWaypoint(int idx, float x, float y, boolean isRelative) {
        // An index past the end does not append at that index; it inserts a new front waypoint
        // instead.
        if (waypoints.size <= idx) {
            addWaypoint(x, y, isRelative);
        } else {
            Vector2 waypos = waypoints.get(idx);

            // Relative coordinates are offset by the agent's current position.
            if (isRelative) {
                Vector2 playerPos = getPosition();
                x += playerPos.x;
                y += playerPos.y;
            }

            waypos.set(x, y);
            retargetTimer.elapsed = retargetTimer.duration;

            moveToWaypoint();
            updateDistance();
        }
    }

    @Override
    public void setTarget(Unit target) {
        super.setTarget(target);
        // Re-plans immediately so targetPos reflects the new target.
        updatePath();
    }

    private final CountdownTimer retargetTimer = new CountdownTimer(0f, true);
    /**
     * Minimum heading change, in degrees, before faceHeading is called again.
     */
    protected int turnThreshold = 20;

    protected final Array<Vector2> waypoints = new Array<Vector2>();
    private final Vector2 targetPos = new Vector2(), lastTargetPos = new Vector2(),
                                lastTargetAim = new Vector2(), lastOwnPos = new Vector2();
    protected float engageRange = 15;

    /**
     * With no obstacle or no target, drops the front waypoint only if another one remains, then
     * re-plans. Otherwise it turns perpendicular to the blocked direction, toward the side where
     * the target lies; directions other than the four listed are ignored.
     */
    public void avoidObstacle(Obstacle o, Direction direction) {
        if (o == null || target == null) {
            if (waypoints.size > 1)
                removeWaypoint(0);

            updatePath();
            return;
        }

        switch (direction) {
            case EAST:
            case WEST:
                // pick the vertical side of the obstacle the target is on
                if (target.getCenterY() > o.y + o.height * .5f)
                    owner.setDirection(Direction.NORTH);
                else
                    owner.setDirection(Direction.SOUTH);

                break;

            case NORTH:
            case SOUTH:
                // pick the horizontal side of the obstacle the target is on
                if (target.getCenterX() > o.x + (o.width * .5f))
                    owner.setDirection(Direction.EAST);
                else
                    owner.setDirection(Direction.WEST);

                break;

        }
    }

    protected boolean smoothPath = true;
    /**
     * faceHeading does nothing when both of these are false.
     */
    protected boolean driveFacing = true, driveTurret = true;
    private final Vector2 lastPathPos = new Vector2(), lastPathTarget = new Vector2();

    @Override
    public void onPostMove(float elapsed) {
        super.onPostMove(elapsed);

        // A waypoint is dropped only after the owner has stayed stopped long enough for
        // waypointTimer to fire; any movement resets that wait.
        if (waypoints.size > 0 && !owner.isMoving()) {
            if (waypointTimer.update(elapsed))
                removeWaypoint(0);
        } else
            waypointTimer.elapsed = 0;

        if (waypoints.size > 0) {
            moveToWaypoint();
        } else if (target != null)
            moveTo(targetPos.x, targetPos.y);

        float x2 = getX2(), y2 = getY2();
        Vector2 playerPos = getPosition();

        if (parent != null) {
            playerPos.x = parent.getCenterX();
            playerPos.y = parent.getCenterY();
        }

        // The rest of this method runs only on ticks where retargetTimer.update returns true.
        if (!tickRetarget(elapsed))
            return;

        // The countdown is restarted by hand after it fires.
        retargetTimer.elapsed = 0;

        if (waypoints.size > 0 || target != null) {

            // While a waypoint or target exists, fireTimer periodically restarts an owner that has
            // stopped.
            if (fireTimer.update(elapsed) && !owner.isMoving())
                owner.startMoving();

        }

        if (world != null) {
            Unit tgt = world.getHost();

            if (tgt != null && target == null) {
                setTarget(tgt);
            }
        }

        if (!isActive2()) {
            // A dead target triggers a search for the nearest unit, after which target is cleared
            // and the tick ends early.
            if (target != null && target.isDead()) {
                retargetNearest();
                target = null;
                return;
            }

            updateDistance();

            if (isInSight())
                tryFire();

            if (target != null) {
                lastTargetPos.set(target.getCenterX(), target.getCenterY());

                // Paths are recomputed only every random recheckInterval, and then only if
                // hasMoved detects a shift of more than 5 units.
                if (recheckTimer >= recheckInterval) {
                    recheckInterval = randomRetargetDelay();
                    recheckTimer = 0;

                    if (hasMoved()) {
                        updatePath();
                    }
                } else {
                    recheckTimer += elapsed;
                }
            }

            // The heading is updated only off ground blocks, and only with several waypoints
            // queued or the target beyond engageRange.
            if (owner.getGroundBlock() == null && (waypoints.size > 1 || getDistance() > engageRange)) {
                targetHeading = headingBetween(playerPos, Geometry.tmp.set(x2, y2));

                // The difference is not wrapped: from 90, a new heading of 105 is ignored but 115
                // turns; 355 against 5 counts as 350.
                if (Math.abs(targetHeading - lastHeading) > turnThreshold) {
                    lastHeading = targetHeading;
                    faceHeading();
                }

                angleError = angleDelta();
            }
        }

        // Reached on every retarget tick that does not end early.
        engaged = true;
    }

    @Override
    public void setOwner(Unit value) {
        super.setOwner(value);

        // A Particle owner also becomes the world that tryFire and getTargets depend on.
        if (value instanceof Particle)
            world = (Particle) value;

        if (autoFire && !owner.isMoving())
            owner.startMoving();
    }

    /**
     * 0.0013 per active particle; a PlayerWalker parent moving at speed 1.5 or more is capped at
     * 0.05. Example: 100 particles gives 0.13, or 0.05 when fast.
     */
    protected float retargetInterval() {
        if (!(parent instanceof PlayerWalker))
            return Particle.getActiveParticles().size * 0.0013f;

        PlayerWalker pw = (PlayerWalker) parent;

        return pw.getCurrentSpeed() >= 1.5f ? Math.min(Particle.getActiveParticles().size *
                0.0013f, 0.05f) : Particle.getActiveParticles().size * 0.0013f;
    }

    protected boolean tickRetarget(float elapsed) {
        // The duration is refreshed before each update so it tracks the current particle count.
        retargetTimer.duration = retargetInterval();

        return retargetTimer.update(elapsed);
    }

    public void setLookAhead(float value) {
        lookAhead = value;

        // A positive look-ahead restarts the recheck cycle with a fresh random interval.
        if (lookAhead > 0) {
            recheckInterval = randomRetargetDelay();
            recheckTimer = 0;
        }
    }

    protected Particle world;
    /**
     * Grid cell size from the last smoothed updatePath.
     */
    protected float offsetScale;
    protected float jitterX, jitterY;

    @Override
    public void rollJitter() {
        // MathUtils.random(int) returns an integer in 0..45 inclusive.
        jitterX = MathUtils.random(45);
        jitterY = MathUtils.random(45);
    }

    /**
     * One callback instance is reused for every delayed restart.
     */
    private Runnable fireCallback = new FireCallback(this);

    private final CountdownTimer
            fireTimer = new JitterAction(1, 0.2f,  true),
            waypointTimer = new JitterAction(2, 0.2f, true);

    protected boolean isDirectTargeting() {
        return target != null && waypoints.size == 0;
    }

    public void faceHeading() {
        if (owner == null || (!driveFacing && !driveTurret))
            return;

        // The cast requires parent to be a PlayerWalker.
        PlayerWalker playerWalker = (PlayerWalker) parent;
        Direction dir = Direction.NONE;
        float heading = lastHeading;

        if (heading < 0)
            heading += 360;
        if (dir == Direction.NONE)
            dir = Direction.fromAngle((int) heading);
        if (driveFacing) playerWalker.setFacing(dir, reversed);
        if (driveTurret) playerWalker.setDirection(dir);
    }

    protected void moveToWaypoint() {
        // Array.first throws on an empty array, so callers check that waypoints is not empty.
        Vector2 waypos = waypoints.first();
        moveTo(waypos.x, waypos.y);
    }

    protected boolean reversed;
    protected boolean autoFire = true;

    /**
     * Fires only with a target, a world and no waypoints, and only while the world is not
     * activated. Half the time it also stops the world and posts fireCallback after frameCount *
     * frameDuration, e.g. 8 frames at 0.1 gives 0.8. With waypoints or no target, it instead
     * consumes the front waypoint and stops the owner once none remain.
     */
    public void tryFire() {
        if (target != null && world != null && waypoints.size == 0) {
            if (!world.isActivated()) {
                if (MathUtils.randomBoolean()) {
                    PhantomAnimation phantom = PhantomAnimation.getInstance();
                    float frameDuration = phantom.getFrameDuration();
                    world.postRunnable(fireCallback, phantom.getFrameCount() * frameDuration);
                    world.stopMoving();
                }

                world.fireEvent();
                wasFired = false;
            }
        } else {
            if (waypoints.size > 0)
                removeWaypoint(0);

            if (waypoints.size > 0)
                updateIndicator();

            if (waypoints.size == 0 && owner.isMoving())
                owner.stopMoving();
        }
    }

    /**
     * Linear scan for the closest unit other than the parent; units 1,000,000 or more away are
     * never chosen, and on ties the earlier unit wins. When nothing is found, setActive(true) is
     * called instead.
     */
    public void retargetNearest() {
        Array<Unit> units = getTargets();
        Unit closest = null;
        float smallest = 1000000;
        Vector2 playerPos = getPosition();

        for (Unit target : units) {
            float dist;
            if (target == parent || (dist = Vector2.dst(playerPos.x,
                            playerPos.y, target.getCenterX(), target.getCenterY())) >= smallest)
                continue;

            closest = target;
            smallest = dist;
        }

        if (closest != null)
            setTarget(closest);
        else setActive(true);
    }

    public void updatePath() {
        if (target != null) {
            Vector2 dest = targetPos;
            dest.x = target.getCenterX();
            dest.y = target.getCenterY();
            lastPathTarget.set(dest);

            if (parent instanceof PlayerWalker && target instanceof PlayerWalker) {
                PlayerWalker pw = (PlayerWalker) parent;
                PlayerWalker other = (PlayerWalker) target;

                // Lead is applied only with positive lookAhead, a moving target, and directions
                // that are not opposite. Example: target heading 90, lookAhead 30 adds 30 to
                // dest.y.
                if (lookAhead > 0 && !pw.getDirection()
                        .isOpposite(other.getDirection()) && other.isMoving()) {

                    float degrees = other.getDirection().getDegrees();

                    dest.x += (MathUtils.cosDeg(degrees)) * lookAhead;
                    dest.y += (MathUtils.sinDeg(degrees)) * lookAhead;
                }
            }

            // snap the destination to a coarse grid and add this agent's jitter
            if (smoothPath && getDistance() > 20) {
                // Cell size is half the distance, capped at 100. Example: distance 60 gives cell
                // 30; x 95 becomes (int)(95/30) = 3, so 90, plus jitter 20 * 30 * 0.033 = 19.8,
                // giving 109.8. Truncation moves negative coordinates toward zero.
                offsetScale = Math.min(getDistance() * 0.5f, 100.0f);
                float scale = 1.0f / offsetScale;
                dest.x = (int) (dest.x * scale);
                dest.y = (int) (dest.y * scale);
                dest.x *= offsetScale;
                dest.y *= offsetScale;
                dest.x += jitterX * offsetScale * 0.033f;
                dest.y += jitterY * offsetScale * 0.033f;
            }

            // Snapshots that hasMoved compares against on later ticks.
            lastPathPos.set(lastPathTarget);
            lastOwnPos.set(getPosition());
            lastTargetAim.set(lastTargetPos);
            updateIndicator();
        }
    }

    public boolean isInSight() {
        // With waypoints queued or no target, sight falls back to a distance of 16 or less.
        if (waypoints.size != 0 || target == null)
            return getDistance() <= 16;

        if (coneEnabled) {
            // The cone mode requires the target to be a PlayerWalker.
            PlayerWalker tplayerWalker = (PlayerWalker) target;
            sightAngle = 180 - tplayerWalker.getDirection().getDegrees();

            if (searchBounds == null)
                searchBounds = new Rectangle();

            // shift the target's bounds along its heading, scaled by speed
            Rectangle bo = target.getHitBounds();
            searchBounds.x = bo.x + computeSideOffset(true);
            searchBounds.y = bo.y + computeSideOffset(false);
            searchBounds.width = bo.width;
            searchBounds.height = bo.height;
        }

        // parent must be non-null here.
        return parent.getHitBounds().overlaps(coneEnabled ? searchBounds : target.getHitBounds());
    }

    protected Array<Unit> getTargets() {
        // Searches active particles once the world has finished, otherwise pending ones.
        return world != null && world.isFinished() ? Particle.getActiveParticles() :
                Particle.getPendingParticles();
    }

    protected float randomRetargetDelay() {
        return MathUtils.random(0.1f, 1);
    }

    /**
     * Static, so one scratch vector is shared by every seeker.
     */
    private static final Vector2 scratchPos = new Vector2();

    /**
     * Returns early with no session or nothing to follow; otherwise clears the session and records
     * the parent's center.
     */
    protected void updateIndicator() {
        if (GameGlobals.session == null || (waypoints.size == 0 && target == null))
            return;

        GameGlobals.session.clear();
        scratchPos.set(parent.getCenterX(), parent.getCenterY());
    }

    /**
     * Both angles are folded by subtracting 180 when above 180, so opposite headings count as
     * aligned. Example: target 270 gives 90, facing 90 gives turret 270 and then 90, so the delta
     * is 0.
     */
    protected float angleDelta() {
        if (parent == null) return 0;
        float targetAngle = targetHeading;
        float turretAngle = 360 - parent.getFacing().getDegrees();
        if (targetAngle > 180) targetAngle -= 180;
        if (turretAngle > 180) turretAngle -= 180;
        return Math.abs(targetAngle - turretAngle);
    }

    public float getAngleError() {
        return angleError;
    }

    public Unit getTarget() {
        return target;
    }

    /**
     * Direct targeting compares the target position saved at the last updatePath with its latest
     * per-tick position; otherwise it compares the path snapshots. The agent's own move since the
     * last path also counts. Any axis change over 5 units returns true.
     */
    protected boolean hasMoved() {
        Vector2 pos1, pos2;

        if (isDirectTargeting()) {
            pos1 = lastTargetAim;
            pos2 = lastTargetPos;
        } else {
            pos1 = lastPathPos;
            pos2 = lastPathTarget;
        }

        Vector2 tpos = Geometry.tmp.set(pos2).sub(pos1);
        Vector2 pos = getPosition();
        Vector2 ppos = lastOwnPos;

        return Math.abs(tpos.x) > 5 || Math.abs(tpos.y) > 5 || Math.abs(pos.x - ppos.x) > 5 || Math.abs(pos.y - ppos.y) > 5;
    }
}
