/*
 * Runs the main menu screen: buildPages creates one instance of each menu page via createPage, and
 * showPage picks a page and a backdrop offset before switchPage animates from currentScene to
 * pendingScene. The backdrop's transitionAction and the old page's fade both last 0.25 seconds;
 * updateTransition places and tints the pages from the action's value, and the fade ends by
 * running ResumeTask, whose finishTransition completes the swap. startOnline, startOffline and
 * startTutorial record a GameMode and call refreshSession to show the ad overlay; applySessionMode
 * builds the matching session screen. Static members hold the audio asset names that
 * queueSharedAudio loads and unloadAudio unloads.
 */
package com.tellator.ms.gamescreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Timer;
import com.tellator.ms.MortalShowdown;
import com.tellator.ms.assets.CommonAssets;
import com.tellator.ms.assets.strings.MobileStrings;
import com.tellator.ms.assets.strings.UiStrings;
import com.tellator.ms.dialog.DialogFactory;
import com.tellator.ms.dialog.MenuStage;
import com.tellator.ms.dialog.PendingDialogs;
import com.tellator.ms.util.GameFlags;
import com.tellator.ms.overlay.AdOverlay;
import com.tellator.ms.profile.ProfileFlags;
import com.tellator.ms.profile.ProfileRev2;
import com.tellator.ms.splash.GameGlobals;
import com.tellator.ms.hud.OnlineMatch;
import com.tellator.ms.hud.SessionScreen;
import com.tellator.ms.hud.SessionTutorial;
import com.tellator.ms.splash.hud.state.FlagHolder;
import com.tellator.ms.appearance.BaseScreen;
import com.tellator.ms.appearance.BuffStorePage;
import com.tellator.ms.appearance.ClothDyeScreen;
import com.tellator.ms.appearance.ClothStyleMenu;
import com.tellator.ms.appearance.CreditsScreen;
import com.tellator.ms.appearance.DailyReward;
import com.tellator.ms.appearance.ExtrasScreen;
import com.tellator.ms.appearance.MainMenuScreen;
import com.tellator.ms.appearance.MenuScreen;
import com.tellator.ms.appearance.MultiplayerMenu;
import com.tellator.ms.appearance.OptionsScreen;
import com.tellator.ms.appearance.SaleSchedule;
import com.tellator.ms.appearance.StatsScreen;
import com.tellator.ms.battle.BattleStage;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.assets.AssetManager2;
import com.tellator.sandcat.audio.AudioManager;
import com.tellator.sandcat.audio.SoundHandle;
import com.tellator.sandcat.reward.DailyRewards;
import com.tellator.sandcat.screen.SpriteBatchScreen;
import com.tellator.sandcat.services.GameServices;
import com.tellator.sandcat.common.Flags;
import com.tellator.sandcat.common.TaskScheduler;
import com.tellator.sandcat.common.arrays.ArrayPicker;
import com.tellator.sandcat.common.collection.ListenerList;
import com.tellator.sandcat.common.listeners.InvitationCountListener;
import com.tellator.sandcat.common.collections.MapUtil;

public class ShowdownScreen extends SpriteBatchScreen {

