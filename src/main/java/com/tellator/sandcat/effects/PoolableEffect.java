/*
 * A poolable base for effects with a position and scale. update and draw do nothing until a
 * subclass overrides them.
 */
package com.tellator.sandcat.effects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Pool;

public class PoolableEffect implements Pool.Poolable {
	private float x, y, scale;

	public PoolableEffect() {
		super();
		setScale(1.0f);
	}

	public void update(float delta) {}

	public void setPosition(float nx, float ny) {
		// Goes through setX and setY, so overrides of those also apply here.
		setX(nx);
		setY(ny);
	}

	public void draw(Batch batch, float alpha) {}

	public float getScale() {
		return scale;
	}

	public void setScale(float newScale) {
		scale = newScale;
	}

	public float getX() {
		return x;
	}

	public void setX(float nx) {
		x = nx;
	}

	public float getY() {
		return y;
	}

	public void setY(float ny) {
		y = ny;
	}

	/**
	 * Restores the state a new instance starts with: scale 1 at (0, 0).
	 */
	@Override
	public void reset() {
		setScale(1.0f);
		setPosition(0, 0);
	}
}
