package com.tellator.sandcat.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TransformDrawable;
import com.tellator.sandcat.assets.Assets;

/** Quadrilateral drawable used to provide dynamic tinting possibilities.
 * If a delegate {@link Drawable} instance is specified, it is drawn after the
 * tinted region, once the batch color has been restored.
 */
public class TintedDrawable extends BaseDrawable implements TransformDrawable {
	/** the tint to apply to the target texture region. */
	public final Color tint = Color.WHITE.cpy();
	/** the padding that is added around the tinted region. */
	public float padding;
	/** The texture region that will be presented. */
	public TextureRegion region;
	/** The delegate drawable, drawn after the tinted region. */
	public Drawable delegate;
	/** Simple performance hint used to indicate whether the drawable should be 
	 * tinted every frame. By default this is set to <code>true</code>. If this 
	 * value is set to <code>false</code> before a draw, the tint will
	 * be skipped for that draw; it is reset to <code>true</code> afterwards. */
	protected boolean needsTint = true;
	/** If <code>true</code>, MinWidth and MinHeight are taken from the delegate,
	 * or from the padding without one. Setting a min size sets it to <code>false</code>. */
	public boolean useDefaultSize = true;
	
	/**
	 * Scratch color for the combined tint, reused so that drawing allocates nothing.
	 */
	public final Color tempColor = new Color();
	
	public TintedDrawable() {
		// By default the region covers the whole white texture.
		this(Color.WHITE, new TextureRegion(Assets.whiteTexture));
  }
	
	public TintedDrawable(Color tint) {
		this(tint, new TextureRegion(Assets.whiteTexture));
  }
	
  public TintedDrawable(Color tint, TextureRegion region) {
  	this.tint.set(tint);
  	this.region = region;
  }
  
  public TintedDrawable(Color tint, TextureRegion region, Drawable delegate) {
  	this.tint.set(tint);
  	this.region = region;
  	this.delegate = delegate;
  }
  
  @Override public void draw(Batch batch, float x, float y, float width, float height) {
  	drawTinted(batch, x, y, 0f, 0f, width, height, 1f, 1f, 0f);
  	if (delegate != null) delegate.draw(batch, x, y, width, height);
  }

  @Override public void draw(Batch batch, float x, float y, float originX, float originY, 
  		float width, float height, float scaleX, float scaleY, float rotation) {
  	drawTinted(batch, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
  	// In the transformed draw, a delegate that is not a TransformDrawable is not drawn, unlike in
  	// the plain draw.
  	if (delegate != null && delegate instanceof TransformDrawable)
  		((TransformDrawable)delegate).draw(batch, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
  }
  
  protected void drawTinted(Batch batch, float x, float y, float originX, float originY,
  		float width, float height, float scaleX, float scaleY, float rotation) {
  	// Padding grows every side. The origin moves by the same amount, so scaling and rotation keep
  	// the same pivot. For example, padding 2 on a 10x10 region at (5,5) draws 14x14 at (3,3).
  	if (padding != 0f) {
  		x -= padding;
  		y -= padding;
  		width += padding * 2;
  		height += padding * 2;
  		originX += padding;
  		originY += padding;
  	}

    // The tint is multiplied by the current batch color, and the batch is set back to that color
    // after the draw.
    final float color = batch.getPackedColor();
  	if (needsTint) {
    	// For example, a tint of (1, 0.5, 0.5, 1) on a batch color of (1, 1, 1, 0.5) gives (1,
    	// 0.5, 0.5, 0.5).
    	tempColor.set(tint).mul(batch.getColor());
    	batch.setColor(tempColor);
  	}
    batch.draw(region, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
    batch.setPackedColor(color);
    // Reset after every draw, so a skipped tint lasts one draw only.
    needsTint = true;
  }
  
  @Override public float getMinWidth() {
  	// Without a delegate, the default size is only the padding on both sides: padding 3 gives 6.
  	return !useDefaultSize ? super.getMinWidth() : 
  		delegate != null ? delegate.getMinWidth() : padding * 2;
  }
  
  @Override public void setMinWidth(float minWidth) {
  	super.setMinWidth(minWidth);
  	// The flag is shared, so setting either min size makes both getters return the stored values.
  	useDefaultSize = false;
  }
  
  @Override public float getMinHeight() {
  	return !useDefaultSize ? super.getMinHeight() : 
  		delegate != null ? delegate.getMinHeight() : padding * 2;
  }
  
  @Override public void setMinHeight(float minHeight) {
  	super.setMinHeight(minHeight);
  	useDefaultSize = false;
  }
}