    /**
     * Asset names shared by the static audio methods; getPreloadAssets and addAudioName append to
     * it and only unloadAudio empties it, so calling getPreloadAssets twice in between lists each
     * name twice.
     */
    private static Array preloadAssets;
    /**
     * Its enabled flag adds the rain names in getPreloadAssets, starts the rain loop in show, and
     * is handed to the BattleStage backdrop.
     */
    private static final FlagHolder featureFlags;
    public static final Interpolation easeInterpolation;
    /**
     * Starts at 1; below 1, TintedSpriteBatch multiplies the alpha of everything drawn through it
     * by this value, so 0.5 halves it.
     */
    public float zoomFactor;
    /**
     * Backdrop offset of the page being left; showPage copies the previous target here before
     * choosing a new target, and updateTransition eases from these values to the targets.
     */
    private float lastOffsetX;
    private float lastOffsetY;
    private float targetOffsetX;
    private float targetOffsetY;
    /**
     * 0 slides the pages and backdrop between offsets; 1 scales the pages in place. Any other
     * value makes updateTransition change nothing.
     */
    private int transitionMode;
    private final AudioManager soundSystem;
    private SoundHandle primaryAmbience;
    private SoundHandle secondaryAmbience;
    /**
     * True on mobile only; autoSignIn does nothing unless it is set.
     */
    private final boolean catchBackKey;
    /**
     * Rolled by refreshSession through seasonalRoll and passed to the offline and online session
     * constructors.
     */
    private int sessionMode;
    private boolean initialized;
    /**
     * False from switchPage until finishTransition; updateTransition moves pages only while it is
     * false.
     */
    private boolean pageReady;
    GameMode sessionType;
    private boolean online;
    private BattleStage backdrop;
    /**
     * Built only when debugMode is off, and showInputHelper uses it without a null check.
     */
    private com.tellator.ms.gamescreen.MainMenuScreen inputHelper;
    /**
     * One action reused for every switch: switchPage resets its duration and restarts it each
     * time.
     */
    private final FloatAction transitionAction;
    /**
     * Created by the first switchPage and reused afterwards; the old page's fade runs it when
     * done.
     */
    private Timer.Task resumeTimer;
    private BaseScreen pendingScene;
    BaseScreen currentScene;
    private MainMenuScreen menuScene;
    private ClothStyleMenu clothStyleScene;
    private BuffStorePage buffStoreScene;
    private ClothDyeScreen clothDyeScene;
    private OptionsScreen optionsScene;
    private MultiplayerMenu multiplayerScene;
    private CreditsScreen creditsScene;
    private ExtrasScreen extrasScene;
    private StatsScreen statsScene;
    /**
     * Config set by LeaderboardCallback. buildPages hands it to every registered page when present
     * and otherwise registers a ConfigReloadCallback.
     */
    static JsonValue pendingJson;
    /**
     * Set only when buildPages had to wait for SaleSchedule; dispose removes it from the
     * schedule's listeners.
     */
    private InvitationCountListener pendingSyncListener;
    
    public ShowdownScreen() {
        this.zoomFactor = 1.0f;
        this.soundSystem = SandCatGame.lifecycle;
        this.pageReady = true;
        this.sessionType = GameMode.OFFLINE;
        this.catchBackKey = SandCatGame.isMobile();
        super.inputCutoffY = 1;
        this.transitionAction = new TransitionAction(this);
    }
    
    /**
     * Loads every listed name, so the list must be filled first; with an empty list nothing is
     * loaded.
     */
    public static void queueSharedAudio(final AssetManager2 assets) {
        for (final String fileName : (Iterable<String>) ShowdownScreen.preloadAssets) {
        	assets.load(fileName);
        }
    }
    
    public static void addAudioName(final String name) {
        ShowdownScreen.preloadAssets.add(name);
    }
    
    public static void unloadAudio(final AssetManager2 assets) {
        // With weather enabled the rain names leave the list before the loop, so those two assets
        // stay loaded. This reads SessionScreen.weatherState, not the featureFlags that
        // getPreloadAssets checks.
        if (SessionScreen.weatherState.enabled) {
            ShowdownScreen.preloadAssets.removeValue("rain_drops", true);
            ShowdownScreen.preloadAssets.removeValue("rain", true);
        }
        for (final String preloadAsset : (Iterable<String>) ShowdownScreen.preloadAssets) {
        	assets.unload(preloadAsset);
        }
        ShowdownScreen.preloadAssets.clear();
        // The title asset is checked separately once the list is cleared; if the manager still has
        // it loaded, it is unloaded and an audio reset event is dispatched.
        final String queued = assets.resolve("title");
        if (assets.getManager().isLoaded(queued)) {
            assets.unload(queued);
            SandCatGame.dispatch("dResetAlAudio", new Object[0]);
        }
    }
    
    public static final FlagHolder getFeatureFlags() {
        return ShowdownScreen.featureFlags;
    }
    
