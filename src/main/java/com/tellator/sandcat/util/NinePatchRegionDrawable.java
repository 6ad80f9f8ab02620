package com.tellator.sandcat.util;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TransformDrawable;
import com.badlogic.gdx.utils.Array;

import java.util.Comparator;

// Drawable assembled from up to nine separately sized regions
public class NinePatchRegionDrawable extends BaseDrawable implements TransformDrawable {
	private final static  Comparator hashOrder = new RegionHashComparator();
	
	/**
	 * Part ids are mutable fields, not constants, and drawPart compares against them, so changing
	 * one here or in a subclass changes which branch a region takes. draw passes topLeft as
	 * partTopLeft, bottomLeft as partBottomLeft, topRight as partTopRight and bottomRight as
	 * partBottomRight
	 */
	protected int partTopLeft = 0,
					  partMiddleLeft = 1,
					  partBottomLeft = 2,
					  partTopCenter = 3,
					  partCenter = 4,
					  partBottomCenter = 5,
					  partTopRight = 6,
					  partMiddleRight = 7,
					  partBottomRight = 8;
	
	private final Array slots = new Array(9);
	
	public TextureRegion middleLeft;
	public TextureRegion topCenter;
	public TextureRegion center;
	public TextureRegion bottomCenter;
	public TextureRegion middleRight;
	public TextureRegion topLeft;
	public TextureRegion topRight;
	public TextureRegion bottomRight;
	public TextureRegion bottomLeft;
	private float offsetY, offsetX, drawnWidth, drawnHeight, edgeWidth;

	public NinePatchRegionDrawable(TextureRegion topLeft,
									 TextureRegion middleLeft,
									 TextureRegion topCenter,
									 TextureRegion center,
									 TextureRegion bottomCenter,
									 TextureRegion middleRight) {

		this.middleLeft = middleLeft;
		this.topCenter = topCenter;
		this.center = center;
		this.bottomCenter = bottomCenter;
		this.middleRight = middleRight;
		this.topLeft = topLeft;
		// The three flipped slots are new regions built from topLeft, so all four corner slots
		// start from the same region, each flipped differently
		topRight = new TextureRegion(topLeft);
		topRight.flip(true, false);
		bottomRight = new TextureRegion(topLeft);
		bottomRight.flip(true, true);
		bottomLeft = new TextureRegion(topLeft);
		bottomLeft.flip(false, true);
	}

	/**
	 * Argument order differs from the field order; every region is stored as given and any of them
	 * may be null
	 */
	public NinePatchRegionDrawable(TextureRegion topLeft,
									 TextureRegion middleLeft,
									 TextureRegion bottomLeft,
									 TextureRegion topCenter,
									 TextureRegion bottomCenter,
									 TextureRegion center,
									 TextureRegion topRight,
									 TextureRegion middleRight,
									 TextureRegion bottomRight) {
		this.topLeft = topLeft;
		this.middleLeft = middleLeft;
		this.bottomLeft = bottomLeft;
		this.topCenter = topCenter;
		this.bottomCenter = bottomCenter;
		this.center = center;
		this.topRight = topRight;
		this.middleRight = middleRight;
		this.bottomRight = bottomRight;
	}
	
