/*
 * Drives a Sentry after active Particles. With no target and no waypoints, it either locks the
 * nearest particle on attackTimer ticks or, on scanTimer ticks while stopped, adds a random
 * waypoint within scatterRadius or turns its facing up to two steps. With a direct target, it
 * fires or toggles shots on a cooldown while closer than the current action's length (capped at
 * 140), pausing movement on burstTimer ticks and otherwise moving in. updatePath refreshes
 * strikeReady, which gates firing, and every new waypoint ends a running shot and restarts the
 * cooldown.
 */
package com.tellator.ms.entity.ai;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.tellator.ms.config.Level;
import com.tellator.ms.config.Projectile;
import com.tellator.ms.actor.Unit;
import com.tellator.ms.a.b.sentry.Sentry;
import com.tellator.ms.game.actor.particle.Particle;
import com.tellator.ms.splash.GameGlobals;
import com.tellator.sandcat.common.CountdownTimer;
import com.tellator.sandcat.common.Direction;
import com.tellator.sandcat.common.JitterAction;
import com.tellator.sandcat.counter.StallCounter;

/**
 * Particle hunter that drives a Sentry. It picks targets, roams or turns while idle, and
 * fires while in strike range.
 */
public class Hunter extends TargetSeeker {
	private boolean pursuing;
	private Sentry mount;
	private boolean strikeReady;
	private float speed, heading;
	private boolean inRange;
	public float scatterRadius = 100;
	/**
	 * Decides between driving to a random spot and turning in place during idle scans.
	 */
	private StallCounter burstRoll = new StallCounter(3);
	private final float engageDistance = 25f;
	public Array targets;

	private final CountdownTimer scanTimer, cooldownTimer, attackTimer, burstTimer;