    public static Array getPreloadAssets() {
        // Appends seven names, plus the two rain names when featureFlags is enabled, and returns
        // the static list itself rather than a new one.
        ShowdownScreen.preloadAssets.add((Object)"title");
        ShowdownScreen.preloadAssets.add((Object)"mainmenu");
        ShowdownScreen.preloadAssets.add((Object)"scissors");
        ShowdownScreen.preloadAssets.add((Object)"pre_session_dialog");
        ShowdownScreen.preloadAssets.add((Object)"store_purchased");
        ShowdownScreen.preloadAssets.add((Object)"workshop");
        ShowdownScreen.preloadAssets.add((Object)"impact_metal4");
        if (ShowdownScreen.featureFlags.enabled) {
            ShowdownScreen.preloadAssets.add((Object)"rain_drops");
            ShowdownScreen.preloadAssets.add((Object)"rain");
        }
        return ShowdownScreen.preloadAssets;
    }
    
    /**
     * An unlisted mode leaves GameGlobals.session as it was, but it is still passed to setScreen().
     */
    final void applySessionMode() {
        switch (sessionType) {
        case TUTORIAL:
            GameGlobals.session = new SessionTutorial();
            break;
        case OFFLINE:
            GameGlobals.session = new SessionScreen(sessionMode);
            break;
        case ONLINE:
            // This resets SessionScreen.assetsLoaded to false whatever refreshSession set it to.
            SessionScreen.assetsLoaded = false;
            GameGlobals.session = new OnlineMatch(sessionMode, online);
            break;
        default:
            break;
        }
        // With an unlisted mode and no earlier session, session is null here, soundOn is left
        // unchanged and setScreen receives null.
        if (GameGlobals.session != null) {
            GameGlobals.soundOn = GameGlobals.session.soundOn;
        }
        MortalShowdown.getGame().setScreen(GameGlobals.session);
    }
    
    final void updateTransition() {
        // Works only mid-switch: both pages present and pageReady false.
        // Interpolation.apply(start, end, a) returns start + (end - start) * apply(a), here eased
        // by sine.
        if (currentScene != null && pendingScene != null && !pageReady) {
            final float progress = transitionAction.getValue();
            final Interpolation v = Interpolation.sine;
            final Color tintS = currentScene.getColor();
            switch (transitionMode) {
                case 0: {
                    // The backdrop anchor moves from minus half the old offset to minus half the
                    // new one. Example: showPage(3) after page 0 gives old (60, 120) and new (60,
                    // 0): the anchor goes from (-30, -60) to (-30, 0), the new page from (0, -120)
                    // to (0, 0), and the old page from (0, 0) to (0, 120).
                    final float ix = v.apply(-lastOffsetX, -targetOffsetX, progress);
                    final float iy = v.apply(-lastOffsetY, -targetOffsetY, progress);
                    backdrop.setAnchor(ix * 0.5f, iy * 0.5f);
                    pendingScene.setPosition(v.apply(-(lastOffsetX - targetOffsetX), 0.0f, progress), v.apply(-(lastOffsetY - targetOffsetY), 0.0f, progress));
                    currentScene.setPosition((lastOffsetX - targetOffsetX) * v.apply(progress), v.apply(progress) * (lastOffsetY - targetOffsetY));
                    // The new page's alpha mirrors the old one's: while the fade takes the old
                    // page from 1 to 0, this takes the new one from 0 to 1.
                    pendingScene.setColor(tintS.r, tintS.g, tintS.b, 1.0f - tintS.a);
                    break;
                }
                // The current scene's scale runs from 1 toward 0.75 and the pending scene's from
                // 1.25 toward 1, both by 0.25 times the eased progress.
                case 1: {
                    currentScene.setScale(1.0f - v.apply(progress) * 0.25f);
                    pendingScene.setScale(1.25f - v.apply(progress) * 0.25f);
                    pendingScene.setColor(tintS.r, tintS.g, tintS.b, 1.0f - tintS.a);
                    break;
                }
            }
        }
    }
    
