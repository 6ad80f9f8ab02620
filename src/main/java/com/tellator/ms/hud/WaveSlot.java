/*
 * Stores one banner slot's region type and its age in seconds, which draw advances up to 0.15.
 */
package com.tellator.ms.hud;

class WaveSlot {
	public int type;
	public float age;
	
	WaveSlot(BannerActor owner) { this.owner = owner; }
	
	final BannerActor owner;
}
