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
	 * one here or in a subclass changes which branch a region takes. draw passes center as
	 * partMiddle, centerFlipY as partBottomLeft, centerFlipX as partCenter and centerFlipXY as
	 * partBottomRight
	 */
	protected int partMiddle = 0,
					  partTopLeft = 1,
					  partBottomLeft = 2,
					  partTopCenter = 3,
					  partTopRight = 4,
					  partMiddleLeft = 5,
					  partCenter = 6,
					  partMiddleRight = 7,
					  partBottomRight = 8;
	
	private final Array slots = new Array(9);
	
	public TextureRegion topLeft;
	public TextureRegion topCenter;
	public TextureRegion topRight;
	public TextureRegion middleLeft;
	public TextureRegion middleRight;
	public TextureRegion center;
	public TextureRegion centerFlipX;
	public TextureRegion centerFlipXY;
	public TextureRegion centerFlipY;
	private float offsetY, offsetX, drawnWidth, drawnHeight, edgeWidth;

	public NinePatchRegionDrawable(TextureRegion center,
									 TextureRegion topLeft,
									 TextureRegion topCenter,
									 TextureRegion topRight,
									 TextureRegion middleLeft,
									 TextureRegion middleRight) {

		this.topLeft = topLeft;
		this.topCenter = topCenter;
		this.topRight = topRight;
		this.middleLeft = middleLeft;
		this.middleRight = middleRight;
		this.center = center;
		// The three flipped slots are new regions built from center, so all four corner slots
		// start from the same region, each flipped differently
		centerFlipX = new TextureRegion(center);
		centerFlipX.flip(true, false);
		centerFlipXY = new TextureRegion(center);
		centerFlipXY.flip(true, true);
		centerFlipY = new TextureRegion(center);
		centerFlipY.flip(false, true);
	}

	/**
	 * Argument order differs from the field order; every region is stored as given and any of them
	 * may be null
	 */
	public NinePatchRegionDrawable(TextureRegion center,
									 TextureRegion topLeft,
									 TextureRegion centerFlipY,
									 TextureRegion topCenter,
									 TextureRegion middleLeft,
									 TextureRegion topRight,
									 TextureRegion centerFlipX,
									 TextureRegion middleRight,
									 TextureRegion centerFlipXY) {
		this.center = center;
		this.topLeft = topLeft;
		this.centerFlipY = centerFlipY;
		this.topCenter = topCenter;
		this.middleLeft = middleLeft;
		this.topRight = topRight;
		this.centerFlipX = centerFlipX;
		this.middleRight = middleRight;
		this.centerFlipXY = centerFlipXY;
	}
	
	/**
	 * Places one part as an offset from (x, y), e.g. partTopCenter with width 100, center.getRegionWidth() 10
	 * and centerFlipX.getRegionWidth() 12 gives offsetX 10 and drawnWidth 78
	 */
	protected void drawPart (int partId, TextureRegion part, Batch batch, 
			float x, float y, float originX, float originY, 
			float width, float height, float scaleX, float scaleY, float rotation) {
		
		// Offsets are fields shared by all parts, so they are cleared on every call; each of the
		// nine ids sets drawnWidth and drawnHeight below
		offsetY = 0;
		offsetX = 0;
		
		// With height 60, center.getRegionHeight() 8 and centerFlipY.getRegionHeight() 8 this gives drawnHeight 44 raised by
		// offsetY 8, the strip between the two left corners
		if (partId == partTopLeft) {
			drawnWidth = topLeft.getRegionWidth();
			drawnHeight = height;
			if (center != null) {
				drawnWidth = center.getRegionWidth();
				drawnHeight -= center.getRegionHeight();
			}
			if (centerFlipY != null) {
				edgeWidth = centerFlipY.getRegionHeight();
				drawnHeight -= edgeWidth;
				offsetY += edgeWidth;
			}
		}
		else if (partId == partTopCenter) {
			drawnWidth = width;
			drawnHeight = topCenter.getRegionHeight();
			if (center != null) {
				edgeWidth = center.getRegionWidth();
				offsetX += edgeWidth;
				drawnWidth -= edgeWidth;
				drawnHeight = center.getRegionHeight();
			}
			if (centerFlipX != null) {
				drawnWidth -= centerFlipX.getRegionWidth();
			}
			// Keeps the strip flush with the top edge
			offsetY = height - drawnHeight;
		}
		else if (partId == partTopRight) {
			drawnWidth = width;
			drawnHeight = height;
			if (centerFlipY != null) {
				edgeWidth = centerFlipY.getRegionWidth();
				offsetX += edgeWidth;
				drawnWidth -= edgeWidth;
				edgeWidth = centerFlipY.getRegionHeight();
				offsetY += edgeWidth;
				drawnHeight -= edgeWidth;
			}
			if (center != null) {
				edgeWidth = center.getRegionHeight();
				drawnHeight -= edgeWidth;
			}
			// Uses centerFlipX for the right inset when present and falls back to centerFlipXY
			if (centerFlipXY != null || centerFlipX != null) {
				drawnWidth -= (centerFlipX != null ? centerFlipX : centerFlipXY).getRegionWidth();
			}
		}
		else if (partId == partMiddleLeft) {
			drawnWidth = width;
			// Reads center without a null check, so a non-null middleLeft needs a non-null center
			drawnHeight = center.getRegionHeight();
			if (centerFlipY != null) {
				edgeWidth = centerFlipY.getRegionWidth();
				offsetX += edgeWidth;
				drawnWidth -= edgeWidth;
			}
			if (centerFlipXY != null) {
				drawnWidth -= centerFlipXY.getRegionWidth();
			}
		}
		else if (partId == partMiddleRight) {
			drawnWidth = part.getRegionWidth();
			drawnHeight = height;
			if (centerFlipX != null) {
				drawnHeight -= centerFlipX.getRegionHeight();
				drawnWidth = centerFlipX.getRegionWidth();
			}
			if (centerFlipXY != null) {
				edgeWidth = centerFlipXY.getRegionHeight();
				drawnHeight -= edgeWidth;
				offsetY += edgeWidth;
			}
			// Keeps the strip flush with the right edge
			offsetX = width - drawnWidth;
		}
		else if (partId == partBottomRight || partId == partBottomLeft || partId == partMiddle || partId == partCenter) {
			drawnWidth = part.getRegionWidth();
			drawnHeight = part.getRegionHeight();
		}
		
		// partCenter and partMiddle sit at the top, partCenter and partBottomRight at the right,
		// and partBottomLeft stays at (x, y)
		if (partId == partCenter || partId == partMiddle) {
			offsetY = height - drawnHeight;
		}
		if (partId == partCenter || partId == partBottomRight) {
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
		if (center != null) drawPart(partMiddle, center, batch, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
		if (centerFlipY != null) drawPart(partBottomLeft, centerFlipY, batch, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
		if (centerFlipX != null) drawPart(partCenter, centerFlipX, batch, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
		if (centerFlipXY != null) drawPart(partBottomRight, centerFlipXY, batch, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
		
		if (topLeft != null) drawPart(partTopLeft, topLeft, batch, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
		if (topCenter != null) drawPart(partTopCenter, topCenter, batch, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
		if (topRight != null) drawPart(partTopRight, topRight, batch, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
		if (middleLeft != null) drawPart(partMiddleLeft, middleLeft, batch, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
		if (middleRight != null) drawPart(partMiddleRight, middleRight, batch, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
	}

	/**
	 * Shares the other drawable's regions rather than copying them, so flipping one region affects
	 * both drawables
	 */
	public void copyFrom(NinePatchRegionDrawable rd) {
		center = rd.center;
		topLeft = rd.topLeft;
		centerFlipY = rd.centerFlipY;
		topCenter = rd.topCenter;
		topRight = rd.topRight;
		middleLeft = rd.middleLeft;
		centerFlipX = rd.centerFlipX;
		middleRight = rd.middleRight;
		centerFlipXY = rd.centerFlipXY;
	}
}
