package com.tellator.sandcat;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.tellator.sandcat.assets.AssetManager2;
import com.tellator.sandcat.assets.Assets;
import com.tellator.sandcat.audio.AudioManager;
import com.tellator.sandcat.common.ColorFadeManager;
import com.tellator.sandcat.common.ExceptionPolicy;
import com.tellator.sandcat.common.TaskScheduler;
import com.tellator.sandcat.common.ValidityState;
import com.tellator.sandcat.common.task.TaskRunner;
import com.tellator.sandcat.files.AssetPaths;
import com.tellator.sandcat.screen.callback.Renderable;
import com.tellator.sandcat.input.TiltInput;
import com.tellator.sandcat.services.ServiceInvoker;

/**
 * Main game class.
 */
public abstract class SandCatGame extends Game {
	/**
	 * @return the scaleY
	 */
	public static float getScaleY() {
		// A negative value means not yet computed. The ratio is cached, e.g. 720 over a 1440
		// backbuffer gives 0.5, until setScreenHeight resets it.
		if (scaleY < 0) {
			scaleY = (float) screenHeight / Gdx.graphics.getHeight();
		}
		return scaleY;
	}

	/**
	 * @return the scaleX
	 */
	public static float getScaleX() {
		// Same caching as getScaleY. A later window resize does not recompute it unless
		// setScreenWidth is called.
		if (scaleX < 0) {
			scaleX = (float) screenWidth / Gdx.graphics.getWidth();
		}
		return scaleX;
	}

	private static AssetManager2 assets;

	private static String glVersionString = null, glslVersionString = null;
	public static boolean strictMode;
	/**
	 * Loaded from the "pc" preference.
	 */
	public static boolean performanceCounters;
	public static boolean debugMode;
	/**
	 * How strict {@link SandCatGame}s are with {@link Throwable}s. Default
	 * value is {@link ExceptionPolicy#THROW_EXCEPTION}. If set to null, then
	 * this will be set to {@link ExceptionPolicy#THROW_EXCEPTION} at the next
	 * render loop.
	 */
	public static ExceptionPolicy exceptionPolicy = ExceptionPolicy.THROW_EXCEPTION;

	/**
	 * If true, the game is only updated while it is resumed. This is set to
	 * true by default.
	 */
	public static boolean updateWhenPaused = true;

	/**
	 * The list of external handlers.
	 */
	private static Array handlers = new Array();

	/**
	 * The global music and sound manager for every {@link SandCatGame}.
	 * 
	 * @see #render
	 */
	public static final AudioManager lifecycle = new AudioManager();
	/**
	 * The global motion sensor manager.
	 */
	public static final TiltInput sensors = new TiltInput();
	/**
	 * The global input multiplexer for every stage.
	 */
	public static final InputMultiplexer inputMultiplexer = new InputMultiplexer();
	/**
	 * Whether the application is mobile or not.
	 */
	private static boolean mobilePlatform;
	/**
	 * Static {@link Preferences} library.
	 */
	private static Preferences preferences;

	/**
	 * The viewport aspect.
	 */
	private static float viewportAspect;
	/**
	 * The window aspect.
	 */
	private static float windowAspect;
	/**
	 * Asynchronous executor, disposed in {@link #dispose()}.
	 */
	private static AsyncExecutor asyncExecutor;
	/**
	 * Static, so pause state is shared by all instances.
	 */
	private static boolean resumed = true;
	/**
	 * The width of this screen.
	 */
	private static int screenWidth;
	/**
	 * The height of this screen.
	 */
	private static int screenHeight;
	/**
	 * The X scale.
	 */
	private static float scaleX = -1f;
	/**
	 * The Y scale.
	 */
	private static float scaleY = -1f;
	/**
	 * Elapsed time.
	 */
	private static float elapsedTime;
	private static boolean renderFailed;

	/**
	 * @return the instance of {@link SandCatGame} currently running.
	 */
	public static SandCatGame getInstance() {
		return (SandCatGame) Gdx.app.getApplicationListener();
	}

	/**
	 * Dispatches a message to all {@link ServiceInvoker}s.
	 * 
	 * @param msg
	 *            the message
	 * @param args
	 *            the arguments
	 * @return the last non-null result, or null
	 */
	public static Object dispatch(String msg, Object... args) {
		// Size is read once, so handlers added during a dispatch are not invoked in that round. If
		// A returns "x" and B returns null, the result is "x".
		Array handlers = SandCatGame.handlers;
		Object obj = null;
		for (int i = 0, len = handlers.size; i < len; i++) {
			Object result = ((ServiceInvoker) handlers.get(i)).invoke(msg, args);
			if (result != null)
				obj = result;
		}
		return obj;
	}

