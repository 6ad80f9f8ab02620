package com.tellator.sandcat.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;
import com.tellator.sandcat.FragmentShaderSources;
import com.tellator.sandcat.ShaderSources;
import com.tellator.sandcat.assets.Assets;

/** Image showing a gradient that a shader renders into a frame buffer.
 */
public class GradientImage extends Image implements Disposable {
  /** Renderer. */
  private SpriteBatch batch;
  /** Result frame buffer; its texture is shown by this image. */
  private FrameBuffer frameBuffer;
  private ShaderProgram shader;
  /** The color that will be overlayed. */
  private Color overlayColor;
  /** Gradient type passed to the shader; <code>0</code> renders into a one pixel wide buffer. */
  private int gradientType;
  /** Interpolation mode passed to the shader. */
  private int interpolationMode;
  /** Set once disposed; the next render then creates a new batch. */
  private boolean dirty;
  /** Bounds of the overlay rectangle. */
	private float x, y, width, height;
  
  public GradientImage(int gradientType, float width, float height) {
  	this(gradientType, 1, width, height);
  }
  
  public GradientImage(int gradientType, int interpolationMode, float width, float height) {
  	// Fully transparent by default, so draw skips the overlay until a visible color is set.
  	setOverlayColor(new Color(0f, 0f, 0f, 0f));
    shader = createShader();
    // A shader that fails to compile is only logged, and construction carries on.
    if (!shader.isCompiled())
    	Gdx.app.debug("Mortal Showdown", "Couldn't create gradient:\n"+ shader.getLog());
    setColor(Color.WHITE);
    // Size and gradient type have to be set before refreshBuffer, which sizes the buffer from
    // both. setSize also copies the size into the overlay bounds.
    setSize(width, height);
  	this.gradientType = gradientType;
    this.interpolationMode = interpolationMode;
    refreshBuffer();
  }
  
  protected ShaderProgram createShader() {
  	return new ShaderProgram(ShaderSources.vertexSource, 
  			FragmentShaderSources.gradientSource);
  }
  
  public Color getOverlayColor () { return overlayColor; }
  
  protected FrameBuffer createFrameBuffer(int width, int height) {
  	// The buffer takes the given size. For example, 200x50 gives 200x50, and type 0
  	// at height 50 gives 1x50.
  	return new FrameBuffer(Pixmap.Format.RGBA8888, 
  			width, height, false);
  }
  
  public void refreshBuffer() {
    // Sizes are rounded up, so a height of 49.2 gives 50.
    if (frameBuffer != null && !dirty) frameBuffer.dispose();
    frameBuffer = createFrameBuffer((int)Math.ceil(gradientType == 0 ? 1.0 : getWidth()),
    		(int)Math.ceil(getHeight()));
    renderGradient(gradientType, interpolationMode);
    // Cleared only after rendering, because renderGradient checks it to decide whether a new batch
    // is needed.
    dirty = false;
  }
  
  @Override protected void positionChanged() {
  	super.positionChanged();
  	// The overlay follows every move, replacing any earlier setOverlayX or setOverlayY.
  	x = getX();
  	y = getY();
  }
  
  @Override protected void sizeChanged() {
  	super.sizeChanged();
  	// The overlay follows every resize, replacing any earlier setOverlayWidth or setOverlayHeight.
  	width = getWidth();
  	height = getHeight();
  }

  @Override
  public void draw(Batch batch, float parentAlpha) {
  	// Drawn only when visible, and before the image so that it lies beneath it. Afterwards the
  	// batch color is set to the actor's color.
  	if (overlayColor.a > 0f) {
	    batch.setColor(overlayColor);
    	batch.draw(Assets.whiteTexture, x, y, width, height);
    	batch.setColor(getColor());
		}
    super.draw(batch, parentAlpha);
  }
  
  protected void renderGradient(int type, int interpolationMode) {
	  SpriteBatch batch;
	  // A new batch is made on first use or after dispose, because dispose released the old one.
	  if(this.batch == null || dirty) batch = this.batch = new SpriteBatch(); 
	  else batch = this.batch;
  	ShaderProgram shader = this.shader;
    FrameBuffer fb = frameBuffer;
    fb.begin();
    // Clears to transparent so that earlier buffer contents cannot show through transparent shader
    // output.
    Gdx.gl.glClearColor(0, 0, 0, 0);
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    
    batch.setShader(shader);
    batch.begin();
    // Uniforms are set after begin(), which binds the shader they apply to.
    shader.setUniformi("type", type);
    shader.setUniformi("interpolation", interpolationMode);
    // The quad is screen-sized; with the batch's default screen projection, it fills the buffer's
    // whole viewport.
    batch.draw(Assets.whiteTexture, 0, 0, Gdx.graphics.getWidth(),
    		Gdx.graphics.getHeight());
    batch.end();
    fb.end();
    FrameBuffer.unbind();
    Texture texture = fb.getColorBufferTexture();
  	// The first render wraps the texture in a new drawable. Later renders point the existing
  	// region at the new texture.
  	if (!(getDrawable() instanceof TextureRegionDrawable))
  		setDrawable(new TextureRegionDrawable(
  				new TextureRegion(texture)));
  	else {
  		TextureRegion fbRegion = ((TextureRegionDrawable)getDrawable()).getRegion();
  		fbRegion.setTexture(texture);
  		// cover the whole texture again
    	fbRegion.setRegion(0, 0, texture.getWidth(), 
  				texture.getHeight());
  	}
  }
  
  /** Specifies the color that will be overlayed (drawn) under the current image. 
   * This can be used to apply a background color for the image buffer. */
  public void setOverlayColor (Color overlayColor) {
    // Kept by reference, so later changes to the passed Color show on the next draw.
    this.overlayColor = overlayColor;
  }
  
  /** Sets the overlay's x; if <code>relative</code>, the actor's x is added. */
  public void setOverlayX(float x, boolean relative) {
  	this.x = x;
  	// For example, x 10 with the actor at x 100 gives 110. A later move resets it to the actor's
  	// x.
  	if (relative) this.x += getX();
  }
  
  /** Sets the overlay's y; if <code>relative</code>, the actor's y is added. */
  public void setOverlayY(float y, boolean relative) {
  	this.y = y;
  	if (relative) this.y += getY();
  }
  
  public void setOverlayHeight(float height) {
  	this.height = height;
  }
  
  public void setOverlayWidth(float width) {
  	this.width = width;
  }
  
  @Override
  public void dispose() {
  	// Marked dirty so that the next refreshBuffer builds a new batch. refreshBuffer always builds
  	// a new frame buffer.
  	dirty = true;
    frameBuffer.dispose();
    batch.dispose();
  }
  
  //-------------------
  //--- simple getters
  //-------------------

  public boolean isDirty() { return dirty; }
}