    /**
     * Returns the page already stored in its field, or builds a new one and runs onCreate on it
     * once. It never stores the result; buildPages assigns the fields, so two calls before that
     * build two pages. Indexes outside 0 to 8 return null.
     */
    protected BaseScreen createPage(final int which) {
        BaseScreen result = null;
        switch (which) {
            case 5: {
                if (clothDyeScene != null) {
                    return clothDyeScene;
                }
                // Pages 5 and 6 receive buffStoreScene, which is still null if buildPages skipped page
                // 0.
                result = new ClothDyeScreen(this, buffStoreScene);
                break;
            }
            case 6: {
                if (clothStyleScene != null) {
                    return clothStyleScene;
                }
                result = new ClothStyleMenu(this, buffStoreScene);
                break;
            }
            case 4: {
                if (extrasScene != null) {
                    return extrasScene;
                }
                result = new ExtrasScreen(this);
                break;
            }
            case 3: {
                if (menuScene != null) {
                    return menuScene;
                }
                result = new MainMenuScreen(this);
                break;
            }
            case 1: {
                if (optionsScene != null) {
                    return optionsScene;
                }
                result = new OptionsScreen(this);
                break;
            }
            case 2: {
                if (multiplayerScene != null) {
                    return multiplayerScene;
                }
                result = new MultiplayerMenu(this);
                break;
            }
            case 0: {
                if (buffStoreScene != null) {
                    return buffStoreScene;
                }
                result = new BuffStorePage(this);
                break;
            }
            case 7: {
                if (creditsScene != null) {
                    return creditsScene;
                }
                result = new CreditsScreen(this);
                break;
            }
            case 8: {
                if (statsScene != null) {
                    return statsScene;
                }
                result = new StatsScreen(this);
                break;
            }
        }
        if (result != null) {
            result.onCreate();
        }
        return result;
    }
    
    @Override
    public void show() {
        // Both ambience loops start here: wind at 0.75 volume, and rain at 0.25 only when
        // featureFlags is enabled; each handle keeps the sound id that playSound returned.
        super.show();
        primaryAmbience = new SoundHandle(CommonAssets.windSound);
        primaryAmbience.soundId = soundSystem.playSound(primaryAmbience.sound, 0.75f, true, false);
        soundSystem.loopSound(primaryAmbience, 0.75f);
        if (ShowdownScreen.featureFlags.enabled) {
        	secondaryAmbience = new SoundHandle(CommonAssets.rainSound);
        	secondaryAmbience.soundId = soundSystem.playSound(secondaryAmbience.sound, 0.25f, true, false);
            soundSystem.loopSound(secondaryAmbience, 0.25f);
        }
        final MortalShowdown mortalShowdown = MortalShowdown.getGame();
        mortalShowdown.setUpdateStage(true);
        mortalShowdown.setDrawStage(true);
    }
    
    @Override
    public void render(final float d) {
        // When the ad overlay exists but is detached and currentScene has no parent, currentScene
        // is put back on this stage before rendering.
        if (!AdOverlay.isUninitialized() && !AdOverlay.getInstance().hasParent() && currentScene != null && !currentScene.hasParent()) {
        	stage.addActor(this.currentScene);
        }
        super.render(d);
    }
    
    @Override
    public void resize(final int w, final int h) {
        // Every registered page is resized to SandCatGame's width and height, not to w and h,
        // before the screen's own resize.
        for (final BaseScreen screen : (Iterable<BaseScreen>) BaseScreen.getRegistry()) {
            screen.resize(SandCatGame.getWidth(), SandCatGame.getHeight());
        }
        super.resize(w, h);
    }
    