	/**
	 * Prints the stack trace from the most recent invocation of this method
	 * to the given number of elements.
	 * 
	 * @param cMethods
	 *            The number of methods
	 */
	public static void printStack(int cMethods) {
		// Element 0 is printStack itself, so cMethods 1 prints only this frame. Zero or negative
		// prints nothing.
		StackTraceElement[] stack = (new Throwable()).getStackTrace();
		int n = Math.min(cMethods, stack.length);
		for (int i = 0; i < n; i++) {
			System.err.println(stack[i]);
		}
	}

	/**
	 * Add a {@link ServiceInvoker} to this {@link SandCatGame}.
	 * 
	 * @param handler
	 *            the service
	 */
	public static void addHandler(ServiceInvoker handler) {
		// No duplicate check, so a handler added twice is invoked twice per dispatch.
		handlers.add(handler);
	}

	/**
	 * Sets the raw screen width for use in this application. This resets the
	 * cached X scale.
	 * 
	 * @param width
	 *            the value
	 */
	public static void setScreenWidth(int width) {
		screenWidth = width;
		// -1 marks the cached scale stale for getScaleX.
		scaleX = -1f;
	}

	/**
	 * Sets the raw screen height for use in this application. This resets the
	 * cached Y scale.
	 * 
	 * @param height
	 *            the value
	 */
	public static void setScreenHeight(int height) {
		screenHeight = height;
		scaleY = -1f;
	}

	/**
	 * Dumps the current stack trace.
	 */
	public static void dumpStack() {
		new Throwable().printStackTrace();
	}

	/**
	 * Gets the last raw width.
	 * 
	 * @return the raw width
	 */
	public static int getRawWidth() {
		return screenWidth;
	}

	/**
	 * Gets the last raw height.
	 * 
	 * @return the raw height
	 */
	public static int getRawHeight() {
		return screenHeight;
	}

	/**
	 * Loads the assets listed in "assets.json" into the game's asset manager.
	 */
	public static final void initAssets() {
		try {
			getAssets().load("assets.json");
		} catch (Exception exc) {
			throw exc;
		}
	}

	/**
	 * @return the window aspect ratio if bWindowRatio is true, otherwise the
	 *         viewport aspect ratio.
	 */
	public static float getAspectRatio(boolean bWindowRatio) {
		return bWindowRatio ? windowAspect : viewportAspect;
	}

	/**
	 * @return the game's {@link AssetManager2}, created on first use.
	 */
	public static final AssetManager2 getAssets() {
		// Created lazily. render and dispose read the field directly and skip the asset manager until
		// something calls this.
		return assets == null ? assets = new AssetManager2()
				: assets;
	}

	/**
	 * @return the preferences library.
	 */
	public static Preferences getPreferences() {
		return preferences;
	}

	/**
	 * @return true unless the game is paused.
	 */
	public static boolean isResumed() {
		return resumed;
	}

	/**
	 * @return the height of this game. This is the actual height on a desktop
	 *         platform. On mobile platforms, this is {@link #screenHeight}.
	 */
	public static int getHeight() {
		// On mobile this is the stored raw size, which create fills from graphics only when it is
		// still 0.
		return isMobile() ? screenHeight : Gdx.graphics.getHeight();
	}

	/**
	 * @return the width of this game. This is the actual width on a desktop
	 *         platform. On mobile platforms, this is {@link #screenWidth}.
	 */
	public static int getWidth() {
		return isMobile() ? screenWidth : Gdx.graphics.getWidth();
	}

	/**
	 * @return the scaled time accumulated by {@link #render}.
	 */
	public static float getElapsedTime() {
		return elapsedTime;
	}

	/**
	 * @return true if this is a mobile app. This is already set in the
	 *         {@link #create} routine.
	 */
	public static boolean isMobile() {
		return mobilePlatform;
	}

	// Other members

	/**
	 * The sprite batch for debugging.
	 */
	private SpriteBatch batch;
	/**
	 * The bitmap font for debugging.
	 */
	private BitmapFont font;

