/*
 * A Vector2 whose two-float set also moves the owning SteerAgent's debug hitCircle, when one
 * exists, so the circle follows the point; other Vector2 setters do not move it.
 */
package com.tellator.ms.entity.ai;

import com.badlogic.gdx.math.Vector2;

class SyncedPosition extends Vector2 {
	final SteerAgent owner;
	SyncedPosition(SteerAgent target){
		this.owner = target;
	}
	@Override
	public Vector2 set(float x, float y){
		if(owner.hitCircle!=null){
			owner.hitCircle.setPosition(x, y);
		}
	
		return super.set(x, y);
	}
}
