/*
 * Actor that draws a red gradient overlay at a per-weapon, per-look offset and angle, plus
 * optionally one of the parent's overlay frames. The static offset table must be built by
 * initOffsets before offsets resolve. setOffsetIndex picks the row, the look index picks the
 * column, and updateOffset copies that entry into offsetX and offsetY. The gradient region is
 * created on the first setOverlayVisible(true) and shared by all instances until disposeOverlay.
 */
package com.tellator.ms.actor2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.tellator.ms.config.WeaponRegistry;
import com.tellator.sandcat.common.Direction;
import com.tellator.sandcat.util.GradientImage;

/**
 * Actor that can draw a gradient overlay at a per-weapon offset.
 */
public class Tracer extends MultiAnimationActor {
	/**
	 * Indexed by weapon index, then look index 0 to 4; rows never filled hold null vectors.
	 */
	public static Vector2[][] offsets;
	private static TextureRegion overlayRegion;
	private TintedSprite parent;
	private boolean overlayVisible;
	private float offsetX;
	private float offsetY;
	private float angle;
	private int offsetIndex;
	private boolean flipped2;

	/**
	 * Constructor.
	 */
	public Tracer() {
	}

	/**
	 * Constructor.
	 * 
	 * @param parent
	 *            parent sprite
	 */
	public Tracer(final TintedSprite parent) {
		super(parent);
		this.parent = parent;
	}

	public static final void initOffsets() {
		if (offsets == null) {
			// Rows 4, 5, 10 and 11 alias other rows, so changing a vector in one row changes it
			// for every weapon sharing it.
			offsets = new Vector2[WeaponRegistry.weapons.length][5];
			offsets[2][0] = new Vector2(16, 23);
			offsets[2][1] = new Vector2(24, 23);
			offsets[2][2] = new Vector2(27, 21);
			offsets[2][3] = new Vector2(25, 13);
			offsets[2][4] = new Vector2(16, 9);

			offsets[3][0] = new Vector2(16, 24);
			offsets[3][1] = new Vector2(25, 24);
			offsets[3][2] = new Vector2(30, 20);
			offsets[3][3] = new Vector2(25, 10);
			offsets[3][4] = new Vector2(15, 8);

			offsets[4] = offsets[2];

			offsets[6][0] = new Vector2(16, 24);
			offsets[6][1] = new Vector2(25, 24);
			offsets[6][2] = new Vector2(30, 20);
			offsets[6][3] = new Vector2(25, 10);
			offsets[6][4] = new Vector2(15, 8);
			offsets[5] = offsets[6];

			offsets[9][0] = new Vector2(16, 20);
			offsets[9][1] = new Vector2(23, 20);
			offsets[9][2] = new Vector2(26, 16);
			offsets[9][3] = new Vector2(23, 10);
			offsets[9][4] = new Vector2(16, 8);
			offsets[11] = offsets[9];
			offsets[10] = offsets[9];
		}
	}

	public static void disposeOverlay() {
		if (overlayRegion != null) {
			// Disposes the whole gradient texture and clears the field, so the next
			// setOverlayVisible(true) builds a new one.
			overlayRegion.getTexture().dispose();
			overlayRegion = null;
		}
	}

	private void drawOverlay(final Batch batch, final float parentAlpha) {
		if (overlayVisible && overlayRegion != null) {
			batch.setColor(Color.RED);
			drawRegionTransformed(batch, -1, overlayRegion, offsetX, offsetY, 0.5f, 0, 0, angle);
		}
	}

	public boolean isFlipped() {
		return flipped2;
	}

	protected void updateOffset() {
		try {
			// A null table, an unfilled row or an out-of-range look index throws here, and the
			// catch leaves the previous offset in place.
			Vector2 offset = offsets[offsetIndex][getLookIndex()];
			offsetX = offset.x;
			offsetY = offset.y;
		} catch (Exception e) {
		}
	}

	@Override
	public void draw(final Batch batch, final float parentAlpha) {
		int lookIndex = getLookIndex();
		// For look indexes 0 and 1 the overlay is drawn before the actor so it appears behind it;
		// otherwise it is drawn after, on top.
		boolean isFrontShown = (lookIndex == 0) || (lookIndex == 1);
		if (isFrontShown) {
			drawOverlay(batch, parentAlpha);
		}
		super.draw(batch, parentAlpha);
		if (!isFrontShown) {
			drawOverlay(batch, parentAlpha);
		}

		// The frame index wraps with legRand % 5, for example legRand 7 picks frame 2; an index
		// past the array's end throws, is caught, and that frame is skipped.
		if (flipped2 && parent.frames != null) {
			batch.setColor(parent.overlayColor);
			try {
				drawRegion(batch, -1, parent.frames[parent.legRand % 5]);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void setDirection(final Direction previous, final Direction current) {
		super.setDirection(previous, current);
		// The offset column depends on the look index, so it is refreshed after every direction
		// change.
		updateOffset();
	}

	public void setOverlayVisible(final boolean visible) {
		overlayVisible = visible;
		if (visible) {
			if (overlayRegion == null) {
				overlayRegion = ((TextureRegionDrawable) new GradientImage(0,
						1f, 120f).getDrawable()).getRegion();
				// The region is flipped vertically only when it is created, so later calls don't
				// flip it back.
				overlayRegion.flip(false, true);
			}
			// Refreshing on each show makes an offset index set while the overlay was hidden take
			// effect.
			updateOffset();
		}
	}

	public void setFlipped(final boolean flipped) {
		this.flipped2 = flipped;
	}

	/**
	 * Does not refresh the offset; the new row applies at the next setDirection or
	 * setOverlayVisible(true).
	 */
	public void setOffsetIndex(int index) {
		this.offsetIndex = index;
	}

	public void setAngle(final float angle) {
		// Stores the negated angle minus 90, so an input of 30 becomes -120.
		this.angle = -angle - 90;
	}
}
