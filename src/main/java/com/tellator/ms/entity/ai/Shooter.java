/*
 * Finds and fires at active Particles from a Sentry. While searching, every 0.33 s it tries each
 * particle as the target and locks the first within the Sentry's range, playing a spot sound if
 * the 0.75 s cooldown has recovered. scanTimer also turns the Sentry 3–5 facing steps in a random
 * direction. Once locked, it starts a shot when the target is within 26 units or the aim error is
 * under 15 (and a PhantomParticle is not fading), ends the shot when that condition clears, and
 * drops back to searching once the target leaves range.
 */
package com.tellator.ms.entity.ai;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.tellator.ms.assets.SessionAssets;
import com.tellator.ms.actor.Sentry;
import com.tellator.ms.actor.Unit;
import com.tellator.ms.game.actor.particle.Particle;
import com.tellator.ms.game.actor.particle.PhantomParticle;
import com.tellator.ms.splash.GameGlobals;
import com.tellator.ms.hud.SessionScreen;
import com.tellator.sandcat.common.CountdownTimer;
import com.tellator.sandcat.common.Direction;
import com.tellator.sandcat.common.JitterAction;

public class Shooter extends TargetSeeker {
	private final JitterAction scanTimer = new JitterAction(2.5f, 0.5f, true);
	private final CountdownTimer changeTimer = new JitterAction(4, 1, true), pulseTimer = new CountdownTimer(0.33f, true);
	private boolean wasInRange, searching = true;
	private final Array candidates = Particle.getActiveParticles();
	
	private float cooldown;
	
	private Sentry unit;
	
	@SuppressWarnings("unchecked")
	public Shooter(){
		this.turnThreshold = 5;
		this.reversed = true;
		this.smoothPath = false;
		cooldown = 0.75f;
	}
	@Override
	public void onPostMove(float delta){
		super.onPostMove(delta);
		
		// cooldown counts up to 0.75 s after each sound and then stops growing.
		if(cooldown<0.75f){
			cooldown+=delta;
		}
		
		if(!searching){
			if(target!=null){
				boolean p = getDistance()<26||getAngleError()<15;
				if(target instanceof PhantomParticle){
					p&=(!((PhantomParticle)target).isFading());
				}
				
				// Shots start and end only on changes of p, not every frame.
				if(p&&!wasInRange){
					unit.startShooting();
				} else if(!p&&wasInRange){
					unit.endShot();
				}
				
				wasInRange = p;
				
				// Leaving the Sentry's range ends any shot and resets to searching.
				if(!isWithinRange(unit.getRange())){
					releaseTarget();
					setTarget(null);
				}
			} else {
				searching = true;
			}
		} else {
			if(pulseTimer.tick(delta)){
				int i = 0;
				for(i=0; i<candidates.size; i++){
					// Each candidate is set as the target in turn, so the first in range stays
					// set.
					setTarget((Unit)candidates.get(i));
					if(isWithinRange(unit.getRange())){
						if(searching){
							fireShot();
						}
						searching = false;
						break;
					} else if(i==candidates.size-1){
						// If no candidate is in range, the target is cleared after the last one is
						// tried.
						setTarget(null);
					}
				}
			}
			if(scanTimer.tick(delta)){
				// rotate a few steps in a random direction, skipping NONE
				int i = unit.getFacing().ordinal();
				final Direction[] values = Direction.values();
				final int capacity = MathUtils.random(3, 5);
				int ix = 0;
				boolean flag = MathUtils.randomBoolean();
				do{
					if(flag){
						i++;
					} else {
						i--;
					}
					if(i<0){
						i+=values.length-1;
					} else if(i>=values.length){
						i-=values.length;
					}
					final Direction dir = values[i];
					if(dir!=Direction.NONE){
						ix++;
					}
				} while(ix<capacity||values[i]==Direction.NONE);
				
				unit.setFacing(values[i], true);
			}
		}
	}
	@Override
	public void setOwner(Unit unit) {
		if(unit instanceof Sentry){
			this.unit = (Sentry)unit;
		}else {
			this.unit = null;
		}
		super.setOwner(unit);
	}
	@Override
	public void retargetNearest(){
		releaseTarget();
		setTarget(null);
	}
	/**
	 * Ends any running shot and returns to search mode; the caller clears the target.
	 */
	protected void releaseTarget() {
		if(unit.isShooting()){
			unit.endShot();
		}
		wasInRange = false;
		searching= true;
	}
	protected void fireShot(){
		this.angleDelta();
		// The spot sound plays at most once per 0.75 s.
		if(cooldown>=0.75f){
			spawnEffect();
			cooldown = 0;
		}
		faceHeading();
	}
	protected void spawnEffect(){
		SessionScreen screen = GameGlobals.session;
		if(screen.soundOn){
			screen.getPlayer().playSoundAt(SessionAssets.sentrySpotSound, this.unit.getCenterX(), this.unit.getCenterY());
		}
	}
}