	/**
	 * The debug text.
	 */
	private StringBuilder debugText;
	/**
	 * The debug flags.
	 */
	private int debugFlags;
	/**
	 * The last exception thrown.
	 */
	private Exception lastException;
	/**
	 * The count of how many exceptions were thrown.
	 */
	private int exceptionCount;

	/**
	 * True if {@link #stage} should be drawn.
	 */
	private boolean drawStage;
	/**
	 * True if {@link #stage} should be updated.
	 */
	private boolean updateStageEnabled;
	/**
	 * Indicates whether this SandCat game has been initialized.
	 */
	private boolean initialized;
	/**
	 * The 2D perspective in which this setup is drawn.
	 */
	protected OrthographicCamera camera;
	/**
	 * The logical viewport.
	 */
	protected Viewport viewport;
	/**
	 * The clear green color. Default is 0.
	 */
	protected float clearGreen;
	/**
	 * The clear red color. Default is 0.
	 */
	protected float clearRed;
	/**
	 * The clear blue color. Default is 0.
	 */
	protected float clearBlue;
	/**
	 * The main stage of this {@link SandCatGame}, updated and drawn by
	 * {@link #updateStage()} and disposed by {@link #disposeStage()}.
	 * 
	 * @see SandCatGame#disposeStage
	 */
	protected Stage stage;

	/**
	 * Indicates the state of the debug field.
	 */
	private ValidityState debugState = ValidityState.NOT_CHECKED;
	/**
	 * Indicate whether this should clear the screen before every call to
	 * {@link #renderScreen}. Default is true.
	 */
	public boolean clearScreen = true;
	/**
	 * The time scale of this game.
	 */
	public float timeScale = 1f;
	/**
	 * If true, then the clear color will be set next render.
	 */
	protected boolean needsClear = true;

	private boolean logFps = false;

	/**
	 * The updatables of this {@link SandCatGame}, updated every frame.
	 */
	public final Array updatables = new Array();

	/**
	 * Updates the stage.
	 */
	protected void updateStage() {
		if (stage != null) {
			if (updateStageEnabled)
				stage.act(Gdx.graphics.getDeltaTime() * timeScale);
			if (drawStage)
				stage.draw();
		}
	}

	public boolean shouldLoadPreferences() {
		return true;
	}

	/**
	 * @return the Viewport created in {@link #create}. By default, it creates
	 *         a new {@link FillViewport}.
	 * @param pixelWidth
	 *            the pixel width
	 * @param pixelHeight
	 *            the pixel height
	 * @param camera
	 *            the camera
	 */
	protected Viewport createViewport(float pixelWidth, float pixelHeight,
			Camera camera) {
		return new FillViewport(pixelWidth, pixelHeight, camera);
	}

	@Override
	public void create() {
		Application.ApplicationType at = Gdx.app.getType();
		// Or-assignment keeps the flag true once it has been set.
		mobilePlatform |= at.equals(Application.ApplicationType.Android)
				|| at.equals(Application.ApplicationType.iOS);
		// A size set earlier through setScreenWidth or setScreenHeight is kept. Only 0 is
		// replaced.
		if (screenWidth == 0)
			screenWidth = Gdx.graphics.getWidth();
		if (screenHeight == 0)
			screenHeight = Gdx.graphics.getHeight();
		setUpdateStage(true);
		setDrawStage(true);
		if (shouldLoadPreferences()) {
			// The preferences file is named after the concrete subclass, so each game class gets
			// its own file.
			setPreferences(getClass().getCanonicalName());
			// Missing keys default to music 80 and sound 100. "pc" falls back to the current
			// static value.
			lifecycle.setMusicVolume(preferences.getInteger("mv", 80));
			lifecycle.setSoundVolume(preferences.getInteger("sv", 100));
			performanceCounters = preferences.getBoolean("pc",
					performanceCounters);
		}
		// A failing asset list is printed and startup continues.
		try {
			initAssets();
		} catch (Exception exc) {
			exc.printStackTrace();
		}
		Assets.init();
		loadShaders();
		Gdx.app.addLifecycleListener(lifecycle);
		Gdx.app.setLogLevel(Application.LOG_DEBUG);
		Gdx.input.setInputProcessor(inputMultiplexer);
		camera = new OrthographicCamera();
		// Sized with getWidth and getHeight, which on mobile are the raw sizes and may differ from
		// the backbuffer.
		viewport = createViewport(getWidth(), getHeight(), camera);
		initialized = true;
	}

