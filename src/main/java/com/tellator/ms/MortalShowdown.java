/*
 * Game entry class for a libGDX application. create reads preferences into GameConfig and loads
 * localized strings. Outside debug mode it also records the first-run state, sets up Android SSL,
 * loads sounds and shows the first screen. fetchOnlineData fetches JSON off the render thread
 * through JsonFetchTask, and the results reach the objects in listeners. render adds frame time to
 * the current profile, and renderScreen draws the menu snapshot in place of the game screen while
 * the menu shows. Several steps are switched by GameFlags bits, and shader sources are read into
 * Shaders before the base class loads its own.
 */
package com.tellator.ms;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Peripheral;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.tellator.ms.assets.CommonAssets;
import com.tellator.ms.assets.strings.MobileStrings;
import com.tellator.ms.assets.strings.UiStrings;
import com.tellator.ms.util.GameFlags;
import com.tellator.ms.dialog.MenuStage;
import com.tellator.ms.ui.console.ConsoleLog;
import com.tellator.ms.profile.ProfileRev2;
import com.tellator.ms.splash.SplashScreen;
import com.tellator.ms.gamescreen.TitleScreen;
import com.tellator.ms.hud.CommandPrompt;
import com.tellator.ms.hud.GameConfig;
import com.tellator.sandcat.FragmentShaderSources;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.assets.AssetManager2;
import com.tellator.sandcat.common.Colors;
import com.tellator.sandcat.common.Geometry;
import com.tellator.sandcat.common.Localization;
import com.tellator.sandcat.shader.ShaderVersion;
import com.tellator.sandcat.files.AssetPaths;

public class MortalShowdown extends SandCatGame {
	
    public static boolean analyticsEnabled = true;
    public static boolean offlineMode = false;
    /**
     * Set in create from the "checkFirst" dispatch outside debug mode; in debug mode it stays
     * false, so shouldShowGameOver returns true.
     */
    private static boolean firstRun;
	
	public static final Color backgroundColor = Colors.CORAL;
	/**
	 * The system property ms.jsonUrl overrides the default address that JsonFetchTask requests.
	 */
	public static String jsonUrl = System.getProperty("ms.jsonUrl", "https://content.example/data.json");
	
	/**
	 * DataNotifier and ErrorNotifier cast every entry to InvitationCountListener.
	 */
	public Array listeners = new Array();
	
	private void loadSounds() {
		AssetManager2 assets = this.getAssets();
		
		CommonAssets.swooshSounds = new Sound[2];
		CommonAssets.swooshSounds[1] = Gdx.audio.newSound(AssetPaths.resolve(
				assets.getPath("swoosh"+CommonAssets.frameSuffixes[1])));
	
		CommonAssets.fallbackSound = Gdx.audio.newSound(AssetPaths.resolve(
				assets.getPath("hawk")));
	
		CommonAssets.loadStrokeMap();
	}
	
	public static final MortalShowdown getGame(){
		return (MortalShowdown)Gdx.app.getApplicationListener();
	}

	@Override
	public void create() {
		super.create();
	    
		if (!SandCatGame.debugMode && GameFlags.hasFlag(536870912L))
			updatables.add(CommandPrompt.getInstance());
		
		AssetManager2.cacheAll = GameFlags.hasFlag(32L);
		
		Preferences prefs = getPreferences();
		// When its key is missing, each setting falls back to the current static value or to
		// whether the device has the peripheral.
		GameConfig.violentContentEnabled = prefs.getBoolean("gc", GameConfig.violentContentEnabled);
		GameConfig.gyroscopeEnabled = prefs.getBoolean("ic", Gdx.input.isPeripheralAvailable
				(Peripheral.Gyroscope));
		GameConfig.vibrationEnabled = prefs.getBoolean("uv", Gdx.input.isPeripheralAvailable
				(Peripheral.Vibrator));
		
		//load sku purchase listener
		if (!SandCatGame.debugMode && SandCatGame.isMobile())
			SandCatGame.dispatch("mIABSetC", new Object[]{new SkuPurchaseListener(this)});
		
		// A failure loading either string set records the exception and asks the application to
		// exit.
		try{
			Localization.load("common");
			Localization.injectStrings(UiStrings.class);
			if (SandCatGame.isMobile()){
				Localization.load("common_mobile");
				Localization.injectStrings(MobileStrings.class);
			}
		}
		catch(Exception err){
			/** We can't do a thing if we don't have a proper string cache */
			SandCatGame.getInstance().setLastException(err);
			Gdx.app.error("Mortal Showdown", "Fatal error: Couldn't cache strings!", err);
			Gdx.app.exit();
		}

		// In debug mode the first-run check, Android SSL setup, sound loading and first screen are
		// all skipped.
		if (!SandCatGame.debugMode){
			MortalShowdown.firstRun = (Boolean)SandCatGame.dispatch("checkFirst", new Object[0]);

			if (Gdx.app.getType() == ApplicationType.Android)
				initAndroidSsl();

			loadSounds();

			setScreen(GameFlags.hasFlag(8388608L) ? new TitleScreen() :
					new SplashScreen());
		}
		
		AssetManager aManager = getAssets().getAssetManager();
		// Registered here so the asset manager can load TiledMap files.
		aManager.setLoader(TiledMap.class, new TmxMapLoader());
		
		updateWhenPaused = !GameFlags.hasFlag(32768L);
	}
	
