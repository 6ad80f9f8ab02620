/*
 * Renders a session through an offscreen frame buffer: callers wrap scene drawing in begin() and
 * end(), then render() draws the buffer to the window through a SessionShader variant chosen from
 * the spark count and whether blur and vignette are active. Plain and one-to-four-light shaders
 * are always compiled; blur and vignette variants only outside legacy mode. While blur is in use
 * and no stored choice exists, frame-rate samples decide whether blur stays enabled.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.tellator.ms.Shaders;
import com.tellator.ms.ambience.EnvironmentEffects;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.ShaderSources;
import com.tellator.sandcat.common.CountdownTimer;
import com.tellator.sandcat.shader.ShaderVersion;
import com.tellator.sandcat.files.AssetPaths;

public class SessionRenderer
{
	/**
	 * Fixes every light-shader array size and the MAX_LIGHTS define; SessionShader packs at most
	 * four lights into 16-float arrays, so both must change together.
	 */
	public final int maxLights = 4;
	private final boolean performanceMode = SandCatGame.isMobile();
	private final boolean unusedFlag = (false);
	private boolean blurEnabled = true;
	float blurAmount;
	float vignetteAmount = 1.0f;
	/**
	 * Reciprocals of the buffer size that SessionShader multiplies spark coordinates by.
	 */
	float invWidth;
	float invHeight;
	private SpriteBatch spriteBatch;
	private FrameBuffer frameBuffer;
	/**
	 * When true, only the plain and light shaders exist and render never selects blur or vignette.
	 */
	private final boolean legacyGles;
	private ShaderProgram plainShader;
	private ShaderProgram[] lightShaders;
	private ShaderProgram blurShader;
	private ShaderProgram vignetteShader;
	private ShaderProgram blurVignetteShader;
	private ShaderProgram[] blurVignetteLightShaders;
	private ShaderProgram[] vignetteLightShaders;
	private ShaderProgram[] blurLightShaders;
	EnvironmentEffects sessionState;
	private String fragmentSource;
	private boolean measuringFrameRate;
	private int slowFrames;
	private int framesSampled;
	private CountdownTimer frameRateTimer;
	/**
	 * The previous frame's selection inputs; the batch's shader is swapped only when one of them
	 * changes.
	 */
	private int lastLightCount;
	private boolean lastHasLights;
	private boolean lastUseVignette;
	private boolean lastUseBlur;

	public SessionRenderer(SessionScreen game)
	{
		// On mobile the buffer is sized from SandCatGame's raw dimensions, not the window; render
		// still stretches it to the full window.
		int width = performanceMode ? SandCatGame.getRawWidth()
			: Gdx.graphics.getWidth();
		int height = performanceMode ? SandCatGame.getRawHeight()
			: Gdx.graphics.getHeight();
		frameBuffer = new SessionFrameBuffer(this, Format.RGB888, width, height, false);
		invWidth = 1.0f / frameBuffer.getWidth();
		invHeight = 1.0f / frameBuffer.getHeight();

		// An "ES 1.00" shading language string, or performance counters being on, puts the
		// renderer in legacy mode.
		legacyGles = Gdx.gl.glGetString(GL20.GL_SHADING_LANGUAGE_VERSION).contains("ES 1.00")
			|| SandCatGame.performanceCounters;

		fragmentSource =
			AssetPaths.resolve("shaders/fragment/frag_session_renderer_light.glsl")
				.readString();

		plainShader = createShader(width, height, 0, false, false);

		lightShaders = new ShaderProgram[maxLights];
		// i runs from 1 to maxLights, so lightShaders[k] is compiled for k + 1 lights.
		for (int i = 1, n = lightShaders.length + 1; i < n; i++)
			lightShaders[i - 1] = createShader(width, height, i, false, false);
		if (!legacyGles)
		{
			vignetteShader = createShader(width, height, 0, false, true);
			blurVignetteShader = createShader(width, height, 0, true, true);

			blurVignetteLightShaders = new ShaderProgram[maxLights];
			vignetteLightShaders = new ShaderProgram[maxLights];
			blurLightShaders = new ShaderProgram[maxLights];
			for (int i = 1, n = blurVignetteLightShaders.length + 1; i < n; i++)
			{
				blurVignetteLightShaders[i - 1] = createShader(width, height, i, true, true);
				vignetteLightShaders[i - 1] = createShader(width, height, i, false, true);
				blurLightShaders[i - 1] = createShader(width, height, i, true, false);
			}
			blurShader = createShader(width, height, 0, true, false);
		}
		// The light snippet is only needed while compiling, so createShader must not run after the
		// constructor.
		fragmentSource = null;

		// A batch of size 1 suffices because render draws a single quad.
		spriteBatch = new SpriteBatch(1);
		sessionState = game.getGameMap();

		Preferences prefs = SandCatGame.getPreferences();
		// measuringFrameRate is true when "ubf" is absent. In that case a timer drives frame-rate
		// sampling; otherwise the stored value sets blurEnabled.
		measuringFrameRate = !prefs.contains("ubf");
		if (!measuringFrameRate) blurEnabled = prefs.getBoolean("ubf");
		else
			frameRateTimer = new CountdownTimer(1.0f, true);
	}

	private ShaderProgram createShader(int width, int height, int lightCount, boolean useBlur,
		boolean useVignette)
	{
		String fragmentShader = Shaders.sessionShader;
		// For 2 lights with blur only and counters off, the prefix is MAX_LIGHTS 4, USE_BLUR,
		// USE_LIGHTS, then ASPECT_RATIO, each on its own line.
		String defines = lightCount > 0 ? "#define MAX_LIGHTS " + maxLights + System.lineSeparator()
			: "";
		if (SandCatGame.performanceCounters)
			defines += "#define PERFORMANCE_MODE" + System.lineSeparator();
		if (useBlur)
			defines += "#define USE_BLUR" + System.lineSeparator();
		if (lightCount > 0)
			defines += "#define USE_LIGHTS" + System.lineSeparator();
		if (useVignette)
			defines += "#define USE_VIGNETTE" + System.lineSeparator();
		// Float division: a 1920 by 1080 buffer gives 1.7777778.
		defines += "#define ASPECT_RATIO " + (float) width / height + System.lineSeparator();
		defines += fragmentShader;
		fragmentShader = ShaderVersion.prependVersion(defines);
		ShaderProgram program = null;
		int tries = 0;
		// The second pass throws, so a program that fails to compile once ends renderer
		// construction with a RuntimeException.
		while (program == null || !program.isCompiled())
		{
			if (program != null)
				program.dispose();
			if (tries == 1)
				throw new RuntimeException(
					"Couldn't create SessionRenderer shader (it's kind of a mandatory thing): "
						+ program.getLog());
			String baseShader = fragmentSource;
			String additionalShaders = "";
			// Each light gets a copy of the snippet with $ replaced by its index, so 2 lights give
			// copies for 0 and 1, spliced in at the //LIGHT marker.
			for (int i = 0; i < lightCount; i++)
			{
				String lightShader = baseShader.replace("$", String.valueOf(i));
				additionalShaders += lightShader;
			}
			if (lightCount > 0) fragmentShader = fragmentShader.replace("//LIGHT",
				additionalShaders);
			program = new SessionShader(this, ShaderSources.vertexSource,
				fragmentShader, width, height, lightCount, useVignette, useBlur);
			Gdx.app.log("MortalShowdown", "SessionRenderer shader log: " + program.getLog());
			tries++;
		}
		return program;
	}

	public void setBlurAmount(float blurAmount)
	{
		this.blurAmount = blurAmount;
	}

	public void setSession(EnvironmentEffects sessionState)
	{
		this.sessionState = sessionState;
	}

	public boolean begin()
	{
		frameBuffer.begin();
		return true;
	}

	public void setVignetteAmount(float vignetteAmount)
	{
		this.vignetteAmount = vignetteAmount;
	}

	/**
	 * Disposes the same shaders the constructor built, again skipping the blur and vignette ones
	 * in legacy mode.
	 */
	public boolean dispose()
	{
		frameBuffer.dispose();
		spriteBatch.dispose();
		plainShader.dispose();
		for (ShaderProgram shader : lightShaders)
			shader.dispose();
		if (!legacyGles)
		{
			vignetteShader.dispose();
			blurVignetteShader.dispose();
			blurShader.dispose();
			for (int i = 0; i < maxLights; i++)
			{
				blurVignetteLightShaders[i].dispose();
				vignetteLightShaders[i].dispose();
				blurLightShaders[i].dispose();
			}
		}
		return true;
	}

	public void end()
	{
		frameBuffer.end();
	}

	protected int getLastLightIndex()
	{
		// Maps spark count to a light-shader index: 2 sparks give 1, 6 sparks cap at 3, the
		// four-light shader. Zero sparks give -1, but render calls this only with sparks present.
		return Math.min(sessionState.sparks.size, maxLights) - 1;
	}

	public boolean render()
	{
		Texture texture = frameBuffer.getColorBufferTexture();
		int screenHeight = Gdx.graphics.getHeight();
		SpriteBatch batch = spriteBatch;

		try
		{
			boolean withLights = sessionState.sparks.size > 0;
			// Effects count only when amount times 100 truncates above zero: 0.005 gives 0 and is
			// off, 0.01 gives 1 and is on.
			boolean withBlur = blurEnabled && !legacyGles && (int) (blurAmount * 100.0f) > 0;
			boolean withVignette = !legacyGles && (int) (vignetteAmount * 100.0f) > 0;
			if (withLights != lastHasLights || withBlur != lastUseBlur
				|| withVignette != lastUseVignette ||
				(withLights && lastLightCount != sessionState.sparks.size))
			{
				if (withLights)
				{
					int lightIndex = getLastLightIndex();
					if (withBlur && withVignette) batch.setShader(blurVignetteLightShaders[lightIndex]);
					else if (!withBlur && withVignette)
						batch.setShader(vignetteLightShaders[lightIndex]);
					else if (!withVignette)
						if (withBlur) batch.setShader(blurLightShaders[lightIndex]);
						else
							batch.setShader(lightShaders[lightIndex]);
					else
						batch.setShader(blurVignetteLightShaders[lightIndex]);
				}
				else if (withBlur && withVignette) batch.setShader(blurVignetteShader);
				else if (!withBlur && withVignette) batch.setShader(vignetteShader);
				else if (withBlur) batch.setShader(blurShader);
				else
					batch.setShader(plainShader);
			}
			lastUseVignette = withVignette;
			lastUseBlur = withBlur;
			lastHasLights = withLights;
			lastLightCount = sessionState.sparks.size;

			// Sampling happens only while blur is actually used; each time frameRateTimer.update
			// returns true, checkFrameRate takes one sample.
			if (lastUseBlur && measuringFrameRate)
			{
				if (frameRateTimer.update(Gdx.graphics.getDeltaTime()))
					checkFrameRate();
			}

			batch.begin();
		}
		catch (Exception ex)
		{
			Gdx.app.error("MortalShowdown", "Couldn't render session", ex);
			return false;
		}
		if (sessionState != null) batch.setColor(sessionState.getBlendedColor());
		// Negative height with y at the screen top flips the texture vertically, since
		// frame-buffer textures are stored bottom-up; the window size stretches it to fill.
		batch.draw(texture, 0, screenHeight, Gdx.graphics.getWidth(), -screenHeight);
		batch.end();
		return true;
	}

	/**
	 * Once five samples are taken, measuringFrameRate turns false, and that stops further sampling.
	 * Samples of 25, 40, 28, 29 and 50 fps give three slow ones, so false is stored.
	 */
	protected void checkFrameRate()
	{
		// After five samples, store whether fewer than three of them were below 30 fps
		if (Gdx.graphics.getFramesPerSecond() < 30) slowFrames++;
		framesSampled++;
		if (framesSampled == 5)
		{
			measuringFrameRate = false;
			Preferences prefs = SandCatGame.getPreferences();
			// Flushing stores ubf at once, so later renderers read it and skip measuring.
			prefs.putBoolean("ubf", slowFrames < 3).flush();
		}
	}
}