	/**
	 * Sets the debug flags for this game.
	 * 
	 * @param flags
	 *            the SandCat flags.
	 */
	public void setDebugFlags(int flags) {
		// Debug resources are allocated on the first nonzero flags. A zero call before that
		// allocates nothing and leaves the state NOT_CHECKED.
		if (debugState == ValidityState.NOT_CHECKED) {
			// No debug output requested yet, nothing to set up
			if (flags == 0)
				return;
			batch = new SpriteBatch();
			font = new BitmapFont();
			debugText = new StringBuilder();
			debugState = ValidityState.INVALID;
		}
		// Zero hides the overlay but keeps the batch and font. debugFlags keeps its last nonzero
		// value.
		if (flags == 0)
			debugState = ValidityState.INVALID;
		else {
			debugState = ValidityState.VALID;
			debugFlags = flags;
		}
	}

	@Override
	public void resize(int pcxWidth, int pcyHeight) {
		super.resize(pcxWidth, pcyHeight);
		// The viewport is null until create has run, so an earlier resize only reaches the screen.
		if (viewport != null) {
			camera.setToOrtho(false);
			viewport.setWorldSize((float) getWidth(), (float) getHeight());
			viewport.update(pcxWidth, pcyHeight);
			viewport.apply(true);
			viewportAspect = viewport.getWorldWidth() / viewport.getWorldHeight();
			// The cast avoids integer division, e.g. 1920/1080 gives about 1.78. A height of 0
			// yields Infinity or NaN, not an exception.
			windowAspect = (float) pcxWidth / pcyHeight;
		}
	}

	/**
	 * Assigns this game an active {@link Stage} to update and draw.
	 * 
	 * @param stage
	 *            the stage
	 */
	public void setStage(Stage stage) {
		this.stage = stage;
	}

	/**
	 * Set the exception that has last been thrown in this application. This
	 * increments {@link #exceptionCount}.
	 * 
	 * @param exception
	 *            the exception
	 */
	public void setLastException(Exception exception) {
		this.lastException = exception;
		// Null clears the last exception without changing the count.
		if (exception != null)
			this.exceptionCount++;
	}

	public void setPreferences(String name) {
		preferences = Gdx.app.getPreferences(name);
	}

	/**
	 * Updates the managers, clears and renders the screen, and updates the
	 * {@link #updatables}.
	 */
	@Override
	public void render() {
		float deltaTime = Gdx.graphics.getDeltaTime();
		float deltaTimeScaled = deltaTime * timeScale;
		// Elapsed time advances even while paused, scaled by timeScale.
		elapsedTime += deltaTimeScaled;
		// With updateWhenPaused true, which is the default, everything below runs only while
		// resumed. False makes it run while paused too.
		if (!updateWhenPaused || resumed) {
			AssetManager2 assetManager = assets;
			if (assetManager != null) {
				try {
					assetManager.update();
				} catch (Exception exc) {
					exc.printStackTrace();
				}
			}
			if (!TaskRunner.isIdle())
				TaskRunner.getInstance().process();
			if (!ColorFadeManager.isReleased())
				ColorFadeManager.getInstance().update(deltaTimeScaled);
			if (!TaskScheduler.isDisposed())
				TaskScheduler.getInstance().update(deltaTimeScaled);
			// renderFailed still holds the previous frame's result here, so the frame after a
			// failure is not cleared.
			if (clearScreen && !renderFailed) {
				// The clear color is applied only when needsClear is set. Changing clearRed and
				// the others has no effect until it is set again.
				if (needsClear) {
					Gdx.gl.glClearColor(clearRed, clearGreen, clearBlue, 1);
					needsClear = false;
				}
				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			}
			lifecycle.update(deltaTimeScaled);
			sensors.update(deltaTimeScaled);
			// Restored before the switch, because switching on a null enum throws
			// NullPointerException.
			if (exceptionPolicy == null)
				exceptionPolicy = ExceptionPolicy.THROW_EXCEPTION;
			renderFailed = false;
			try {
				renderScreen();
				updateStage();
				if (debugState == ValidityState.VALID)
					drawDebugOverlay();
			} catch (Exception exc) {
				renderFailed = true;
				// Assigned directly rather than through setLastException, so exceptionCount does
				// not change here.
				lastException = exc;
				// Policies other than these two only record the exception.
				switch (exceptionPolicy) {
					case PRINT_STACK_TRACE:
						exc.printStackTrace();
						break;
					case THROW_EXCEPTION:
						// Rethrowing skips the updatables and the FPS log for this frame.
						throw exc;
				}
			}
			// Updatables run after the screen and stage. Each element must be a Renderable or the
			// cast fails.
			for (Renderable r : (Iterable<Renderable>) updatables)
				r.update(deltaTimeScaled);
			if (logFps)
				Gdx.app.log("SandCat", "FPS: " + Gdx.graphics.getFramesPerSecond());
		}
	}

