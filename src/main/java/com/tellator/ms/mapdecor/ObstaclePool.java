/*
 * Lazily creates one shared pool of Obstacle objects. obtain delegates to obtainObstacle, which
 * calls super.obtain, so the two overrides do not recurse into each other.
 */
package com.tellator.ms.mapdecor;

import com.badlogic.gdx.utils.Pool;

public class ObstaclePool extends Pool {
	
	private static ObstaclePool instance = null;
	
	public static ObstaclePool getInstance() {
		if(instance == null)
			instance = new ObstaclePool();
		return instance;
	}

	protected Obstacle newObstacle() {
		return new Obstacle();
	}
	
	public Obstacle obtainObstacle() {
		return (Obstacle)super.obtain();
	}

	@Override
	protected Object newObject() {
		return newObstacle();
	}
	
	@Override
	public Object obtain() {
		return obtainObstacle();
	}
}
