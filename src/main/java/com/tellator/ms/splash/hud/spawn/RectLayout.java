/*
 * Spawn position source. On each advance it takes the combined bounds of its boxes and picks a
 * point just outside one side, shifted by center. getX and getY return the last point, so advance
 * must run first; until then both are 0. It needs at least one box, since the bounds start from
 * the first.
 */
package com.tellator.ms.splash.hud.spawn;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class RectLayout implements SpawnPosition {
	public Array rects;
	private final Vector2 offset = new Vector2();
	public final Vector2 center = new Vector2();
	private float padding = 20.0f;

	public RectLayout(Box ... boxes) {
		rects = new Array();
		rects.addAll(boxes);
	}

	@Override
	public float getX() {
		return offset.x;
	}

	@Override
	public float getY() {
		return offset.y;
	}

	/**
	 * Places the offset just outside a randomly chosen side of the combined bounds of all boxes.
	 */
	@Override
	public void advance() {
		float right, left, bottom, top;
		right = ((Box) rects.get(0)).getRight();
		left = ((Box) rects.get(0)).getLeft();
		bottom = ((Box) rects.get(0)).getBottom();
		top = ((Box) rects.get(0)).getTop();

		for (int i = 1; i < rects.size; i++) {
			right = Math.max(right, ((Box) rects.get(i)).getRight());
			left = Math.min(left, ((Box) rects.get(i)).getLeft());
			bottom = Math.min(bottom, ((Box) rects.get(i)).getBottom());
			top = Math.max(top, ((Box) rects.get(i)).getTop());
		}

		boolean rightWall, leftWall, bottomWall, topWall;
		rightWall = MathUtils.randomBoolean();
		// Chained coin flips give right 1/2, left 1/4, bottom 1/8 and top 1/8, with exactly one
		// side true.
		leftWall = !rightWall && MathUtils.randomBoolean();
		bottomWall = !rightWall && !leftWall && MathUtils.randomBoolean();
		topWall = !(rightWall || leftWall || bottomWall);

		// Random gap in [0, 20) beyond the chosen side; the left and bottom sides get an extra 64.
		float padding = MathUtils.random(this.padding);

		float rightWallX = right + padding, leftWallX = left - (padding + 64),
		bottomWallY = bottom - (padding + 64), topWallY = top + padding;

		if (rightWall) {
			offset.y = rightWallX;
		} else if (leftWall) {
			offset.y = leftWallX;
		} else if (bottomWall) {
			offset.x = bottomWallY;
		} else if (topWall) {
			offset.x = topWallY;
		}

		// Example: one box at (100, 200), 40 wide and 60 high, with a gap of 10. The right side
		// sets y = 230 + 10 = 240 and picks x at random from 80 - 74 = 6 to 120 + 10 = 130.
		if (rightWall || leftWall) {
			offset.x = MathUtils.random(bottomWallY, topWallY);
		} else if (bottomWall || topWall) {
			offset.y = MathUtils.random(leftWallX, rightWallX);
		}

		// Both components were set above on every path, so center is added to fresh values and
		// nothing accumulates across calls.
		offset.add(center);
	}
}