	/**
	 * Places one part as an offset from (x, y), e.g. partTopCenter with width 100, topLeft.getRegionWidth() 10
	 * and topRight.getRegionWidth() 12 gives offsetX 10 and drawnWidth 78
	 */
	protected void drawPart (int partId, TextureRegion part, Batch batch, 
			float x, float y, float originX, float originY, 
			float width, float height, float scaleX, float scaleY, float rotation) {
		
		// Offsets are fields shared by all parts, so they are cleared on every call; each of the
		// nine ids sets drawnWidth and drawnHeight below
		offsetY = 0;
		offsetX = 0;
		
		// With height 60, topLeft.getRegionHeight() 8 and bottomLeft.getRegionHeight() 8 this gives drawnHeight 44 raised by
		// offsetY 8, the strip between the two left corners
		if (partId == partMiddleLeft) {
			drawnWidth = middleLeft.getRegionWidth();
			drawnHeight = height;
			if (topLeft != null) {
				drawnWidth = topLeft.getRegionWidth();
				drawnHeight -= topLeft.getRegionHeight();
			}
			if (bottomLeft != null) {
				edgeWidth = bottomLeft.getRegionHeight();
				drawnHeight -= edgeWidth;
				offsetY += edgeWidth;
			}
		}
		else if (partId == partTopCenter) {
			drawnWidth = width;
			drawnHeight = topCenter.getRegionHeight();
			if (topLeft != null) {
				edgeWidth = topLeft.getRegionWidth();
				offsetX += edgeWidth;
				drawnWidth -= edgeWidth;
				drawnHeight = topLeft.getRegionHeight();
			}
			if (topRight != null) {
				drawnWidth -= topRight.getRegionWidth();
			}
			// Keeps the strip flush with the top edge
			offsetY = height - drawnHeight;
		}
		else if (partId == partCenter) {
			drawnWidth = width;
			drawnHeight = height;
			if (bottomLeft != null) {
				edgeWidth = bottomLeft.getRegionWidth();
				offsetX += edgeWidth;
				drawnWidth -= edgeWidth;
				edgeWidth = bottomLeft.getRegionHeight();
				offsetY += edgeWidth;
				drawnHeight -= edgeWidth;
			}
			if (topLeft != null) {
				edgeWidth = topLeft.getRegionHeight();
				drawnHeight -= edgeWidth;
			}
			// Uses topRight for the right inset when present and falls back to bottomRight
			if (bottomRight != null || topRight != null) {
				drawnWidth -= (topRight != null ? topRight : bottomRight).getRegionWidth();
			}
		}
		else if (partId == partBottomCenter) {
			drawnWidth = width;
			// Reads topLeft without a null check, so a non-null bottomCenter needs a non-null topLeft
			drawnHeight = topLeft.getRegionHeight();
			if (bottomLeft != null) {
				edgeWidth = bottomLeft.getRegionWidth();
				offsetX += edgeWidth;
				drawnWidth -= edgeWidth;
			}
			if (bottomRight != null) {
				drawnWidth -= bottomRight.getRegionWidth();
			}
		}
		else if (partId == partMiddleRight) {
			drawnWidth = part.getRegionWidth();
			drawnHeight = height;
			if (topRight != null) {
				drawnHeight -= topRight.getRegionHeight();
				drawnWidth = topRight.getRegionWidth();
			}
			if (bottomRight != null) {
				edgeWidth = bottomRight.getRegionHeight();
				drawnHeight -= edgeWidth;
				offsetY += edgeWidth;
			}
			// Keeps the strip flush with the right edge
			offsetX = width - drawnWidth;
		}
		else if (partId == partBottomRight || partId == partBottomLeft || partId == partTopLeft || partId == partTopRight) {
			drawnWidth = part.getRegionWidth();
			drawnHeight = part.getRegionHeight();
		}
		
		// partTopRight and partTopLeft sit at the top, partTopRight and partBottomRight at the right,
		// and partBottomLeft stays at (x, y)
		if (partId == partTopRight || partId == partTopLeft) {
			offsetY = height - drawnHeight;
		}
		if (partId == partTopRight || partId == partBottomRight) {
			offsetX = width - drawnWidth;
		}
		
		// The origin is moved back by the same offset, so every part pivots about one shared point
		// and the pieces scale and rotate together
		batch.draw(part, x + offsetX, y + offsetY, originX - offsetX, originY - offsetY, 
			drawnWidth, drawnHeight, scaleX, scaleY, rotation);
	}

	@Override
	public void draw(Batch batch, float x, float y, float width, float height) {
		super.draw(batch, x, y, width, height);
		draw(batch, x, y, 0, 0, width, height, 1, 1, 0);
	}

	@Override
	public void draw(Batch batch, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY,
			float rotation) {
		
		// Corners draw first and edges after them, so an edge covers a corner where the two
		// overlap
		if (topLeft != null) drawPart(partTopLeft, topLeft, batch, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
		if (bottomLeft != null) drawPart(partBottomLeft, bottomLeft, batch, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
		if (topRight != null) drawPart(partTopRight, topRight, batch, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
		if (bottomRight != null) drawPart(partBottomRight, bottomRight, batch, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
		
		if (middleLeft != null) drawPart(partMiddleLeft, middleLeft, batch, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
		if (topCenter != null) drawPart(partTopCenter, topCenter, batch, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
		if (center != null) drawPart(partCenter, center, batch, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
		if (bottomCenter != null) drawPart(partBottomCenter, bottomCenter, batch, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
		if (middleRight != null) drawPart(partMiddleRight, middleRight, batch, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
	}

	/**
	 * Shares the other drawable's regions rather than copying them, so flipping one region affects
	 * both drawables
	 */
	public void copyFrom(NinePatchRegionDrawable rd) {
		topLeft = rd.topLeft;
		middleLeft = rd.middleLeft;
		bottomLeft = rd.bottomLeft;
		topCenter = rd.topCenter;
		center = rd.center;
		bottomCenter = rd.bottomCenter;
		topRight = rd.topRight;
		middleRight = rd.middleRight;
		bottomRight = rd.bottomRight;
	}
}
