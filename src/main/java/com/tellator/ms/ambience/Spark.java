package com.tellator.ms.ambience;

import com.badlogic.gdx.graphics.Color;

/**
 * A light spot placed by a burst; its position is updated from a world point each frame.
 */
public class Spark{

	public float x, y, size;
	public int frame;
	/**
	 * Each spark has its own Color, so fading one spark leaves the others untouched.
	 */
	public final Color color = new Color(Color.WHITE);

}
