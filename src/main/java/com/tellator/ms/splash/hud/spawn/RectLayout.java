package com.tellator.ms.splash.hud.spawn;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * Spawn position placed just outside the combined bounds of all its boxes.
 */
public class RectLayout implements SpawnPosition {
	public Array rects;
	private final Vector2 offset = new Vector2();
	public final Vector2 center = new Vector2();
	private float padding = 20.0f;

	public RectLayout(Box ... boxes) {
		rects = new Array();
		rects.a(boxes);
	}

	@Override
	public float getX() {
		return offset.d;
	}

	@Override
	public float getY() {
		return offset.e;
	}

	/**
	 * Places the offset just outside a randomly chosen side of the combined bounds of all boxes.
	 */
	@Override
	public void refresh() {
		float right, left, bottom, top;
		// Element 0 is read unconditionally, so at least one box is required before refresh.
		right = ((Box) rects.a(0)).getRight();
		left = ((Box) rects.a(0)).getLeft();
		bottom = ((Box) rects.a(0)).getBottom();
		top = ((Box) rects.a(0)).getTop();

		// Widens the bounds from the first box to cover every box.
		for (int i = 1; i < rects.b; i++) {
			right = Math.max(right, ((Box) rects.a(i)).getRight());
			left = Math.min(left, ((Box) rects.a(i)).getLeft());
			bottom = Math.min(bottom, ((Box) rects.a(i)).getBottom());
			top = Math.max(top, ((Box) rects.a(i)).getTop());
		}

		boolean rightWall, leftWall, bottomWall, topWall;
		// Exactly one wall flag ends up true, and topWall is the fallback when the other three are
		// false.
		rightWall = MathUtils.a();
		leftWall = !rightWall && MathUtils.a();
		bottomWall = !rightWall && !leftWall && MathUtils.a();
		topWall = !(rightWall || leftWall || bottomWall);

		float padding = MathUtils.f(this.padding);

		// Left and bottom walls sit an extra 64 beyond the padding; right and top do not. With
		// bounds 0..100 and padding 20: right 120, left -84.
		float rightWallX = right + padding, leftWallX = left - (padding + 64),
		bottomWallY = bottom - (padding + 64), topWallY = top + padding;

		if (rightWall) {
			offset.e = rightWallX;
		} else if (leftWall) {
			offset.e = leftWallX;
		} else if (bottomWall) {
			offset.d = bottomWallY;
		} else if (topWall) {
			offset.d = topWallY;
		}

		// The coordinate not fixed by the chosen wall ranges across the padded span.
		if (rightWall || leftWall) {
			offset.d = MathUtils.b(bottomWallY, topWallY);
		} else if (bottomWall || topWall) {
			offset.e = MathUtils.b(leftWallX, rightWallX);
		}

		offset.c(center);
	}
}
