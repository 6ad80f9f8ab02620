/*
 * Wanders a PlayerWalker inside a box. tryFire picks a point 75–150 units away in a random
 * direction, clamped to [minX, maxX] × [minY, maxY]. turnTimer switches walking on and off every
 * 0.5–4.5 s, but only when the parent is a PlayerWalker.
 */
package com.tellator.ms.entity.ai;

import com.badlogic.gdx.math.MathUtils;
import com.tellator.ms.actor.PlayerWalker;
import com.tellator.sandcat.common.CountdownTimer;

public class Roamer extends TargetSeeker {
	public float minX, minY, maxX, maxY;
	private final CountdownTimer turnTimer;
	public Roamer(float minx, float miny, float maxx, float maxy){
		this.minX = minx;
		this.minY = miny;
		this.maxX = maxx;
		this.maxY = maxy;
		// The first toggle comes after a random 0–2.5 s.
		this.turnTimer = new CountdownTimer(MathUtils.random(2.5f), true);
	}
	@Override
	public void onPostMove(float delta){
		super.onPostMove(delta);
		if(parent instanceof PlayerWalker){
			PlayerWalker owner = (PlayerWalker)parent;
			if(turnTimer.tick(delta)){
				turnTimer.duration = MathUtils.random(0.5f, 4.5f);
				if(owner.isMoving()){
					owner.stopMoving();
				} else {
					owner.startMoving();
				}
			}
		}
	}
	@Override
	protected boolean tickRetarget(float delta){
		// Always reports true without running the base retarget logic.
		return true;
	}
	@Deprecated
	@Override
	public void beginSeek(){
	}
	public void wander(){
		float dist = MathUtils.random();
		// e.g. random 0.4 gives (0.5 + 0.2) × 150 = 105 units.
		dist = (0.5f+dist*0.5f)*150f;
		float angle = MathUtils.random(-1f, 1f)*(float)Math.PI;
		float x = parent.getCenterX()+dist*MathUtils.cos(angle);
		float y = parent.getCenterY()-dist*MathUtils.sin(angle);
		// Clamping runs after the offset, so near an edge the step can be shorter than dist.
		x = MathUtils.clamp(x, minX, maxX);
		y = MathUtils.clamp(y, minY, maxY);
		this.addWaypoint(x, y, false);
	}
	@Override
	public void tryFire(){
		this.wander();
	}
}
