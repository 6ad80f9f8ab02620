/*
 * Runs the end-of-session flow. finishPostSession tears down the session screen and its assets and
 * records whether the session lagged. grantSessionBonus reads that lag flag, chooses an unseen
 * hint, shows it through showPostSessionMessage and writes its bit into the profile's "pSM" mask.
 * Text queued in pendingTitle, pendingMessage and pendingAction is shown by showPendingMessage
 * with a StorePageAction handler, which resets pendingAction on close. setTutorialMode registers a
 * load callback before starting the main menu asset load, and every field here is static.
 */
package com.tellator.ms.gamescreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Peripheral;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.tellator.ms.MortalShowdown;
import com.tellator.ms.assets.MainMenuAssets;
import com.tellator.ms.assets.strings.MobileStrings;
import com.tellator.ms.assets.strings.UiStrings;
import com.tellator.ms.dialog.DialogListener;
import com.tellator.ms.dialog.MenuStage;
import com.tellator.ms.stage.widget.BaseButton;
import com.tellator.ms.splash.GameGlobals;
import com.tellator.ms.appearance.MainMenuScreen;
import com.tellator.ms.battle.BattleStage;
import com.tellator.ms.hud.SessionScreen;
import com.tellator.ms.overlay.AdOverlay;
import com.tellator.ms.profile.ProfileRev2;
import com.tellator.ms.ui.styles.LabelStyleCache;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.assets.AssetManager2;
import com.tellator.sandcat.common.Flags;
import com.tellator.sandcat.common.TaskScheduler;
import com.tellator.sandcat.counter.StallCounter;
import com.tellator.sandcat.common.collections.MapUtil;
import com.tellator.sandcat.common.task.AssetCallback;
import com.tellator.sandcat.common.task.TaskRunner;
import com.tellator.sandcat.files.AssetPaths;

/** Displays post session message or store intro, if conditions are met. */
public class PostSessionFlow {

	/**
	 * Created on the first setTutorialMode call and reused for every later call.
	 */
	private static AssetCallback resultCallback;
	/**
	 * Built lazily by getDefaultHandler, so one StorePageAction serves every pending message.
	 */
	private static DialogListener defaultHandler;
	/**
	 * Lag state of the last disposed session; the performance message in grantSessionBonus is
	 * considered only while this is true.
	 */
	private static boolean tutorialPending;
	/*Action of the pending message; 0 offers a game update*/
	public static int pendingAction = -1;
	/**
	 * Its tick(0.33F) result decides in grantSessionBonus whether the wardrobe or pets message is
	 * considered at all.
	 */
	private static StallCounter chanceRoll = new StallCounter(1);
	static boolean tutorialMode,
		postSessionDone = false;
	/**
	 * pendingTitle and pendingMessage are reset to this and tested by length, so an empty value
	 * means nothing is queued.
	 */
	private static String EMPTY = "";
	public static String pendingTitle = PostSessionFlow.EMPTY,
		pendingMessage = PostSessionFlow.EMPTY;
	public static boolean busy = false;

	static void finishPostSession() {
		final AdOverlay net = AdOverlay.getInstance();
		final MortalShowdown core = MortalShowdown.getGame();
		BattleStage.clearDataFlag(ShowdownScreen.getFeatureFlags());
		// The game drops its screen first; the session is disposed and unloaded only afterwards.
		core.setScreen(null);
		AssetManager2 assets = MortalShowdown.getAssets();
		final Array<String> all = ShowdownScreen.getPreloadAssets();
		ShowdownScreen.queueSharedAudio(assets);
		net.setOnIdle(new SoundEnabler());
		final SessionScreen session = GameGlobals.session;
		if (session != null) {
			// Recorded before disposal because the session is released below and grantSessionBonus
			// needs this value later.
			tutorialPending = session.isLagging();
			/*Drop the preload assets from the session's list before it is unloaded*/
			session.getPreloadAssets().removeAll(all, true);
			// The preceding removeAll uses identity matching (true), so only the same string
			// instances are kept back from unloading. Clearing GameGlobals.session makes a second
			// call skip this block.
			session.dispose();
			session.unloadAssets(assets);
			GameGlobals.session = null;
			LabelStyleCache.clear(1);
		}
	}

	/** Leaves the session; if the overlay is not ready it is shown on the stage first. */
	public static void showPostSession() {
		Gdx.graphics.setContinuousRendering(true);
		final AdOverlay net = AdOverlay.getInstance();
		net.firstRun = true;
		// When the overlay is not ready, it is added and shown, and a StageRemoveTask is scheduled
		// with delay 1.0. finishPostSession is not called from this method on that path.
		if (net.isReady() == false) {
			Stage stage = MortalShowdown.getGame().getStage();
			stage.addActor(net);
			net.show();
			TaskScheduler.scheduleTask(new StageRemoveTask(stage, net), 1.0F);
		}
		else finishPostSession();
		// Input processors are cleared on both paths.
		SandCatGame.inputMultiplexer.clear();
	}