    /**
     * A new switch starts only when no resumeTimer exists or its isScheduled() is false.
     */
    public void switchPage(final int pageMode, final BaseScreen newScreen) {
        if (resumeTimer == null || !resumeTimer.isScheduled()) {
            pageReady = false;
            transitionMode = pageMode;
            final BaseScreen old = currentScene;
            pendingScene = newScreen;
            old.onChildAdded(newScreen);
            newScreen.ensureInitialized();
            // Both pages are set to the origin, full white and scale 1, so updateTransition and
            // the fade start from known values. currentScene and backdrop must already be set,
            // which buildPages does only outside debugMode.
            old.setPosition(0.0f, 0.0f);
            old.setColor(Color.WHITE);
            old.setScale(1.0f);
            newScreen.setPosition(0.0f, 0.0f);
            newScreen.setColor(Color.WHITE);
            newScreen.setScale(1.0f);
            final Interpolation.Pow interp = Interpolation.pow3;
            // The progress action and the old page's fade below both last 0.25 seconds; the fade
            // then runs resumeTimer, which calls finishTransition.
            transitionAction.setDuration(0.25f);
            transitionAction.restart();
            backdrop.addAction(transitionAction);
            if (resumeTimer == null) {
                resumeTimer = new ResumeTask(this);
            }
            old.addAction(Actions.sequence(Actions.alpha(0.0f, 0.25f, interp), Actions.run(resumeTimer)));
            soundSystem.playSound(ArrayPicker.pick(CommonAssets.swooshSounds), 0.875f);
            // finishTransition calls addProcessor(stage) again when the switch ends.
            SandCatGame.inputMultiplexer.clear();
        }
    }
    
    public void startOnline(final boolean online) {
        if (MortalShowdown.analyticsEnabled) {
            // Analytics codes sent by the start methods: 1 for online with online true, 2 with
            // online false, 3 from startOffline, 4 from startTutorial.
            SandCatGame.dispatch("evCall", new Object[]{Integer.valueOf(!online ? 2 : 1)});
        }
        // Kept for applySessionMode, which passes it to OnlineMatch.
        this.online = online;
        sessionType = GameMode.ONLINE;
        refreshSession();
    }
    
    public BaseScreen getPage(final int which) {
        // Returns the stored page or null; index 8 is not mapped, so it returns null even after
        // statsScene is built.
        switch (which) {
            case 0: {
                return buffStoreScene;
            }
            case 2: {
                return multiplayerScene;
            }
            case 3: {
                return menuScene;
            }
            case 1: {
                return optionsScene;
            }
            case 4: {
                return extrasScene;
            }
            case 6: {
                return clothStyleScene;
            }
            case 5: {
                return clothDyeScene;
            }
            case 7: {
                return creditsScene;
            }
            default: {
                return null;
            }
        }
    }
    
    public void animateFade(final float speed) {
        final BaseScreen scene = currentScene;
        // speed is the duration in seconds: the page grows from 0.9 to 1 and the backdrop zooms
        // over the same time, both with exp5In.
        scene.setScale(0.9f);
        scene.addAction(Actions.scaleTo(1.0f, 1.0f, speed, Interpolation.exp5In));
        backdrop.zoomTo(speed, Interpolation.exp5In);
    }
    
