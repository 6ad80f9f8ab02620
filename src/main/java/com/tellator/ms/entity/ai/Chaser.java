/*
 * Makes a unit close in on its target with short lunges. When the retarget check says to keep
 * engaging, lungeTimer drops a waypoint at a random point near the target, starts the owner moving
 * and schedules resetTask to stop it 0.4–0.7 s later. Between lunges it refreshes the path and
 * moves while farther than attackRange. When disengaged it only sets sneaking while within
 * retreatRange.
 */
package com.tellator.ms.entity.ai;

import com.badlogic.gdx.math.MathUtils;
import com.tellator.ms.actor.Unit;
import com.tellator.ms.splash.GameGlobals;
import com.tellator.sandcat.common.CountdownTimer;

public class Chaser extends TargetSeeker {
	public float attackRange = 100f, retreatRange = 200f;
	/**
	 * Looping timer that gates lunges; its duration is re-rolled to 1–4 s after each lunge.
	 */
	private final CountdownTimer lungeTimer = new CountdownTimer(2, true);
	/**
	 * Set when a lunge starts and cleared by ChaserResetTask, so at most one lunge runs at a time.
	 */
	boolean lunging;
	protected final Runnable resetTask;
	public Chaser(){
		this.autoFire = false;
		this.resetTask = new ChaserResetTask(this);
	}
	@Override
	protected boolean tickRetarget(float delta){
		boolean result = super.tickRetarget(delta);
		// && binds tighter than ||, so p is (result && inactive && moving) || !engaged.
		boolean p = result&&!isActive2()&&owner.isMoving()||!engaged;
		if(!p){
			if(!lunging){
				if(this.lungeTimer.tick(delta)){
					// The lunge lands 10–40% of attackRange from the target's center, e.g. 100 ×
					// 0.25 = 25 units.
					float f = attackRange * MathUtils.random(0.1f, 0.4f);
					float angle = (float)Math.PI * 2 * MathUtils.random();
					Unit t = getTarget();
					addWaypoint(t.getCenterX()+MathUtils.cos(angle)*f, 
							t.getCenterY()-f*MathUtils.sin(angle), 
							false);
					faceHeading();
					GameGlobals.session.tasks.schedule(resetTask, MathUtils.random(0.4f, 0.7f));
					if(!owner.isMoving()){
						owner.startMoving();
					}
					lungeTimer.duration = MathUtils.random(1f, 4f);
					lunging = true;
				} else {
					updatePath();
					if(getDistance()>=attackRange){
						this.setTarget(this.getTarget());
						if(!owner.isMoving()){
							owner.startMoving();
						} else {
							result = p;
						}
					} else {
						result = p;
					}
				}
			}
			updateDistance();
		} else {
			// Sneak only while the target is inside retreatRange.
			this.owner.setSneaking(getDistance()<retreatRange);
			result = p;
		}
		return result;
	}
	@Override
	public void tryFire(){
		super.tryFire();
		// Firing ends any lunge at once instead of waiting for the scheduled reset.
		resetTask.run();
	}
	@Override
	public void updatePath(){
		if(this.owner.isMoving()){
			super.updatePath();
		}
	}
}