	public void changeScreen(Screen screen) {
		// Unlike setScreen, this calls no hide, show or resize on either screen.
		super.screen = screen;
	}

	/**
	 * Sets whether the stage should be updated. If set to true,
	 * {@link #updateStage} will call {@link Stage#act} on the current
	 * {@link Stage}.
	 */
	public void setUpdateStage(boolean bUpdateStage) {
		updateStageEnabled = bUpdateStage;
	}

	@Override
	public void pause() {
		resumed = false;
		super.pause();
	}

	/**
	 * Specifies whether a stage will be drawn.
	 */
	public void setDrawStage(boolean bDrawStage) {
		this.drawStage = bDrawStage;
	}

	@Override
	public void resume() {
		resumed = true;
		super.resume();
	}

	/**
	 * Disposes the stage, unloads the loaded assets of the asset manager and
	 * disposes the executor.
	 */
	@Override
	public void dispose() {
		super.dispose();
		// Runs after super.dispose, so the current screen is already hidden.
		Assets.dispose();
		disposeStage();
		// Skipped when the asset manager was never created.
		if (assets != null) {
			AssetManager manager = assets.getManager();
			for (String asset : (Iterable<String>) manager.getAssetNames()) {
				if (manager.isLoaded(asset))
					manager.unload(asset);
			}
		}
		// Null-checked because the executor may never have been assigned.
		if (asyncExecutor != null)
			asyncExecutor.dispose();
		// Debug resources exist only after setDebugFlags received nonzero flags.
		if (batch != null)
			batch.dispose();
		if (font != null)
			font.dispose();
	}

	/**
	 * Loads all the necessary shader sources. This is called by
	 * {@link #create()}. The fragment sources are stored in the
	 * {@link FragmentShaderSources} class.
	 * 
	 * @see FragmentShaderSources
	 */
	public void loadShaders() {
		// Read in order. An exception from any file leaves the later sources unloaded.
		ShaderSources.vertexSource = AssetPaths.resolve(
				"shaders/vertex/vert_default.glsl").readString();
		FragmentShaderSources.defaultSource = AssetPaths.resolve(
				"shaders/fragment/frag_default.glsl").readString();
		FragmentShaderSources.dissolveSource = AssetPaths.resolve(
				"shaders/fragment/frag_dissolve.glsl").readString();
		FragmentShaderSources.gaussianBlurSource = AssetPaths.resolve(
				"shaders/fragment/frag_gaussianblur.glsl").readString();
		FragmentShaderSources.exposureSource = AssetPaths.resolve(
				"shaders/fragment/frag_exposure.glsl").readString();
		FragmentShaderSources.gradientSource = AssetPaths.resolve(
				"shaders/fragment/frag_gradient" + (isMobile() ? "" : "")
						+ ".glsl").readString();
		FragmentShaderSources.textureShiftSource = AssetPaths.resolve(
			"shaders/fragment/frag_texture_shift.glsl").readString();
	}

	/**
	 * Encapsulates the update method of the current screen, but may be
	 * overridden by a SandCat game.
	 * 
	 * @see Game#render
	 */
	protected void renderScreen() {
		super.render();
	}

	/**
	 * Clears and disposes the default stage, then sets it to null.
	 */
	public void disposeStage() {
		if (stage != null) {
			stage.clear();
			stage.dispose();
			// Nulling makes updateStage and repeated calls skip the stage.
			stage = null;
		}
	}

	/**
	 * @return the camera
	 */
	public OrthographicCamera getCamera() {
		return camera;
	}

	/**
	 * @return the stage
	 */
	public Stage getStage() {
		return stage;
	}

	/**
	 * @return the viewport
	 */
	public Viewport getViewport() {
		return viewport;
	}