    public void showPage(final int which) {
        // Mode 1 (scale) with an unchanged offset is the default; only the pairs below pick mode 0
        // and a new target offset to slide to.
        int mode = 1;
        lastOffsetX = targetOffsetX;
        lastOffsetY = targetOffsetY;
        MenuScreen newScene = null;
        switch (which) {
            case 1: {
                newScene = optionsScene;
                break;
            }
            case 2: {
                newScene = multiplayerScene;
                break;
            }
            case 3: {
                newScene = menuScene;
                // From options or multiplayer the menu comes back by scaling with no backdrop
                // movement; from any other page it slides back to offset (60, 0).
                if (currentScene == optionsScene || currentScene == multiplayerScene) {
                    break;
                }
                targetOffsetX = 60.0f;
                targetOffsetY = 0.0f;
                mode = 0;
                break;
            }
            case 5: {
                newScene = clothDyeScene;
                break;
            }
            case 6: {
                newScene = clothStyleScene;
                break;
            }
            case 0: {
                newScene = buffStoreScene;
                // Page 0 slides to (60, 120) only from the menu page; from anywhere else it
                // scales.
                if (currentScene == menuScene) {
                    targetOffsetX = 60.0f;
                    targetOffsetY = 120.0f;
                    mode = 0;
                    break;
                }
                break;
            }
            case 4: {
                newScene = extrasScene;
                // Extras slides to (60, 60) unless reached from options or credits.
                if (currentScene == optionsScene || currentScene == creditsScene) {
                    break;
                }
                targetOffsetX = 60.0f;
                targetOffsetY = 60.0f;
                mode = 0;
                break;
            }
            case 7: {
                newScene = creditsScene;
                break;
            }
            case 8: {
                newScene = statsScene;
                // Stats slides to (0, 0) only from the menu, moving the anchor from (-30, 0) to
                // (0, 0); otherwise it scales in place.
                if (currentScene == menuScene) {
                    targetOffsetX = 0.0f;
                    targetOffsetY = 0.0f;
                    mode = 0;
                    break;
                }
                break;
            }
        }
        // The page is added to the stage before switchPage runs and stays added even when
        // switchPage returns without starting a switch.
        stage.addActor(newScene);
        switchPage(mode, newScene);
    }
    
    @Override
    public void hide() {
        super.hide();
        backdrop.remove();
        backdrop.dispose();
    }
    
    @Override
    public void dispose() {
        // Each registered page gets onPause, the sale listener from buildPages is detached if one
        // was registered, and pending dialogs are cleared.
        super.dispose();
        for (final BaseScreen screen : (Iterable<BaseScreen>) BaseScreen.getRegistry()) {
            screen.onPause();
        }
        backdrop.dispose();
        if (pendingSyncListener != null) {
            SaleSchedule.getInstance().listeners.removeValue(pendingSyncListener, true);
        }
        PendingDialogs.getAll().clear();
    }
    
    @Override
    protected void initBatch() {
        // This screen's batch becomes a TintedSpriteBatch, with the screen's shader, before the
        // base initBatch runs; zoomFactor then scales the alpha it draws.
        batch = new TintedSpriteBatch(this);
        batch.setShader(shader);
        super.initBatch();
    }
    
    protected void createBackdrop() {
        backdrop = new BattleStage(ShowdownScreen.featureFlags);
        // Offset (60, 0) with anchor (-30, 0) matches updateTransition's mode 0, which puts the
        // anchor at minus half the offset, so the first slide starts where the backdrop sits.
        targetOffsetX = 60.0f;
        backdrop.setAnchor(-30.0f, 0.0f);
        this.stage.addActor(backdrop);
        // toBack puts it below every actor already on the stage; pages added later land above it
        // as well.
        backdrop.toBack();
    }
    
