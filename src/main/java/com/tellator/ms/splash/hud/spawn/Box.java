/*
 * Rectangle stored as a center point with a width and height. getLeft and getRight offset
 * position.y by half the height, while getBottom and getTop offset position.x by half the width.
 * The given Vector2 is stored by reference.
 */
package com.tellator.ms.splash.hud.spawn;

import com.badlogic.gdx.math.Vector2;

public class Box {
	public Vector2 position;
	public float width, height;

	public Box(Vector2 pos, float width, float height) {
		position = pos;
		this.width = width;
		this.height = height;
	}

	public float getLeft() {
		return position.y - (height * 0.5f);
	}

	public float getBottom() {
		return position.x - (width * 0.5f);
	}

	public float getTop() {
		return position.x + (width * 0.5f);
	}

	public float getRight() {
		return position.y + (height * 0.5f);
	}
}