	@Override
	public void setStage(Stage stage){
		super.setStage(stage);
		// A null stage is still passed to the base class but gets no console log.
		if (stage == null) return;
		
		if (GameFlags.hasFlag(17179869184L))
			stage.addActor(ConsoleLog.getInstance());
	}
	
	@Override
	public void setPreferences(String p){
		// The argument is ignored; the name depends only on whether the platform is desktop.
		super.setPreferences(Gdx.app.getType() == ApplicationType.Desktop ?
				"mortal_showdown.pref" : "com.tellator.ms");
	}
	
	@Override
	public void render(){
		super.render();

		// Adds the seconds of each rendered frame to the profile's play time.
		if (ProfileRev2.current != null)
			ProfileRev2.current.gameTime += Gdx.graphics.getDeltaTime();
	}
	
	@Override
	public void dispose(){
		super.dispose();
		
		// Each disposal has its own try, so a failure in the first still lets the font be
		// disposed.
		try{ CommonAssets.spareRegion.getTexture().dispose(); }
		catch(Exception e){ SandCatGame.getInstance().setLastException(e); }

		try{ CommonAssets.fonts[0].dispose(); }
		catch(Exception e){} //silently ignore
	}
	
	public void fetchOnlineData(){
		if (GameFlags.hasFlag(134217728L))
			return;
		
		// Runs on the shared executor; results come back later through the notifiers.
		Geometry.executor.submit(new JsonFetchTask(this));
	}
	
	@Override
	public void loadShaders(){
		// Flash and splash sources get a version header prepended; session and game-over sources
		// are stored as read.
		Shaders.flashShader = ShaderVersion.prependVersion(AssetPaths.
				resolve("shaders/fragment/frag_flash.glsl").readString());
		Shaders.splashShader = ShaderVersion.prependVersion(AssetPaths.
				resolve("shaders/fragment/frag_splash.glsl").readString());
		Shaders.sessionShader = AssetPaths.resolve("shaders/fragment/" +
				"frag_session_renderer.glsl").readString();
		Shaders.gameOverShader = AssetPaths.resolve("shaders/fragment/" +
				"frag_gameover_background.glsl").readString();
		
		FragmentShaderSources.spriteSource = "read";
		FragmentShaderSources.shapeSource = "read";
		FragmentShaderSources.fontSource = "read";
		super.loadShaders();
	}
	
	protected void initAndroidSsl(){
		// The callback deserializes the profile data the platform returns and saves it.
		SandCatGame.dispatch("aSSL", new Object[]{new ProfileLoadCallback(this)});
	}
	
	@Override
	protected void renderScreen() {
		/** While the menu is showing it is drawn instead of the game screen */
		MenuStage stage = null;
		// Example: while the menu is uninitialized the condition short-circuits, stage stays null
		// and no snapshot is requested. Once the menu is created but hidden, stage is set and asks
		// for a snapshot after the screen renders.
		if (MenuStage.isUninitialized() || !(stage = MenuStage.getInstance()).isShowing()) {
			super.renderScreen();

			/** Let the menu request a snapshot of the rendered screen */
			if (stage != null) stage.requestSnapshot();
		}
		else {
			// The snapshot is drawn first so the menu appears over it.
			stage.drawSnapshot();
			stage.drawMenu();
		}
	}

	/**
	 * Game over leads back to the main menu, except on the very first launch, when the player heads
	 * straight back into play.
	 */
	public static boolean shouldShowGameOver(){
		return !firstRun;
	}

	/**
	 * True on screens at least twice the 720-pixel reference height.
	 */
	public static boolean isHighResolution(){
		return Gdx.graphics.getHeight() >= 1440;
	}
}
