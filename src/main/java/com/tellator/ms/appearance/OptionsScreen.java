/*
 * Settings grid that edits working copies of gameplay, audio and display options and writes them
 * back only in apply. ensureInitialized snapshots the current values into saved fields and copies
 * them into the working fields. selectCell toggles those fields or opens the resolution, volume
 * and HUD dialogs, and refreshOptionButtons mirrors the working state into the checkbox cells.
 * apply pushes the working values into GameConfig, SandCatGame and the graphics backend, stores
 * only the preferences that differ from the snapshot, flushes if anything changed and shows the
 * next page. Cell indices come from the static block, which drops the option groups a platform
 * lacks.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.OrderedMap;
import com.tellator.ms.assets.HudAssets;
import com.tellator.ms.assets.MainMenuAssets;
import com.tellator.ms.assets.strings.MobileStrings;
import com.tellator.ms.assets.strings.UiStrings;
import com.tellator.ms.dialog.DialogFactory;
import com.tellator.ms.dialog.MenuStage;
import com.tellator.ms.dialog.OptionListener;
import com.tellator.ms.stage.widget.BaseButton;
import com.tellator.ms.stage.widget.IconButton;
import com.tellator.ms.hud.GameConfig;
import com.tellator.ms.hud.SessionScreen;
import com.tellator.ms.gamescreen.ShowdownScreen;
import com.tellator.ms.profile.ProfileRev2;
import com.tellator.ms.ui.styles.LabelStyleCache;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.assets.AssetManager2;
import com.tellator.sandcat.audio.AudioManager;
import com.tellator.sandcat.services.CallbackHandler;
import com.tellator.sandcat.services.GameServices;
import com.tellator.sandcat.services.play.PlayServices;

public class OptionsScreen extends StyleGridScreen implements OptionListener
{
	/**
	 * Created only on mobile; HintLabel removes it after the first scroll.
	 */
	private Label scrollHint;

	/**
	 * Working copies edited by selectCell; apply writes them out and compares them with the saved
	 * copies.
	 */
	private boolean dualJoysticks;
	private boolean vibrate;
	private boolean gyroscope;
	private boolean performanceMode;
	private boolean violentContent;
	private boolean fullscreen;
	/**
	 * Mirrors SandCatGame.strictMode, which apply sets together with the backend's vsync.
	 */
	private boolean vsync;

	private int refreshRate;
	private int width;
	private int height;

	private BaseButton resolutionButton;
	private boolean actorsPositioned;

	/**
	 * Maps "WxH" strings to display modes in ascending area order; only modes at the current
	 * refresh rate and at least 1024x480 are added, and a repeated key replaces the stored mode.
	 */
	private final OrderedMap resolutionOptions = new OrderedMap();
	private ChangeListener soundVolumeListener;
	private ChangeListener musicVolumeListener;

	private HpSliderImage hudHelpScreen;
	private Drawable uncheckedDrawable;
	private Drawable checkedDrawable;
	private BaseButton googlePlayButton;

	private static final boolean webGl = Gdx.app.getType().equals( Application.ApplicationType.WebGL );
	private static final boolean mobile = SandCatGame.isMobile();
	/**
	 * True only when mobile is false and the app is not WebGL.
	 */
	private static final boolean windowedSupported = !mobile && !webGl;

	/**
	 * Mode used for fullscreen in apply: the current mode from ensureInitialized unless onSelected
	 * picked another.
	 */
	private Graphics.DisplayMode displayMode;
	/**
	 * Count of too-small modes skipped in onCreate, added to the dialog index to form
	 * displayModeIndex.
	 */
	private int modeIndexBase;
	private int displayModeIndex;
	/**
	 * Set by onSelected and cleared once apply has dispatched the index, so each pick is sent
	 * once.
	 */
	private boolean displayModePending;

	/**
	 * Snapshot taken by ensureInitialized; apply writes a preference only when the working value
	 * differs from it.
	 */
	private boolean savedDualJoysticks;
	private boolean savedGyroscope;
	private boolean savedVibrate;
	private boolean savedPerformanceMode;
	private boolean savedViolentContent;

	/**
	 * Forces a preferences flush in apply even when no compared value differs; set through
	 * markSettingsChanged.
	 */
	private boolean settingsChanged;
	/**
	 * True when the Play availability check returned 0; ResolutionTouchListener starts its hold
	 * timer only while it is set.
	 */
	boolean googlePlaySignedIn;

	/**
	 * Volumes at screen entry; the slider listeners change volume live, so apply compares the
	 * AudioManager's values against these.
	 */
	private int savedSoundVolume;
	private int savedMusicVolume;
	private CallbackHandler clientListener;
	/**
	 * Set by the sign-in and sign-out callbacks; when true, selecting the Play cell signs out
	 * instead of requesting a connection.
	 */
	private boolean googlePlayConnected;

	public OptionsScreen( ShowdownScreen game )
	{
		super( game );
	}

	private String resolutionText()
	{
		// Example: 1280 by 720 gives "Resolution: [#CDCDCD]1280x720", where the bracketed tag is
		// libGDX font colour markup applied to the dimensions.
		return "Resolution: [#CDCDCD]" + width + "x" + height;
	}

	/**
	 * Touches only the cells present on this platform, because a hidden option's index is -1 and
	 * would fail as an array index. It also rescales the icons and, on mobile, updates the Play
	 * button from a fresh availability check.
	 */
	final void refreshOptionButtons()
	{
		// The drawables are built once, on the first call.
		if ( checkedDrawable == null )
			checkedDrawable = new TextureRegionDrawable( MainMenuAssets.checkboxChecked[ 1 ] );

		if ( uncheckedDrawable == null )
			uncheckedDrawable = new TextureRegionDrawable( MainMenuAssets.checkboxUnchecked[ 1 ] );

		cells[ optionPerformance ].setChecked( performanceMode );
		cells[ optionViolence ].setChecked( violentContent );

		if( mobile )
		{
			cells[ optionImmersive ].setChecked( gyroscope );
			cells[ optionDualJoysticks ].setChecked( dualJoysticks );
			cells[ optionVibrate ].setChecked( vibrate );
		}

		if( windowedSupported )
		{
			cells[ optionFullscreen ].setChecked( fullscreen );
			cells[ optionVsync ].setChecked( vsync );
		}

		// Cells that are not IconButtons fail the cast and the catch skips them, so only icon
		// cells are scaled: 4x on mobile, 2x elsewhere.
		for( BaseButton cell : cells )
		{
			try
			{
				( (IconButton)cell ).getImage().setScale( mobile ? 4.0f : 2.0f );
			}
			catch (Exception e)
			{
				// ignore CCE
			}
		}

		if( mobile )
		{
			int status;

			try
			{
				status = (int)GameServices.invoke( "aGetPlayAvailability" );
			}
			catch ( Exception e )
			{
				SandCatGame.getInstance().setLastException( e );
				e.printStackTrace();
				// A failed query is treated like status 1, so the button falls back to its sign-in
				// state.
				status = 1;
			}

			// Only status 0 counts as signed in; any other value shows the sign-in text and clears
			// googlePlaySignedIn.
			switch ( status )
			{
				case 0:
					googlePlaySignedIn = true;
					googlePlayButton.setText( MobileStrings.googlePlaySignOutButton );
					googlePlayButton.setCaption( MobileStrings.googlePlayDisconnectButtonDesc );
				break;
				default:
					googlePlaySignedIn = false;
					googlePlayButton.setText( MobileStrings.googlePlaySignInButton );
					googlePlayButton.setCaption( MobileStrings.googlePlaySignInButtonDesc );
				break;
			}
		}
	}

	/**
	 * Builds the per-platform parts once: the resolution list on non-mobile builds; on mobile, the
	 * Play button's hold listener, its image and the scroll hint.
	 */
	@Override
	public void onCreate()
	{
		super.onCreate();

		if( mobile == false )
		{
			resolutionButton = cells[ optionResolution ];
			final Array displayModeArray = Array.with( Gdx.graphics.getDisplayModes() );
			// Sorting by area makes the dialog list resolutions from smallest to largest.
			displayModeArray.sort( new DisplayModeComparator( this ) );

			final int currentRate = Gdx.graphics.getDisplayMode().refreshRate;

			for( Object displayModeObject : displayModeArray )
			{
				final Graphics.DisplayMode displayMode = (Graphics.DisplayMode)displayModeObject;

				// Modes at other refresh rates are dropped without being counted in modeIndexBase.
				if( displayMode.refreshRate != currentRate )
					continue;

				// Modes under 1024 wide or 480 high are not offered but are counted, so onSelected
				// can add the count back.
				if ( ( displayMode.width < 1024 || displayMode.height < 480  ) )
				{
					modeIndexBase++;

					continue;
				}

				resolutionOptions.put( displayMode.width + "x" + displayMode.height, displayMode );
			}
		}
		else
		{
			googlePlayButton = cells[ optionGooglePlay ];
			// configureCell builds the Play cell as an IconButton, so the cast that follows holds.
			googlePlayButton.addListener( new ResolutionTouchListener( this ) );
			( (IconButton)googlePlayButton ).setImageDrawable( new TextureRegionDrawable( MainMenuAssets.onlinePlayRegion ) );
		}

		if( mobile )
		{
			createScrollHint();
		}
	}

	@Override
	protected void buildGrid()
	{
		super.buildGrid();

		// Resets to the top after each rebuild, so HintLabel reads 0 percent and the hint stays
		// until the user scrolls.
		scrollPane.setScrollPercentY( 0.0f );
	}

	@Override
	protected int getCellCount()
	{
		// Depends on the platform, per the static block: 7 on desktop, 9 on mobile, 4 on WebGL.
		return optionCount;
	}

	@Override
	public void resize( int width, int height )
	{
		super.resize( width, height );

		if( mobile )
		{
			positionScrollHint();
		}
	}

	@Override
	public void draw( Batch spriteBatch, float parentAlpha )
	{
		super.draw( spriteBatch, parentAlpha );

		// The icon placement runs once, on the first frame after creation.
		if( actorsPositioned == false )
		{
			for ( BaseButton button : cells )
			{
				if( button.isIconEnabled() == false )
					continue;

				button.placeIcon( 9 );
			}

			actorsPositioned = true;
		}
	}

	/**
	 * Callback from the resolution dialog opened in selectCell; index follows resolutionOptions'
	 * key order. Example: same-rate modes 800x600, 1024x768 and 1920x1080 leave modeIndexBase at
	 * 1, so picking index 1 selects 1920x1080 with displayModeIndex 2. Only the working size
	 * changes here; apply commits it.
	 */
	@Override
	public void onSelected( MenuStage stage, int index )
	{
		displayModeIndex = index + modeIndexBase;
		displayMode = (Graphics.DisplayMode)resolutionOptions.get( resolutionOptions.orderedKeys().get( index ) );
		width = displayMode.width;
		height = displayMode.height;
		resolutionButton.setText( resolutionText() );
		displayModePending = true;
	}

	/**
	 * Fills label, caption, icon and padding for one cell. A hidden option's -1 never equals a
	 * real index, so its comparisons simply never match.
	 */
	@Override
	protected void configureCell(GridCell cell, int index)
	{
		if( mobile  )
		{
			if( index == optionVibrate || index == optionHud || index == optionMusicVolume )
			{
				cell.padding = cellSize;
			}

			if( index == optionDualJoysticks )
			{
				cell.label = UiStrings.settingsDualJoysticks;
				cell.hasIcon = true;
			}
			else if( index == optionVibrate )
			{
				cell.label = MobileStrings.settingsVibrate;
				cell.hasIcon = true;
			}
			else if( index == optionGooglePlay )
			{
				// The Play cell has no label and is an IconButton, which onCreate relies on when
				// it casts the cell and sets its image.
				cell.label = "";
				cell.useIconButton = true;
			}
			else if( index == optionHud )
				cell.label = UiStrings.settingsHud;
			else if( index == optionImmersive )
			{
				cell.label = MobileStrings.settingsImmersiveCamera;
				cell.caption =  MobileStrings.settingsImmersiveCameraDesc;
				cell.hasIcon = true;
			}
		}

		if( windowedSupported )
		{
			if( index == optionVsync || index == optionViolence )
			{
				cell.padding = cellSize;
			}

			if( index == optionVsync )
			{
				cell.label = "Use vertical sync";
				cell.hasIcon = true;
			}
			else if( index == optionFullscreen )
			{
				cell.label = "Use fullscreen";
				cell.hasIcon = true;
			}
			else if( index == optionResolution )
			{
				cell.label = "Change resolution";
			}
		}

		if( index == optionPerformance )
		{
			cell.label = UiStrings.settingsPerformanceMode;
			cell.caption = UiStrings.settingsPerformanceModeDesc;
			cell.hasIcon = true;
		}
		else if( index == optionViolence )
		{
			cell.label = UiStrings.settingsViolentContent;
			cell.hasIcon = true;
		}
		else if( index == optionSoundVolume )
		{
			cell.label = UiStrings.settingsSoundVolumeButton;
		}
		else if( index == optionMusicVolume )
		{
			cell.label = UiStrings.settingsMusicVolumeButton;
		}
	}

	/**
	 * On mobile, when a child screen is added, dispatches "removeClientListener" with the same
	 * listener that ensureInitialized passed to "maAddCL".
	 */
	@Override
	public void onChildAdded( BaseScreen newChild )
	{
		super.onChildAdded( newChild );

		if( mobile )
		{
			SandCatGame.dispatch( "removeClientListener", clientListener );
		}
	}

	/**
	 * Runs on each entry: takes the snapshot apply compares against, then resets the working
	 * toggles to it, discarding unapplied edits from an earlier visit. On windowed platforms it
	 * needs the resolutionButton that onCreate assigns.
	 */
	@Override
	public void ensureInitialized()
	{
		super.ensureInitialized();

		settingsChanged = false;

		final Preferences pref = SandCatGame.getPreferences();

		final AudioManager audioManager = SandCatGame.lifecycle;
		savedSoundVolume = audioManager.getSoundVolume();
		savedMusicVolume = audioManager.getMusicVolume();

		// Dual joysticks come from preferences and default to true; the other toggles come from
		// live globals.
		savedDualJoysticks = pref.getBoolean( "dj", true );
		savedGyroscope = GameConfig.gyroscopeEnabled;
		savedVibrate = GameConfig.vibrationEnabled;
		savedPerformanceMode = SandCatGame.performanceCounters;
		savedViolentContent = GameConfig.violentContentEnabled;

		if( windowedSupported )
		{
			// Display values come from the running graphics state, so the resolution text shows
			// the actual window size.
			displayMode = Gdx.graphics.getDisplayMode();
			width = Gdx.graphics.getWidth();
			height = Gdx.graphics.getHeight();
			fullscreen = Gdx.graphics.isFullscreen();
			vsync = SandCatGame.strictMode;
			refreshRate = Gdx.graphics.getDisplayMode().refreshRate;

			resolutionButton.setText( resolutionText() );
		}

		dualJoysticks = savedDualJoysticks;
		vibrate = savedVibrate;
		gyroscope = savedGyroscope;
		violentContent = savedViolentContent;
		performanceMode = savedPerformanceMode;

		refreshOptionButtons();

		if( mobile )
		{
			// One listener instance is created and reused, so the instance later dispatched for
			// removal is the one that was added.
			if ( clientListener == null )
			{
				clientListener = new StateListener( this );
			}

			SandCatGame.dispatch( "maAddCL", clientListener );
		}
	}

	protected void createScrollHint()
	{
		// Uses style 0 from the shared label style cache; positionScrollHint places the label on
		// each resize.
		scrollHint = new HintLabel( this, MobileStrings.settingsScrollDown, LabelStyleCache.get( 0 ) );
		scrollHint.setAlignment( Align.center );
		scrollHint.setFontScale( 2.0f );
		this.addActor( scrollHint );
	}

	public void markSettingsChanged()
	{
		settingsChanged = true;
	}

	/**
	 * Both sign-in callbacks change only googlePlayConnected and the caption; googlePlaySignedIn
	 * keeps the value refreshOptionButtons last set.
	 */
	protected void onGooglePlaySignedIn()
	{
		googlePlayConnected = true;
		googlePlayButton.setCaption( MobileStrings.googlePlaySignOutButtonDesc );
	}

	protected void onGooglePlaySignedOut()
	{
		googlePlayConnected = false;
		googlePlayButton.setCaption( MobileStrings.googlePlayDisconnectButtonDesc );
	}

	protected void positionScrollHint()
	{
		// scrollHint exists only when mobile is true; resize calls this only in that case.
		scrollHint.setPosition( getWidth() * 0.5f, scrollPane.getY() - 4.0f, 3 );
	}

	/**
	 * Loads the HUD assets and builds the HpSliderImage on the first call only, then shows it on
	 * the menu stage with the help text and a back button. Its gesture detector goes to index 0 of
	 * the input multiplexer, ahead of the existing processors, and the stage accepts two pointers.
	 */
	protected void showHudHelp()
	{
		final MenuStage stage = MenuStage.getInstance();
		final Label label = stage.showCenterMessage( UiStrings.settingsHudHelp );
		final AssetManager2 assets = SandCatGame.getAssets();

		if( hudHelpScreen ==null )
		{
			assets.finishLoading( "adjust_hud" );
			HudAssets.loadHud( assets, assets.getManager() );
			ShowdownScreen.addAudioName( "adjust_hud" );

			hudHelpScreen = new HpSliderImage();
			hudHelpScreen.setSize( stage.getWidth(), stage.getHeight() );
		}

		final Actor backButton = stage.showPrimaryButton( UiStrings.back );
		stage.setStageListener( hudHelpScreen );
		stage.setMaxPointer( 2 );
		stage.show();

		SandCatGame.inputMultiplexer.getProcessors().insert(
			0,
			hudHelpScreen.getGestureDetector()
		);

		stage.addActor( hudHelpScreen );

		Gdx.graphics.setContinuousRendering( true );

		// The help text sits at 80% and the back button at 60% of stage height, both centred on
		// cx.
		final float cx = stage.getWidth() * 0.5f;

		label.setPosition(
			cx,
			stage.getHeight() * 0.8f,
			Align.center
		);

		backButton.setPosition(
			cx,
			stage.getHeight() * 0.6f,
			Align.center
		);
	}

	@Override
	protected void rebuildBackButton(boolean stackedLayout)
	{
		// Always requests the stacked layout; MenuScreen honours it only when mobile.
		super.rebuildBackButton( true );
	}

	/**
	 * Changes working state only; nothing is stored until apply. Afterwards the check boxes are
	 * refreshed, except after a Play sign-in or disconnect request, which leaves them unchanged.
	 */
	@Override
	protected void selectCell( int selected )
	{
		boolean  refreshButtons = true;

		if( mobile )
		{
			if ( selected == optionDualJoysticks )
			{
				dualJoysticks = !dualJoysticks;
			}
			else if( selected == optionImmersive )
			{
				// Gyroscope and vibration toggles are ignored when the device lacks the
				// peripheral, so their check boxes stay as they are.
				if( Gdx.input.isPeripheralAvailable( Input.Peripheral.Gyroscope ) )
				{
					gyroscope = !gyroscope;
				}
			}
			else if( selected == optionVibrate )
			{
				if( Gdx.input.isPeripheralAvailable( Input.Peripheral.Vibrator ) )
				{
					vibrate = !vibrate;

					// A vibration confirms the toggle only when it is turned on.
					if( vibrate )
					{
						Gdx.input.vibrate(  SessionScreen.vibrateMillis  );
					}
				}
			}
			else if( selected == optionGooglePlay )
			{
				refreshButtons = false;

				// Three paths: when connected, signs out and refreshes; when signed in but not
				// connected, dispatches "mDisc"; otherwise sends the "mSignIn" event.
				if( googlePlayConnected == false )
				{
					if( googlePlaySignedIn )
					{
						SandCatGame.dispatch( "mDisc" );
					}
					else
					{
						PlayServices.sendEvent( "mSignIn" );
					}
				}
				else
				{
					SandCatGame.dispatch( "signOut" );
					onGooglePlaySignedOut();
					refreshButtons = true;
				}
			}
			else if( selected == optionHud )
			{
				showHudHelp();
			}
		}

		if( windowedSupported )
		{
			if( selected == optionFullscreen )
			{
				fullscreen = !fullscreen;
			}

			if( selected == optionResolution )
			{
				final MenuStage stage = MenuStage.getInstance();
				// The dialog lists resolutionOptions' keys in order and sets this OptionListener
				// as overlay listener; onSelected reads its index against that same key order.
				DialogFactory.addOptions( stage, (String[])resolutionOptions.orderedKeys().toArray( String.class ), null, 1 ).setAnimated( true ).setStageListener( null ).setOverlayListener( this ).showTitle( "Set resolution" );
				stage.showPrimaryButton( UiStrings.cancel );
				stage.show();
			}

			if( selected == optionVsync )
			{
				vsync = !vsync;
			}
		}

		if( selected == optionPerformance )
		{
			performanceMode = !performanceMode;
		}
		else if( selected == optionViolence )
		{
			violentContent = !violentContent;
		}
		else if( selected == optionSoundVolume )
		{
			// Listeners are created on first use and reused. The slider starts at the current gain
			// and its listener changes the volume live, which apply then compares with the saved
			// volume.
			if( soundVolumeListener == null )
			{
				soundVolumeListener = new VolumeSoundListener( this );
			}

			DialogFactory.showSliderDialog(
				MenuStage.getInstance(),
				UiStrings.settingsSoundVolume,
				soundVolumeListener,
				SandCatGame.lifecycle.soundGain(),
				UiStrings.dialogAccept0
			).show();
		}
		else if( selected == optionMusicVolume )
		{
			if( musicVolumeListener == null )
			{
				musicVolumeListener = new VolumeMusicListener( this );
			}

			DialogFactory.showSliderDialog(
				MenuStage.getInstance(),
				UiStrings.settingsMusicVolume,
				musicVolumeListener,
				SandCatGame.lifecycle.musicGain(),
				UiStrings.dialogAccept0
			).show();
		}

		if( refreshButtons )
		{
			refreshOptionButtons();
		}
	}

	/**
	 * Commits the working state in order: display settings on windowed platforms, then globals,
	 * then preferences, then the page switch.
	 */
	@Override
	public void apply()
	{
		if( windowedSupported )
		{
			Gdx.app.log( "MortalShowdown", "Graphics set. VSync: " + vsync + ", Fullscreen: " + fullscreen + ", Width: " + width + ", Height: " + height );

			SandCatGame.strictMode = vsync;
			Gdx.graphics.setVSync( vsync );

			// Fullscreen uses the stored displayMode; windowed mode uses width and height, which
			// onSelected may have changed.
			if( fullscreen )
			{
				Gdx.graphics.setFullscreenMode( displayMode );
			}
			else
			{
				Gdx.graphics.setWindowedMode( width, height );
			}

			// The index is sent once; clearing the flag stops a second apply without a new pick
			// from resending it.
			if( displayModePending )
			{
				SandCatGame.dispatch( "displayMode", String.valueOf( displayModeIndex ) );
				displayModePending = false;
			}
		}

		GameConfig.gyroscopeEnabled = gyroscope;
		GameConfig.violentContentEnabled = violentContent;
		GameConfig.vibrationEnabled = vibrate;

		SandCatGame.performanceCounters = performanceMode;

		final AudioManager audioManager = SandCatGame.lifecycle;
		// flush starts from settingsChanged and becomes true when any compared value differs from
		// the snapshot; with no change the flush is skipped.
		boolean flush = settingsChanged;

		final Preferences preferences = SandCatGame.getPreferences();

		if( dualJoysticks != savedDualJoysticks )
		{
			preferences.putBoolean( "dj", dualJoysticks );
			flush = true;
		}

		if( gyroscope != savedGyroscope )
		{
			// A gyroscope change also sets a profile bit and saves the profile when putLongBits
			// returns true.
			if( ProfileRev2.putLongBits( true, "pSM", 8L ) )
			{
				ProfileRev2.save();
			}

			preferences.putBoolean( "ic", gyroscope );
			flush = true;
		}

		if( violentContent != savedViolentContent )
		{
			preferences.putBoolean( "gc", violentContent );
			flush = true;
		}

		if( violentContent != savedViolentContent )
		{
			preferences.putBoolean( "gc", violentContent );
			flush = true;
		}

		if( vibrate != savedVibrate )
		{
			preferences.putBoolean( "uv", vibrate );
			flush = true;
		}

		if( performanceMode != savedPerformanceMode )
		{
			preferences.putBoolean( "pc", performanceMode );
			flush = true;
		}

		// Volumes are read back from the AudioManager because the sliders changed them directly.
		// Example: sound 80 at entry and 65 now stores 65 under "sv".
		if( audioManager.getSoundVolume() != savedSoundVolume )
		{
			preferences.putInteger( "sv", audioManager.getSoundVolume() );
			flush = true;
		}

		if( audioManager.getMusicVolume() != savedMusicVolume )
		{
			preferences.putInteger( "mv", audioManager.getMusicVolume() );
			flush = true;
		}

		if( flush )
		{
			preferences.flush();
		}

		game.showPage( mobile ? 4 : 3 );
	}

	/**
	 * Cell index of each option, set by the static block; -1 marks an option hidden on this
	 * platform.
	 */
	private static int optionPerformance;
	private static int optionViolence;
	private static int optionHud;
	private static int optionImmersive;
	private static int optionFullscreen;
	private static int optionResolution;
	private static int optionVsync;
	private static int optionDualJoysticks;
	private static int optionVibrate;
	private static int optionSoundVolume;
	private static int optionMusicVolume;
	private static int optionGooglePlay;
	/**
	 * Number of visible cells; getCellCount returns it.
	 */
	private static int optionCount;

	/**
	 * Indices start in declaration order. Hidden groups are then set to -1 and later indices
	 * shifted down, so visible cells stay contiguous from 0. Example: mobile false and not WebGL
	 * gives performance 0, violence 1, fullscreen 2, resolution 3, vsync 4, sound 5, music 6,
	 * count 7.
	 */
	static
	{
		// Base numbering before any group is removed.
		optionPerformance = 0;
		optionViolence = optionPerformance + 1;
		optionHud = optionViolence + 1;
		optionImmersive = optionHud + 1;
		optionFullscreen = optionImmersive + 1;
		optionResolution = optionFullscreen + 1;
		optionVsync = optionResolution + 1;
		optionDualJoysticks = optionVsync + 1;
		optionVibrate = optionDualJoysticks + 1;
		optionSoundVolume = optionVibrate + 1;
		optionMusicVolume = optionSoundVolume + 1;
		optionGooglePlay = optionMusicVolume + 1;
		optionCount = optionGooglePlay + 1;

		// Each inner block hides one group and shifts only the later indices down by that group's
		// size.
		if( mobile == false )
		{
			{
				optionHud = -1;
				optionImmersive = -1;

				optionFullscreen -= 2;
				optionResolution -= 2;
				optionVsync -= 2;
				optionSoundVolume -= 2;
				optionMusicVolume -= 2;
				optionCount -= 2;
			}

			{
				optionVibrate = -1;
				optionDualJoysticks = -1;

				optionSoundVolume -= 2;
				optionMusicVolume -= 2;
				optionCount -= 2;
			}

			{
				optionGooglePlay = -1;
				optionCount -= 1;
			}
		}

		// Example: mobile true gives hud 2, immersive 3, dual joysticks 4, vibrate 5, sound 6,
		// music 7, Google Play 8, count 9.
		if( windowedSupported == false )
		{
			{
				// Example for WebGL, where both branches run: performance 0, violence 1, sound 2,
				// music 3, count 4.
				optionResolution = -1;
				optionVsync = -1;
				optionFullscreen = -1;

				optionSoundVolume -= 3;
				optionMusicVolume -= 3;
				optionCount -= 3;
			}

			if( mobile )
			{
				// Only mobile shifts these, because on WebGL the first branch already set them to
				// -1.
				optionDualJoysticks -= 3;
				optionVibrate -= 3;
				optionGooglePlay -= 3;
			}
		}
	}
}
