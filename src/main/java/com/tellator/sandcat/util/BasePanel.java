package com.tellator.sandcat.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.tellator.sandcat.FragmentShaderSources;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.ShaderSources;

/**
 * Image that appears and disappears through a dissolve. The stroke map is laid over the image, and
 * a texel shows once the dissolve progress passes the stroke map's value there; texels close to
 * that threshold take the tint color.
 * <p>
 * The dissolve shader gets the stroke map as u_mask (texture unit 1), the progress as u_progress,
 * the tint as u_tint, and the u, v, u2, v2 of the image and of the stroke map region as u_region
 * and u_maskRegion.
 */
public class BasePanel extends Image {
	/** Shared by every panel, compiled on the first draw. */
	private static ShaderProgram shader;

	protected final TextureRegion strokeMap;
	private final Color tintColor = new Color(Color.WHITE);
	private final LinkedFloatAction action;
	/** Dissolve progress, from 0 (hidden) to 1 (fully shown). */
	protected float value;
	private boolean showing = true, running, resumed;
	/**
	 * If true, starting a dissolve makes the panel visible and a finished dissolve out hides it.
	 * Cleared where the panel's visibility is managed elsewhere.
	 */
	public boolean autoVisibility = true;

	public BasePanel(TextureRegion image, TextureRegion strokeMap) {
		super(image);
		this.strokeMap = strokeMap;
		action = new LinkedFloatAction(this, 0f, 1f);
	}

	/**
	 * Dissolves in while showing is set and out otherwise (see {@link #setShowing}).
	 * @param resume true to go on from the current progress, false to start from the other end
	 */
	public void fadeIn(float duration, boolean resume) {
		resumed = resume;
		final float end = showing ? 1f : 0f;
		if (!resume) value = 1f - end;
		action.setStart(value);
		action.setEnd(end);
		action.setDuration(duration);
		// Also called from onActionEnd while the action ends; restarting keeps it attached.
		action.restart();
		running = true;
		if (autoVisibility) setVisible(true);
		if (action.getActor() != this) addAction(action);
	}

	/** Dissolves out from fully shown, over the duration of the last dissolve. */
	public void fadeOut() {
		setShowing(false);
		fadeIn(action.getDuration(), false);
	}

	/**
	 * Called by the dissolve action as it ends. Subclasses continue here with what follows the
	 * dissolve, and may start another one.
	 */
	protected void onActionEnd() {
		running = false;
		if (autoVisibility && !showing) setVisible(false);
	}

	/** Takes the progress from the dissolve action on every step. */
	protected void updateValue(float value) {
		this.value = value;
	}

	/** Stops the dissolve and removes the panel, so it is not drawn once its textures are gone. */
	public void release() {
		running = false;
		clearActions();
		remove();
	}

	/** Sets the direction of the next dissolve. While none runs, the panel rests at its start. */
	public void setShowing(boolean showing) {
		this.showing = showing;
		if (!isRunning()) value = showing ? 0f : 1f;
	}

	public boolean isShowing() {
		return showing;
	}

	public boolean isRunning() {
		return running && action.getActor() == this;
	}

	/** @return true if the current or last dissolve went on from the progress it found */
	public boolean isResumed() {
		return resumed;
	}

	/** The returned color is used directly, so setting it changes the tint. */
	public Color getTintColor() {
		return tintColor;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Performance mode draws the plain image.
		if (SandCatGame.performanceCounters || !(getDrawable() instanceof TextureRegionDrawable)) {
			super.draw(batch, parentAlpha);
			return;
		}
		final ShaderProgram dissolve = getShader();
		// Without a shader the dissolve becomes a fade.
		if (!dissolve.isCompiled()) {
			super.draw(batch, parentAlpha * value);
			return;
		}
		final TextureRegion region = ((TextureRegionDrawable)getDrawable()).getRegion();
		final ShaderProgram previous = batch.getShader();
		batch.setShader(dissolve);
		strokeMap.getTexture().bind(1);
		Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
		// Locations of absent uniforms are -1, which GL ignores.
		dissolve.setUniformi(dissolve.getUniformLocation("u_mask"), 1);
		dissolve.setUniformf(dissolve.getUniformLocation("u_progress"), value);
		dissolve.setUniformf(dissolve.getUniformLocation("u_tint"), tintColor);
		dissolve.setUniformf(dissolve.getUniformLocation("u_region"), region.getU(), region.getV(),
				region.getU2(), region.getV2());
		dissolve.setUniformf(dissolve.getUniformLocation("u_maskRegion"), strokeMap.getU(),
				strokeMap.getV(), strokeMap.getU2(), strokeMap.getV2());
		super.draw(batch, parentAlpha);
		batch.setShader(previous);
	}

	protected static ShaderProgram getShader() {
		if (shader == null) {
			shader = new ShaderProgram(ShaderSources.vertexSource, FragmentShaderSources.dissolveSource);
			if (!shader.isCompiled()) Gdx.app.log("BasePanel", "Shader log: " + shader.getLog());
		}
		return shader;
	}
}