    public void buildPages() {
        // Both values gate optional parts: the flag or any visit builds the stats and store pages,
        // and the flag or more than six visits applies sale flags. Example: 3 visits without the
        // flag builds pages 8 and 0 but never applies sale flags.
        final boolean hasTrialStamp = GameFlags.hasFlag(536870912L);
        final short visits = MapUtil.getShort(ProfileRev2.current.sV, "sP", (short)0);
        // In debugMode neither the backdrop nor inputHelper is built, while switchPage, hide,
        // dispose and showInputHelper use them.
        if (!SandCatGame.debugMode) {
            createBackdrop();
        }
        if (!SandCatGame.debugMode) {
            inputHelper = new com.tellator.ms.gamescreen.MainMenuScreen();
            inputHelper.create(this);
        }
        creditsScene = (CreditsScreen)createPage(7);
        extrasScene = (ExtrasScreen)createPage(4);
        optionsScene = (OptionsScreen)createPage(1);
        multiplayerScene = (MultiplayerMenu)createPage(2);
        menuScene = (MainMenuScreen)createPage(3);
        if (visits > 0 || GameFlags.hasFlag(536870912L)) {
            statsScene = (StatsScreen)createPage(8);
            buffStoreScene = (BuffStorePage)createPage(0);
        }
        // Pages 6 and 5 come after page 0 because their constructors take buffStoreScene.
        clothStyleScene = (ClothStyleMenu)createPage(6);
        clothDyeScene = (ClothDyeScreen)createPage(5);
        // The menu page is the first current page; resize then sizes every registered page,
        // including the ones just built.
        stage.addActor(currentScene = menuScene);
        stage.addListener(new BackKeyListener(this));
        resize(SandCatGame.getWidth(), SandCatGame.getHeight());
        final Array<BaseScreen> pages = BaseScreen.getRegistry();
        // Pages load the pending config now if it already arrived; otherwise a
        // ConfigReloadCallback is added to the game's listeners.
        if (ShowdownScreen.pendingJson == null) {
            MortalShowdown.getGame().listeners.add(new ConfigReloadCallback(this));
        }
        else {
            for (int i = 0; i < pages.size; ++i) {
                pages.get(i).load(ShowdownScreen.pendingJson);
            }
        }
        if (visits > 6 || hasTrialStamp) {
            // Sale flags go to every page at once if the schedule is ready; otherwise a
            // ValueBroadcaster waits on the schedule's listeners and is kept for removal in
            // dispose.
            if (SaleSchedule.getInstance().isInitialized()) {
                final int saleFlags = SaleSchedule.getInstance().getSaleFlags();
                for (int j = 0; j < pages.size; ++j) {
                    pages.get(j).onSaleFlags(saleFlags);
                }
            }
            else {
                pendingSyncListener = new ValueBroadcaster(this, pages);
                SaleSchedule.getInstance().listeners.add(pendingSyncListener);
            }
        }
        // Set last, so isInitialized turns true only after every step above.
        initialized = true;
    }
    
    public boolean isInitialized() {
        return initialized;
    }
    
    public boolean isPageReady() {
        return pageReady;
    }
    
    public void startOffline() {
        if (MortalShowdown.analyticsEnabled) {
            SandCatGame.dispatch("evCall", new Object[]{Integer.valueOf(3)});
        }
        sessionType = GameMode.OFFLINE;
        refreshSession();
    }
    
    public boolean checkDailyReward() {
        final long now = DailyRewards.lastFetchTime;
        final ProfileRev2 profile = ProfileRev2.current;
        boolean result;
        // A reward shows only when one is available and the profile's mS flags include the bit
        // tested here. Availability is cleared first so the dialog shows once, and
        // DailyRewards.lastFetchTime is stored under lPM. Returns whether the dialog was shown.
        if (DailyRewards.rewardAvailable && Flags.hasFlags(ProfileFlags.getLongFlags("mS"), 8L)) {
            DailyRewards.rewardAvailable = false;
            profile.lV.put("lPM", now);
            DailyReward.show(true);
            result = true;
        }
        else {
            result = false;
        }
        return result;
    }
    