	/** Shows the message for a flag: 1 store, 2 wardrobe, 4 pets, 8 gyroscope, 16 performance. */
	public static void showPostSessionMessage(int mode) {
		// yPos offsets the body text vertically, and inc is the icon scale: 3 by default, 1 for
		// pets.
		float yPos = 0.0F, inc = 3.0F;
		boolean img = false, twoActors = false;
		boolean disposeAtlas = false;
		String mm = null, body = null;
		AtlasRegion ar = null;
		TextureRegion tr = null;
		MusicToggleOffListener musicLp = null;
		final MenuStage menu = MenuStage.getInstance();
		switch (mode) {
			case 2:
				tr = MainMenuAssets.wardrobe;
				mm = UiStrings.postSessionWardrobeHeader;
				body = UiStrings.postSessionWardrobe;
				break;
			case 4:
				mm = UiStrings.postSessionPetsHeader;
				body = UiStrings.postSessionPets;
				// The atlas is built here. ar is first the icon, copied into tr, then reused for
				// the screenshot region; twoActors is true only if that region exists.
				TextureAtlas msgAtlas = new TextureAtlas(AssetPaths.resolve(
					SandCatGame.getAssets().getPath("msg_pets")));
				ar = msgAtlas.findRegion("msgPetsIcon");
				tr = ar;
				img = true;
				ar = msgAtlas.findRegion("msgPetsScr");
				twoActors = ar != null;
				/*The atlas is loaded here, so its texture is disposed with the dialog*/
				disposeAtlas = true;
				inc = 1.0F;
				break;
			case 8:
				musicLp = new MusicToggleOffListener();
				body = MobileStrings.postSessionImmersiveCamera;
				mm = MobileStrings.postSessionImmersiveCameraHeader;
				inc = 3.0F;
				break;
			case 16:
				body = UiStrings.postSessionPerformance;
				mm = UiStrings.postSessionPerformanceHeader;
				// Mode 16 adds its accept and decline buttons and its listener inside the switch,
				// while mode 8 adds them after the body is placed.
				menu.showMessage(UiStrings.dialogAccept1, UiStrings.dialogDecline1);
				menu.setStageListener(new SoundToggleOnListener());
				break;
			case 1:
				menu.showTitle(UiStrings.postSessionStoreIntroHeader);
				body = UiStrings.postSessionStoreIntro;
				// The store button from page 3, cell 1 is moved onto the menu stage with touch
				// disabled. With menu height 1000 and button height 80, yPos becomes 100 and the
				// button y becomes 200 - 40 + 100 = 260. PopupCloseListener receives the button
				// with its old y and parent.
				final BaseButton button = ((MainMenuScreen)
				GameGlobals.menuScreen.getPage(3)).getCell(1);
				Group sp = button.getParent();
				button.setTouchable(Touchable.disabled);
				float startY = button.getY();
				yPos = menu.getHeight() * 0.1F;
				button.setY(menu.getHeight() * 0.2F - button.getHeight() * 0.5F + yPos);
				menu.addActor(button);
				menu.setStageListener(new PopupCloseListener(button, startY, sp));
				break;
			default:
		}
		// An icon is drawn only for modes 2 and 4. It sits at 30% of the menu height and adds
		// another 10% to yPos, so mode 2 with height 1000 puts the body at y 100.
		if (tr != null) {
			float xFac = 0.5F;
			// dual holds only for mode 4 with a screenshot region; the icon then moves to 25% of
			// the width and the screenshot goes to 75%.
			boolean dual = img ? twoActors : false;
			if (dual) xFac = 0.25F;
			float topFac = menu.getHeight() * 0.3F;
			final Image icon = menu.showRegion(tr);
			icon.setColor(Color.WHITE);
			icon.setPosition(menu.getWidth() * xFac, topFac, Align.center);
			icon.setScale(inc);
			yPos += menu.getHeight() * 0.1F;
			/*Only in multiple actor mode*/
			if (dual == true) {
				Image ic2 = new Image(ar);
				ic2.setPosition(menu.getWidth() * 0.75F, topFac, Align.center);
				ic2.setAlign(Align.center);
				ic2.setRotation(-3.5F);
				menu.addActor(ic2);
			}
		}
		if (mm != null) menu.showTitle(mm);
		menu.showCenterMessage(body).setPosition(0.0F, yPos);
		if (musicLp != null) {
			menu.showMessage(UiStrings.dialogAccept1, UiStrings.dialogDecline1);
			menu.setStageListener(musicLp);
		}
		menu.show();
		if (disposeAtlas) {
			Texture tex = tr.getTexture();
			// Set after show(); it receives the texture behind the pets icon region.
			menu.setStageListener(new TextureDisposeListener(tex));
		}
	}

