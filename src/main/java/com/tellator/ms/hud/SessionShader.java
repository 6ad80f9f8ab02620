/*
 * Built by SessionRenderer.createShader with the flags that shaped its source; bind() caches
 * uniform locations on first use, then reads the renderer's current session, scale factors and
 * effect amounts, so values are fresh whenever the batch binds it. Uniforms the variant's flags
 * exclude are never looked up or set.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.tellator.ms.ambience.EnvironmentEffects;
import com.tellator.ms.ambience.Spark;

/**
 * Shader variant that uploads the screen size, lights, vignette and blur from the renderer each
 * time bind() runs.
 */
class SessionShader extends ShaderProgram
{
	final SessionRenderer renderer;
	final int screenWidth;
	final int screenHeight;
	final int lightCount;
	final boolean useVignette;
	final boolean useBlur;
	/**
	 * Four vec4 slots, one per light; all 16 floats go up on every bind, and u_lightCount tells
	 * the shader how many are live.
	 */
	final float[] lightPositions = new float[16];
	final float[] lightColors = new float[16];
	final float widthFloat;
	final float heightFloat;
	boolean initialized;
	int lightPosUniform;
	int lightColorUniform;
	int lightCountUniform;
	int vignetteUniform;
	int blurUniform;
	int screenSizeUniform;
	private boolean logged = (false);

	SessionShader(SessionRenderer sessionRenderer, String vertexShader,
		String fragmentShader, int width,
		int height, int lightCount, boolean useVignette, boolean useBlur)
	{
		super(vertexShader, fragmentShader);
		renderer = sessionRenderer;
		screenWidth = width;
		screenHeight = height;
		this.lightCount = lightCount;
		this.useVignette = useVignette;
		this.useBlur = useBlur;
		widthFloat = (((float) screenWidth));
		heightFloat = (((float) screenHeight));
	}

	@Override
	public void bind()
	{
		// Uniform locations are looked up once, on the first call
		if (!initialized)
		{
			if (lightCount > 0)
			{
				// Only the [0] element's location is needed; setUniform4fv fills consecutive array
				// elements from it.
				lightPosUniform = getUniformLocation("u_lightSources[0]");
				lightColorUniform = getUniformLocation("u_lightSourceColors[0]");
				lightCountUniform = getUniformLocation("u_lightCount");
			}
			screenSizeUniform = getUniformLocation("u_screenSize");
			if (useVignette) vignetteUniform = getUniformLocation("u_vignetteOpacity");
			if (useBlur) blurUniform = getUniformLocation("u_blurOpacity");
			initialized = true;
		}

		super.bind();

		if (!logged)
		{
			Gdx.app.log("MortalShowdown", "SessionRenderer shader log: " + getLog());
			logged = true;
		}

		EnvironmentEffects sessionState = renderer.sessionState;
		// With no session set, bind uploads nothing and the program keeps the uniform values it
		// last held.
		if (sessionState != null)
		{
			setUniformf(screenSizeUniform, widthFloat, heightFloat);
			if (lightCount > 0)
			{
				// Pack up to four lights as (x, y, size, frame) and RGBA
				int length = Math.min(sessionState.sparks.size, 4);
				setUniformi(lightCountUniform, length);
				for (int m = 0; m < length; m++)
				{
					Spark spark = (Spark) sessionState.sparks.get(m);

					int n = m * 4;

					// Coordinates are normalized by buffer size: with a 1920-wide buffer, a spark
					// at x 960 becomes 0.5; size is scaled by width too.
					lightPositions[n] = spark.x * renderer.invWidth;
					lightPositions[n + 1] = spark.y * renderer.invHeight;
					lightPositions[n + 2] = spark.size * renderer.invWidth;
					lightPositions[n + 3] = spark.frame;

					lightColors[n] = spark.color.r;
					lightColors[n + 1] = spark.color.g;
					lightColors[n + 2] = spark.color.b;
					lightColors[n + 3] = spark.color.a;
				}
				setUniform4fv(lightPosUniform, lightPositions, 0, lightPositions.length);
				setUniform4fv(lightColorUniform, lightColors, 0, lightColors.length);
			}
			// A zero amount is not uploaded; the renderer by then uses a variant without the
			// effect, since it drops vignette or blur below 0.01.
			if (useVignette && renderer.vignetteAmount > 0.00f)
				setUniformf(vignetteUniform, renderer.vignetteAmount);
			if (useBlur && renderer.blurAmount > 0.00f)
				setUniformf(blurUniform, renderer.blurAmount);
		}
	}
}
