/*
 * Pooled record of a hit's time and of how many hits have been counted since it.
 */
package com.tellator.ms.f.c.streak;

import com.badlogic.gdx.utils.Pool;

public class HitEntry implements Pool.Poolable{

	public float time;
	public int count;
	
	@Override
	public void reset() {
		time = 0;
		count = 0;
	}
}