	@SuppressWarnings("unchecked")
	public Hunter(){
		this.smoothPath = false;
		this.targets = Particle.getActiveParticles();
		this.turnThreshold = 10;
		this.setLookAhead(0);
		this.engageRange = 0;
		scanTimer = new JitterAction(0.7f, 0.4f, true);
		this.attackTimer = new CountdownTimer(0, true);
		burstTimer = new JitterAction(0.1f, 0.25f, false);
		cooldownTimer = new CountdownTimer();
		cooldownTimer.looping = true;
		this.autoFire = false;
	}
	/**
	 * Delay between fire decisions, 0.8–1 s.
	 */
	private float randomCooldown(){
		return MathUtils.random(0.8f, 1);
	}
	@Override
	public void addWaypoint(float x, float y, boolean iterate){
		super.addWaypoint(x, y, iterate);
		if(mount.isShooting()){
			mount.endShot();
		}
		// A new waypoint restarts the cooldown, so a shot cannot follow a course change at once.
		cooldownTimer.elapsed = 0;
	}
	@Override
	public void setTarget(Unit target){
		super.setTarget(target);
		cooldownTimer.duration = this.randomCooldown();
	}
	@Override
	public void onMessage(Projectile object) {
		super.onMessage(object);
		// Being hit triggers a new waypoint computed from the bearing to the current target.
		aimAtTarget();
	}
	@Override
	public void onPostMove(float delta){
		Particle n = null;
		boolean flag = false;
		Particle lastActive = null;
		float lastDistance = 0, distance = 0;
		
		Vector2 p = getPosition();
		// active is cleared every frame; nothing in this method sets it again.
		setActive(false);
		if(target==null&&this.waypoints.size==0){
			
			// pick a particle as target if there are any
			if(targets!=null&&targets.size>0&&this.attackTimer.tick(delta)){
				attackTimer.duration = MathUtils.random(0.05f, 0.4f);
				for(int i=0; i<this.targets.size; i++){
					n = (Particle)targets.get(i);
					distance = Vector2.dst(p.x, p.y, n.getCenterX(), n.getCenterY());
					// Linear scan that keeps the particle with the smallest center distance; on
					// equal distances the earlier entry wins.
					if(lastActive==null||distance<lastDistance){
						lastActive = n;
						lastDistance = distance;
					}
				}
				if(lastActive!=null){
					this.setTarget(lastActive);
				}
			} else if(scanTimer.tick(delta)){
				if(!owner.isMoving()){
					
					// drive somewhere random
					if(this.burstRoll.tick(0.5f)){
						float f = Math.abs(scatterRadius);
						this.addWaypoint(MathUtils.random(-f, f), 
								MathUtils.random(-f, f), true);
					} else {
						// turn somewhere else
						int i = parent.getFacing().ordinal();
						int d;
						// 75% of turns move one step at most; the rest may move two.
						if(MathUtils.randomBoolean(0.75f)){
							d = MathUtils.random(-1,  1);
						} else {
							d = MathUtils.random(-2,  2);
						}
						i+=d;
						// Wraps the ordinal into the 8 directions, e.g. 7 + 2 = 9 becomes 1.
						if(i<0){
							i+=8;
						}
						if(i>7){
							i-=8;
						}
						Direction d1 = Direction.values()[i];
						owner.setDirection(d1);
						owner.setFacing(d1, true);
					}
				}
			}
		} else {
			if(isDirectTargeting()){
				
				driveFacing = true;
				
				// e.g. with an action length of 200, the cap makes 140 the distance that counts as
				// close.
				if(this.getDistance()<Math.min(mount.getCurrentAction().length, 140)){
					flag = true;
				}
				
				if(flag){
					if(strikeReady){
						if(cooldownTimer.tick(delta)){
							// An active action toggles a held shot: it starts one when idle and
							// ends it otherwise; an inactive action fires a single event, and only
							// when idle.
							boolean shot = mount.getCurrentAction().active;
							if(shot){
								if(mount.isIdle()){
									mount.startShooting();
								} else {
									mount.endShot();
								}
							} else {
								if(mount.isIdle()){
									mount.fireEvent();
								}
							}
							cooldownTimer.duration = this.randomCooldown();
						}
					} else {
						if(mount.isShooting()){
							mount.endShot();
						}
					}
					if(burstTimer.tick(delta)){
						// Sets the cooldown 0.05–0.2 s short of expiry, so the next fire decision
						// comes soon after stopping.
						cooldownTimer.elapsed = cooldownTimer.duration-MathUtils.random(0.2f, 0.05f);
						owner.stopMoving();
					}
				} else {
					burstTimer.elapsed = 0;
					if(!owner.isMoving()){
						owner.startMoving();
					}
				}
				inRange = flag;
			}
		}
			
		super.onPostMove(delta);
	}
	@Override
	public void setOwner(Unit parent) {
		if(parent instanceof Sentry){
			this.mount = (Sentry)parent;
		} else {
			// mount is used without null checks, so the owner must be a Sentry.
			this.mount = null;
		}
		super.setOwner(parent);
		
		// With no waypoints yet, the first one is a random point 80–120 units around the player.
		if(this.waypoints.size==0){
			Sentry p = GameGlobals.session.getPlayer();
			float f = MathUtils.random(80f, 120f);
			float f1 = MathUtils.random((float)Math.PI*2);
			addWaypoint(p.getCenterX()+MathUtils.cos(f1)*f, p.getCenterY()-f*MathUtils.sin(f1), false);
		}
	}
	@Override
	public void tryFire(){
		boolean v1 = isDirectTargeting();
		super.tryFire();
		// Only a non-direct target makes the unit stop after firing.
		if(!v1){
			if(owner.isMoving()){
				owner.stopMoving();
			}
		}
	}
	@Override
	public void retargetNearest(){
		super.retargetNearest();
		pursuing = false;
		mount.stopMoving();
		mount.endShot();
		if(!mount.isIdle()){
			// If the mount is still busy, the cooldown is set almost to expiry so the next
			// decision comes quickly.
			cooldownTimer.elapsed = cooldownTimer.duration - MathUtils.random(0.1f, 0.05f);
		}
	}
	protected void aimAtTarget(){
		if(target!=null){
			heading = (float)Math.atan2(parent.getY()-target.getY(), parent.getX()-target.getX());
			// The heading is the angle from target to parent, jittered by up to ±0.25π radians;
			// speed is 144–176.
			heading+=MathUtils.random(-0.25f, 0.25f)*(float)Math.PI;
			speed = 160 * MathUtils.random(0.9f, 1.1f);
			addWaypoint(MathUtils.cos(heading)*-speed, MathUtils.sin(heading)*speed, true);
		}
	}
	@Override
	public void updatePath(){
		super.updatePath();
		this.strikeReady = isInStrikeRange();
	}
	@Override
	protected float randomRetargetDelay(){
		return 0.25f;
	}
	@Override
	protected float retargetInterval(){
		return MathUtils.random(0.075f, 0.2f);
	}
	@Override
	public boolean isInSight(){
		return super.isInSight();
	}
	/**
	 * Projects a point the target's distance along the parent's facing and checks that it lies
	 * near the target. The tolerance is half the action length plus 20 per unit of action angle,
	 * e.g. length 100 and angle 1 give 70.
	 */
	protected boolean isInStrikeRange(){
		Vector2 f1 = getPosition();
		float f2 = parent.getFacing().getDegrees();
		float d = this.getDistance();
		float d1 = f1.x+MathUtils.cosDeg(f2)*d,
				d2 = f1.y-MathUtils.sinDeg(f2)*d;
		float t1 = target.getCenterX(), t2 = target.getCenterY();
		Level action = mount.getCurrentAction();
		float f3 = action.length*0.5f;
		f3+=action.angle*20;
		return Vector2.dst(d1, d2, t1, t2)<f3;
	}
	@Override
	protected Array getTargets(){
		return Particle.getActiveParticles();
	}
}