    public void autoSignIn() {
        try {
            // Runs only on mobile and when the availability check returns something other than 3.
            // When not offline and the service asks for the dialog, this screen's own sign-in
            // dialog shows; otherwise auto sign-in is dispatched. Any exception is printed and
            // recorded on the game instead of thrown.
            if (catchBackKey && (int)GameServices.invoke("aGetPlayAvailability") != 3) {
                if (!OnlineMatch.isOffline() && (Boolean)GameServices.invoke("checkStartSignInDialog")) {
                    this.showSignInDialog();
                }
                else {
                    SandCatGame.dispatch("mAutoSignInPerform", new Object[0]);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            SandCatGame.getInstance().setLastException(e);
        }
    }
    
    /**
     * Old scene's remove() runs before the swap. Back-key catching follows catchesBackKey() only for
     * MenuScreen pages; other pages leave it as it was.
     */
    protected void finishTransition() {
        // pageReady goes true first, which stops updateTransition from moving the pages; setting
        // white afterwards restores the alpha the transition lowered.
        pageReady = true;
        currentScene.remove();
        currentScene = pendingScene;
        currentScene.setColor(Color.WHITE);
        SandCatGame.inputMultiplexer.addProcessor(stage);
        if (currentScene instanceof MenuScreen) {
            final MenuScreen newS = (MenuScreen)currentScene;
            Gdx.input.setCatchBackKey(newS.catchesBackKey());
        }
    }
    
    protected void refreshSession() {
        // Back-key catching stays off and input is cleared while the session starts; assetsLoaded
        // depends on sessionType and picks the ad's music and delay. The overlay goes on the
        // game's stage, runs ShowResultTask on completion, and a DelayedRefreshTask follows after
        // 1 second.
        Gdx.input.setCatchBackKey(false);
        SessionScreen.assetsLoaded = SessionScreen.isOfflineAllowed(sessionType);
        sessionMode = SessionScreen.seasonalRoll();
        SessionScreen.getFlagHolder(sessionMode);
        final AdOverlay ad = AdOverlay.getInstance();
        ad.setOnAdComplete(new ShowResultTask(this, ad));
        if (SessionScreen.assetsLoaded) {
            ad.adDelay = 1;
            ad.music = CommonAssets.introSong;
        }
        else {
            ad.music = CommonAssets.loadingSong;
        }
        final MortalShowdown mortalShowdown = MortalShowdown.getGame();
        mortalShowdown.setUpdateStage(true);
        mortalShowdown.setDrawStage(true);
        mortalShowdown.getStage().addActor(ad);
        ad.setOnDismissed((Runnable) null);
        ad.show();
        TaskScheduler.scheduleTask(new DelayedRefreshTask(this), 1.0f);
        SandCatGame.inputMultiplexer.clear();
    }
    
    public void showInputHelper() {
        // inputHelper is null unless buildPages ran outside debugMode.
        inputHelper.show();
    }
    
    protected void showSignInDialog() {
        // Fills the shared MenuStage with the sign-in header, message and buttons, routes its
        // events to SignInListener, and pauses it after showing.
        final MenuStage ui = MenuStage.getInstance();
        ui.showTitle(MobileStrings.googlePlaySignInHeader);
        ui.showCenterMessage(MobileStrings.googlePlaySignInStart);
        ui.showMessage(MobileStrings.googlePlaySignInButton, UiStrings.dialogDecline1);
        ui.setStageListener(new SignInListener(this));
        ui.show();
        ui.paused = true;
    }
    
    public void showLoadingDialog() {
        DialogFactory.openLoading().show();
    }
    
    /**
     * getPreloadAssets rebuilds the name list so unloadAudio has names to unload.
     * GameGlobals.menuScreen must be non-null; it is null afterwards.
     */
    public void releaseResources() {
        final AssetManager2 assets = MortalShowdown.getAssets();
        getPreloadAssets();
        unloadAudio(assets);
        // MenuStage is reset only if it has been created.
        if (!MenuStage.isUninitialized()) {
            MenuStage.getInstance().reset();
        }
        GameGlobals.menuScreen.dispose();
        GameGlobals.menuScreen = null;
        System.gc();
    }
    
    /**
     * The multiplayer service reports its room ready: the online match starts, unless one is
     * already starting from this menu (a quick match starts at once).
     */
    public void initMultiplayer() {
        if (sessionType != GameMode.ONLINE) {
            startOnline(false);
        }
    }
    
    /**
     * A connection came up. pending is the multiplayer page's state: true while it joins a local
     * game, which then starts; a hosted local game has started already.
     */
    public void setPending(final boolean pending) {
        if (pending && sessionType != GameMode.ONLINE) {
            startOnline(true);
        }
    }
    
    public void startTutorial() {
        if (MortalShowdown.analyticsEnabled) {
            SandCatGame.dispatch("evCall", new Object[]{Integer.valueOf(4)});
        }
        sessionType = GameMode.TUTORIAL;
        refreshSession();
    }
    
    static {
        // The name list starts empty; queueSharedAudio loads nothing until getPreloadAssets or
        // addAudioName fills it.
        ShowdownScreen.preloadAssets = new ListenerList();
        featureFlags = new FlagHolder();
        easeInterpolation = Interpolation.fade;
    }
}
