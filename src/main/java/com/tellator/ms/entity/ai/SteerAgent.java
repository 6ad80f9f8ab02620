/*
 * Base steering state for a unit. It holds the controlled parent (plus owner when that unit is a
 * PlayerWalker), a target, active and seeking flags, and a tracked point in positionTracker whose
 * distance from position is cached by updateDistance. Subclasses override the empty hooks
 * onPostMove, onMessage and rollJitter.
 */
package com.tellator.ms.entity.ai;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.tellator.ms.config.Projectile;
import com.tellator.ms.actor.PlayerWalker;
import com.tellator.ms.actor.Unit;
import com.tellator.ms.hud.SessionScreen;
import com.tellator.sandcat.common.Geometry;
import com.tellator.sandcat.geometry.PointProximity;

public class SteerAgent {
	protected Unit parent, target;
	protected PlayerWalker owner;
	private boolean active, seeking;
	private float distance;
	private final Vector2 position;
	private final Vector2 positionTracker;
	protected final Circle hitCircle;
	protected final Rectangle hitBox2;

	public SteerAgent(){
		this(null);
	}
	public SteerAgent(Unit owner){
		this.parent = owner;
		position = new Vector2();
		// positionTracker is a SyncedPosition, so every set(x, y) on it also moves the debug hit
		// circle.
		positionTracker = new SyncedPosition(this);
		// Debug shapes exist only when debug collections are present; otherwise both fields stay
		// null.
		if(SessionScreen.debugCircles!=null){
			hitCircle = new Circle(0, 0, 10f);
			hitBox2 = new Rectangle();
			SessionScreen.debugCircles.add(hitCircle);
			SessionScreen.debugBounds.add(hitBox2);
		} else {
			hitCircle = null;
			hitBox2 = null;
		}
	}
	
	public float getDistance(){
		return distance;
	}
	public void moveTo(float x, float y){
		positionTracker.set(x, y);
		// A plain move point replaces target seeking.
		seeking = false;
	}
	public void setTarget(Unit target){
		this.target = target;
		// Seeking is on exactly when a non-null target is set.
		seeking = target!=null;
	}
	public void onMessage(Projectile object) {
	}
	public void setActive(boolean flag){
		this.active = flag;
	}
	
	/**
	 * Compares getX/getY of parent and target, not their centers; false when either is missing.
	 */
	public boolean isWithinRange(float distance){
		if(parent!=null&&target!=null){
			return PointProximity.isWithinDistance(parent.getX(), parent.getY(), target.getX(), target.getY(), distance);
		} else {
			return false;
		}
	}
	public float getX2() {
		return positionTracker.x;
	}
	public void onPostMove(float delta){
	}
	public void setOwner(Unit owner) {
		this.parent = owner;
		// owner is null for units that are not PlayerWalkers, so code using owner needs a
		// PlayerWalker parent.
		if(owner instanceof PlayerWalker){
			this.owner = (PlayerWalker)owner;
		} else {
			this.owner = null;
		}
	}
	public float getY2() {
		return positionTracker.y;
	}
	
	public boolean isActive2(){
		return active;
	}
	
	public void beginSeek(){
		this.seeking = true;
	}
	protected Vector2 getPosition(){
		return position;
	}
	public void rollJitter(){
	}
	public float updateDistance() {
		// Measures from getPosition to the tracked point, stores the result for getDistance, and
		// overwrites the shared Geometry.scratch vector.
		return this.distance = getPosition().dst(Geometry.scratch.set(getX2(), getY2()));
	}
}
