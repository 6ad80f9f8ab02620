package com.tellator.ms.mapdecor;

import com.badlogic.gdx.math.Rectangle;

/**
 * right and top must be updated when the rectangle changes. addObstacle sets them.
 */
public class Obstacle extends Rectangle {
	
	//NOTE left and bottom are x and y, respectively.
	float right, top;
}
