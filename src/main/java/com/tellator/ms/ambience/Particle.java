package com.tellator.ms.ambience;

import com.tellator.sandcat.effects.GameTimer;

/**
 * A pooled particle on one of the effect layers, with the frame it is drawn from.
 */
public class Particle extends GameTimer {

	/**
	 * Must be a valid index into the animation or region array of the layer the particle is drawn
	 * on.
	 */
	public int frameIndex;
	
	private EffectRenderer owner;
	
	public void setOwner(EffectRenderer owner){
		this.owner = owner;
	}
	
}