	/**
	 * Draws the debug overlay, if debug flags were set by
	 * {@link #setDebugFlags}.
	 */
	protected void drawDebugOverlay() {
		StringBuilder sb = debugText;
		// The builder is reused every frame. It exists only after setDebugFlags received nonzero
		// flags.
		sb.setLength(0);
		String endOfLine = System.lineSeparator();
		sb.append("Just some debug stuff. If you've got here by accident, congratulations!")
				.append(endOfLine);
		sb.append("-------------").append(endOfLine);
		int debugFlags = this.debugFlags, totalLines = 0;

		if ((debugFlags & 0x20) == 0x20) {
			// GL strings are queried once and then cached statically.
			if (glVersionString == null)
				glVersionString = Gdx.gl.glGetString(GL20.GL_VERSION);
			sb.append("OpenGL Version: ").append(glVersionString)
					.append(endOfLine);
			// Counts the lines to place the text. The header is two lines, plus one when the
			// version is shown. Only FPS gives 2 + 1 = 3.
			totalLines += 3;
		} else
			totalLines += 2;
		if ((debugFlags & 0x40) == 0x40) {
			if (glslVersionString == null)
				glslVersionString = Gdx.gl
						.glGetString(GL20.GL_SHADING_LANGUAGE_VERSION);
			sb.append("OpenGL Shading Language Version: ")
					.append(glslVersionString).append(endOfLine);
			totalLines++;
		}
		if ((debugFlags & 0x01) == 0x01) {
			sb.append("FPS: ").append(Gdx.graphics.getFramesPerSecond())
					.append(endOfLine);
			totalLines++;
		}
		if ((debugFlags & 0x80) == 0x80) {
			sb.append("Azimuth: ").append(Gdx.input.getAzimuth()).append(endOfLine);
			sb.append("Pitch: ").append(Gdx.input.getPitch()).append(endOfLine);
			sb.append("Roll: ").append(Gdx.input.getRoll()).append(endOfLine);
			totalLines += 3;
		}
		if ((debugFlags & 0x800) == 0x800) {
			sb.append("Touch X: ").append(Gdx.input.getX()).append(endOfLine);
			sb.append("Touch Y: ").append(Gdx.input.getY()).append(endOfLine);
			totalLines += 2;
		}
		if ((debugFlags & 0x100) == 0x100) {
			sb.append("Acc. X: ").append(Gdx.input.getAccelerometerX())
					.append(endOfLine);
			sb.append("Acc. Y: ").append(Gdx.input.getAccelerometerY())
					.append(endOfLine);
			sb.append("Acc. Z: ").append(Gdx.input.getAccelerometerZ())
					.append(endOfLine);
			totalLines += 3;
		}
		if ((debugFlags & 0x200) == 0x200) {
			sb.append("Gyroscope X: ").append(sensors.rawTilt.x)
					.append(endOfLine);
			sb.append("Gyroscope Y: ").append(sensors.rawTilt.y)
					.append(endOfLine);
			sb.append("Gyroscope Z: ").append(sensors.rawTilt.z)
					.append(endOfLine);
			totalLines += 3;
		}
		if ((debugFlags & 0x10) == 0x10) {
			sb.append("Number of exceptions: ").append(exceptionCount)
					.append(endOfLine);
			totalLines++;
		}
		if ((debugFlags & 0x08) == 0x08) {
			Exception latestException = this.lastException;
			// A null exception prints "null" and adds no trace line.
			sb.append("Latest render exception: ").append(latestException);
			if (latestException != null) {
				sb.append(endOfLine);
				sb.append('-').append(' ');
				sb.append(latestException.getStackTrace()[0].toString());
				totalLines++;
			}
			sb.append(endOfLine);
			totalLines++;
		}
		if ((debugFlags & 0x04) == 0x04) {
			// Requires the asset manager to have been created through getAssets.
			sb.append("Number of queued assets: ")
					.append(assets.getManager().getQueuedAssets()).append(endOfLine);
			totalLines++;
		}
		if ((debugFlags & 0x02) == 0x02) {
			sb.append("Latest loaded asset: ").append(assets.getLatestLoaded())
					.append(endOfLine);
			totalLines++;
		}
		SpriteBatch batch = this.batch;
		batch.begin();
		// X is fixed at 8. Y scales with the line count so every line stays on screen.
		font.draw(batch, sb, 8, totalLines * font.getLineHeight());
		batch.end();
	}
}
