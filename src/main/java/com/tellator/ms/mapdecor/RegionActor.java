/*
 * Draws a fixed atlas region, untinted, at the actor's position and size. act does nothing.
 */
package com.tellator.ms.mapdecor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

class RegionActor extends Actor {
	
	final WeightedActorFactory owner;
	final TextureRegion region;
	
	RegionActor(WeightedActorFactory owner) {
		this.owner = owner;
		// Copied at construction because the factory overwrites its region field on every
		// createActor call.
		region = owner.region;
	}
	
	@Override
	public void act(float delta) {}
	
	@Override
	public void draw(Batch batch, float alpha)
	{
		super.draw(batch, alpha);
		batch.setColor(Color.WHITE);
		batch.draw(region, getX(), getY(), getWidth(), getHeight());
	}
}