	/* Shows at most one post-session message that was not seen yet and records a flag
	 * for it in the profile.
	 */
	static void grantSessionBonus(long db, final short coins) {
		// flag ends as the bit of the last branch reached, and that bit is written to pSM whether
		// or not its message appeared. For example, on desktop with coins > 0, bit 1 already set
		// and no chance hit, bit 1 is written again.
		long flag = 0L;
		// Nothing is shown or stored while checkDailyReward returns true.
		if (GameGlobals.menuScreen.checkDailyReward() == false) {
			// The db argument is replaced by the profile's pSM bit mask, which defaults to 0.
			db = MapUtil.getLong(ProfileRev2.current.lV, "pSM", 0L);
			/*Runs once; each continue skips the remaining messages*/
			for (int i = 0; i < 1; i++) {
				// The performance message needs performance counters off and a lagging last
				// session.
				if (!SandCatGame.performanceCounters && tutorialPending) {
					flag = 16L;
					if (!Flags.hasFlags(db, 16L)) {
						showPostSessionMessage(16);
						continue;
					}
				}
				if (coins > 0) {
					flag = 1L;
					if (!Flags.hasFlags(db, 1L)) {
						showPostSessionMessage(1);
						continue;
					}
				}
				/*Without a gyroscope the flag is stored and no message is shown*/
				if (SandCatGame.isMobile()) {
					flag = 8L;
					if (!Flags.hasFlags(db, 8L)) {
						if (!Gdx.input.isPeripheralAvailable(Peripheral.Gyroscope)) {
							db |= 8L;
							if (ProfileRev2.putLongBits(true, "pSM", 8L)) ProfileRev2.save();
							continue;
						}
						else {
							showPostSessionMessage(8);
							continue;
						}
					}
				}
				/*Random chance for the wardrobe or pets message*/
				if (chanceRoll.tick(0.33F)) {
					// Wardrobe (bit 2) comes first. Pets is tried only once bit 2 is set, and flag
					// is 4 even when bit 4 is already present.
					if (!Flags.hasFlags(db, 2L)) {
						showPostSessionMessage(2);
						flag = 2L;
					}
					else {
						flag = 4L;
						if (!Flags.hasFlags(db, 4L)) showPostSessionMessage(4);
					}
				}
			}
			db |= flag;
			// The profile is saved only when putLongBits returns true.
			if (ProfileRev2.putLongBits(true, "pSM", flag)) ProfileRev2.save();
		}
	}

	private final static DialogListener getDefaultHandler() {
		if (defaultHandler == null) defaultHandler = new StorePageAction();
		return defaultHandler;
	}

	/**
	 * Returns false without touching the dialog when no message is queued. Otherwise it shows the
	 * body and any title, and adds update/back buttons for action 0. It clears the title and
	 * message but leaves pendingAction, which StorePageAction reads at close and then resets.
	 */
	static boolean showPendingMessage() {
		if (pendingMessage.length() > 0) {
			final MenuStage menu = MenuStage.getInstance();
			menu.showCenterMessage(pendingMessage);
			if (pendingTitle.length() > 0) {
				menu.showTitle(pendingTitle);
				pendingTitle = PostSessionFlow.EMPTY;
			}
			switch (pendingAction) {
				case 0:
					/*Offer a game update, with back as the other choice*/
					menu.showMessage(UiStrings.updateGame, UiStrings.back);
					break;
				default:
			}
			menu.setStageListener(PostSessionFlow.getDefaultHandler());
			menu.setAnimated(true).show();
			PostSessionFlow.pendingMessage = EMPTY;
			return true;
		}
		return false;
	}

	public static void setTutorialMode(boolean tm) {
		PostSessionFlow.tutorialMode = tm;
		final AssetManager2 assets = MortalShowdown.getAssets();
		MortalShowdown icore = MortalShowdown.getGame();
		// The same cached LoadCallback is added to the task runner on each call, before the main
		// menu assets are requested from the loader.
		if (resultCallback == null) resultCallback = new LoadCallback(assets, icore);
		TaskRunner.getInstance().add(resultCallback);
		MainMenuAssets.loadMainMenu(assets, assets.getLoader());
	}

}
