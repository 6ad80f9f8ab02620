/*
 * Moves a Chaser in dash phases. While active, the owner slides from dashStart toward a random
 * dashAim near the target, eased by a sine curve over decisionTimer, plus a circular orbit that
 * widens as dashTimer runs. When inactive, the plain Chaser movement applies. decisionTimer
 * re-rolls dashAim or, when dashRoll allows, flips the active state. hopTimer freezes or unfreezes
 * animation track 1, and each frame a vertical bob taken from that track's frame progress is added
 * to the parent.
 */
package com.tellator.ms.entity.ai;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.tellator.ms.actor.Unit;
import com.tellator.ms.actor2.MultiAnimationActor;
import com.tellator.ms.animation.FrameSet;
import com.tellator.sandcat.common.CountdownTimer;
import com.tellator.sandcat.common.Direction;
import com.tellator.sandcat.common.Geometry;
import com.tellator.sandcat.counter.StallCounter;

public class Dasher extends Chaser {
	private Direction lastState;
	private float wobble, prevWobble, phase;
	private final Vector2 dashStart = new Vector2(), dashAim = new Vector2(), dashPoint = new Vector2(), lastPos=new Vector2();
	private final CountdownTimer decisionTimer = new CountdownTimer(0, true), dashTimer = new CountdownTimer(2, false), 
			hopTimer = new CountdownTimer(0, true);
	private StallCounter hopRoll = new StallCounter(5), dashRoll = new StallCounter(10);
	public Dasher(){
		this.setActive(true);
	}
	@Override
	public void onPostMove(float delta){
		parent.input.enabled = false;
		if(Gdx.input.isKeyJustPressed(Keys.SPACE)){
			owner.setPosition(this.target.getX(), this.target.getY());
		}
		boolean flag;
		if(this.isActive2() && this.hopTimer.tick(delta)){
			hopTimer.duration = MathUtils.random(2f, 4f);
			computeSideOffset(hopRoll.tick(0.5f));
		}
		// When no phase switch happens, dashAim moves to a random point within 85 units of the
		// target on each axis, and the next decision comes after 4 s.
		if(decisionTimer.tick(delta)){
			dashStart.set(dashAim);
			if(dashRoll.tick(0.75f)){
				flag = this.isActive2();
				computeSideOffset(false);
				if(!flag){
					dashRoll.count = 3;
					dashTimer.elapsed = 0;
					// Entering the dash restarts the orbit growth and starts the slide from the
					// parent's current position.
					dashStart.set(parent.getX(), parent.getY());
				} else {
					dashRoll.count = 10;
				}
				this.setActive(!flag);
			} else {
				decisionTimer.duration = 4f;
				float cx = target.getCenterX();
				float cy = target.getCenterY();
				dashAim.set(cx+85*MathUtils.random(-1f,1f), cy+85*MathUtils.random(-1f,1f));
			}
		}
		super.onPostMove(delta);
		if(this.isActive2()){
			// e.g. 2 of 4 s elapsed gives 0.5, and the sine ease places dashPoint partway between
			// dashStart and dashAim.
			float fraction = decisionTimer.elapsed/decisionTimer.duration;
			fraction = Interpolation.sine.apply(fraction);
			dashPoint.set(dashAim).sub(dashStart).scl(fraction);
			dashPoint.add(dashStart);
			dashTimer.tick(delta);
			float outProgress = dashTimer.elapsed/dashTimer.duration;
			// The orbit angle turns faster as outProgress grows, and the orbit radius (100 ×
			// outProgress) grows too, reaching 100 units once dashTimer completes.
			phase += 1.75f * delta * outProgress;
			float x = dashPoint.x, y = dashPoint.y;
			float hop = 100f, height = 0.85f;
			float _x = x+MathUtils.cos(phase)*hop*outProgress, 
			_y = y+hop*MathUtils.sin(phase)*height*outProgress;
			owner.setPosition(_x, _y);
			Geometry.scratch.set(_x, _y).sub(lastPos);
			// The y component is flipped so that 360 minus the angle matches Direction's angle
			// convention; facing changes only when the direction bucket changes.
			Geometry.scratch.y*=-1;
			Direction dir = Direction.fromAngle(360-Geometry.scratch.angleDeg());
			if(lastState!=dir||lastState==null){
				owner.setFacing(dir);
			} 
			lastState = dir;
			lastPos.set(_x, _y);
		}
		// vertical bobbing that follows the animation frame progress
		MultiAnimationActor anim = parent.getRenderer();
		// value is the track's frame progress shifted by 0.8 and wrapped into 0–1.
		float value = anim.getFrameValue(1, 0)/anim.getFrameValue(1, 1);
		value+=0.8f;
		if(value>1){
			value-=1;
		}
		final float high = 10;
		// e.g. value 0.5 gives (1 − 0.5) × 10 × sin(π/2) = 5 units of lift, and the bob falls back
		// to zero at both ends.
		float height = (1-value)*(high * MathUtils.sin((float) Math.PI * value));
		// Only the change since the last frame is applied, so the offset never builds up.
		this.parent.applyOffset(0 , height - prevWobble);
		wobble = height;
		prevWobble = wobble;
	}
	@Override
	public void setOwner(Unit owner) {
		super.setOwner(owner);
		this.setActive(true);
	}
	protected void computeSideOffset(boolean flag){
		MultiAnimationActor anim = parent.getRenderer();
		anim.setFrozen(1, flag);
		anim.playAnimation(1, FrameSet.getInstance(), 0);
	}
}
