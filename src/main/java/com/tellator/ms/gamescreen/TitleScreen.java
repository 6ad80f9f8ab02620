/*
 * Runs the title screen from loading into the main menu. show builds the loading visuals and calls
 * showMenu, which lays out the logo and panel, loads styles and the profile, and starts the daily
 * reward fetch. render calls initOnce after rewards load, and initOnce queues the remaining
 * assets. When the queue drains, onResourceLoaded leads to startGame, which takes in the loaded
 * assets, installs a new stage and unregisters this listener. Boolean fields set by these steps
 * decide what render draws and when the logo fades out.
 */
package com.tellator.ms.gamescreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.tellator.ms.MortalShowdown;
import com.tellator.ms.assets.CommonAssets;
import com.tellator.ms.assets.SpareRegions;
import com.tellator.ms.assets.MainMenuAssets;
import com.tellator.ms.assets.PreSessionAssets;
import com.tellator.ms.assets.WeaponAssets;
import com.tellator.ms.assets.strings.MobileStrings;
import com.tellator.ms.assets.strings.UiStrings;
import com.tellator.ms.util.GameFlags;
import com.tellator.ms.ui.styles.LabelStyleCache;
import com.tellator.ms.overlay.MessageBox;
import com.tellator.ms.profile.ProfileRev2;
import com.tellator.ms.splash.GameGlobals;
import com.tellator.ms.hud.GameConfig;
import com.tellator.ms.hud.SessionScreen;
import com.tellator.ms.battle.BattleStage;
import com.tellator.ms.intro.IntroScreen;
import com.tellator.ms.appearance.AvatarEditorScreen;
import com.tellator.ms.f.b.c.material.Material;
import com.tellator.ms.data.config.StoreCatalog;
import com.tellator.ms.startup.Startup;
import com.tellator.ms.dialog.MenuStage;
import com.tellator.ms.game.entity.actor2.outfit.BandanaOutfit;
import com.tellator.ms.game.entity.actor2.outfit.PlainOutfit;
import com.tellator.ms.game.entity.actor2.outfit.RandomizedOutfit;
import com.tellator.ms.game.actor.sentry.effect.ParticleConfig;
import com.tellator.ms.stage.widget.BaseButton;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.assets.AssetDescriptor;
import com.tellator.sandcat.assets.AssetManager2;
import com.tellator.sandcat.assets.Assets;
import com.tellator.sandcat.assets.ResourceListener;
import com.tellator.sandcat.audio.AudioManager;
import com.tellator.sandcat.common.ExceptionPolicy;
import com.tellator.sandcat.common.TaskScheduler;
import com.tellator.sandcat.common.collections.MapUtil;
import com.tellator.sandcat.common.arrays.ArrayPicker;
import com.tellator.sandcat.common.task.AssetCallback;
import com.tellator.sandcat.common.task.TaskRunner;
import com.tellator.sandcat.files.AssetPaths;
import com.tellator.sandcat.reward.DailyRewards;
import com.tellator.sandcat.screen.SpriteBatchScreen;
import com.tellator.sandcat.util.ActorEffects;
import com.tellator.sandcat.util.BasePanel;

import java.io.IOException;
import java.util.ArrayList;

public class TitleScreen extends SpriteBatchScreen implements ResourceListener, AssetCallback {

    Label prePlayLabel;

    Label creditsLabel;
    IntroScreen menuPanel;
    Actor splash;
    private Actor background;
    private MessageBox logo;
    private Group root;
    /**
     * Set by startGame, or by render once the menu screen reports it is initialized; together with
     * initialized it starts the logo fade-out.
     */
    private boolean assetsLoaded = false;
    /**
     * Set only by finishLoad; render draws GameGlobals.menuScreen only when this and initialized
     * are both true.
     */
    private boolean gameReady;
    private boolean transitionStarted;
    /**
     * Set during startGame; dispose also reads it to decide whether the menu particles are freed.
     */
    private boolean initialized = false;
    /**
     * Cleared by initOnce, so the queuing work there runs once per screen instance.
     */
    private boolean pendingInit = true;

    public TitleScreen() {
        super();

        // Registered here and removed in startGame, so onResourceLoaded events reach this screen
        // only until the game has started.
        SandCatGame.getAssets().addListener(this);
    }

    /**
     * Static, so it is shared by all instances; while it is true, show adds the ActorDrawer
     * background.
     */
    private static boolean firstFrame = true;
    /**
     * Set by showMenu; it decides whether an emptied asset queue shows the menu or tries to start
     * the game.
     */
    private boolean menuShown = false;
    private final int layer = 0;

    /**
     * Only queues assets by name. "wind_short" is queued only when the sound volume is above 0,
     * the same check onLoaded uses before fetching it, so the two checks must change together.
     */
    public static void queueSounds(AssetManager2 assets) {
        if (SandCatGame.lifecycle.getSoundVolume() > 0) {
            assets.queue("wind_short");
        }

        assets.queue("boop0");
        assets.queue("boop1");
        assets.queue("boop2");

        assets.queue("click");

        assets.queue("common");
        if (SandCatGame.isMobile()) {
            assets.queue("common_mobile");
        }

        if (SessionScreen.isOfflineAllowed(GameMode.OFFLINE)) {
            assets.queue("intro_song");
        }

        assets.queue("part_fire");

        assets.queue("dissolve_map");
        assets.queue("dryfire0");
        assets.queue("dryfire1");
        assets.queue("loading_song");

        // frameSuffixes needs at least three entries for the swoosh lookups below.
        assets.queue("map" + CommonAssets.frameSuffixes[0]);

        assets.queue("swoosh" + CommonAssets.frameSuffixes[0]);
        assets.queue("swoosh" + CommonAssets.frameSuffixes[1]);
        assets.queue("swoosh" + CommonAssets.frameSuffixes[2]);

        assets.queue("notif" + CommonAssets.frameSuffixes[0]);
        assets.queue("notif" + CommonAssets.frameSuffixes[1]);

        assets.queue("tick" + CommonAssets.frameSuffixes[0]);

        assets.queue("wind");
        assets.queue("part_dust");
        assets.queue("font" + CommonAssets.frameSuffixes[0]);
    }

    /**
     * Requires root from showMenu. Creates the prompt and credits labels under root, then starts
     * the title music.
     */
    final void setupMenu() {
        final int screenWidth = SandCatGame.getWidth();
        final int screenHeight = SandCatGame.getHeight();

        float scale;
        String text;
        if (SandCatGame.isMobile()) {
            scale = 4f;
            text = MobileStrings.mainmenuPrePlayMobile;
        } else {
            scale = 2f;
            text = UiStrings.mainmenuPrePlay;
        }
        final String[] textWords = text.split(" ");

        SandCatGame.exceptionPolicy = ExceptionPolicy.PRINT_STACK_TRACE;

        prePlayLabel = new TypewriterLabel(this, text, LabelStyleCache.get(layer),
                textWords, screenWidth, screenHeight);
        prePlayLabel.setVisible(false);
        prePlayLabel.setAlignment(Align.bottomLeft);
        prePlayLabel.setFontScale(scale);
        // Centres the scaled label across the screen and around a third of the height. Example: on
        // a 1280x720 screen, a 200x20 label at scale 2 gets x = (1280 - 400) / 2 = 440 and y =
        // 237.6 - 20 = 217.6.
        prePlayLabel.setPosition((screenWidth - prePlayLabel.getWidth() * scale) / 2,
                screenHeight * .33f - (prePlayLabel.getHeight() * scale) / 2);
        root.addActor(prePlayLabel);

        final String creditsSource = UiStrings.mainmenuPrePlayCredits;
        creditsLabel = new Label(creditsSource.replace("$", "Sam Taylor"),
                LabelStyleCache.get(layer));
        // Starts fully transparent; the alpha action fades it in over 0.5 seconds, and finishLoad
        // waits until that finished action has left the label.
        creditsLabel.setColor(.8f, .8f, .8f, 0);

        if (MortalShowdown.isHighResolution()) {
            creditsLabel.setFontScale(2f);
        }

        creditsLabel.setPosition(8, 8);
        creditsLabel.addAction(Actions.alpha(1f, 0.5f, Interpolation.sine));
        root.addActor(creditsLabel);

        // Stage input is turned on here only when flag 8388608 is not set; when it is set, render
        // instead clears the game stage root and starts the menu screen offline.
        if (!GameFlags.hasFlag(8388608L)) {
            showStage();
        }

        final AudioManager audio = SandCatGame.lifecycle;
        final AssetManager2 assets = SandCatGame.getAssets();
        // Read straight from the asset manager, so "title" must already be loaded when setupMenu
        // runs.
        MainMenuAssets.menuMusic = (Music) assets.getManager().get(assets.getPath("title"));
        MainMenuAssets.menuMusic.setVolume(0.4f);
        audio.playMusic(MainMenuAssets.menuMusic, false);
        audio.playMusic(MainMenuAssets.menuMusic);
    }

    /**
     * Starts the online data fetch and registers a LeaderboardCallback for this screen; showMenu
     * calls it.
     */
    private void attachListener() {
        MortalShowdown.getGame().fetchOnlineData();

        MortalShowdown.getGame().listeners
                .add(new LeaderboardCallback(this));
    }

    @Override
    public void show() {
        super.show();
        SandCatGame.inputMultiplexer.clear();
        // Descriptors are keyed by asset name; the atlases and particle file below are read from
        // the resolved paths directly rather than through the asset manager.
        ObjectMap regions =
                SandCatGame.getAssets().getDescriptors();

        TextureAtlas atlasCommon = new TextureAtlas(AssetPaths
                .resolve(((AssetDescriptor) regions.get("common_priority")).path));

        CommonAssets.spareRegion = atlasCommon.findRegion("loading");
        CommonAssets.maskRegion = atlasCommon.findRegion("loading_map");

        MainMenuAssets.menuParticles = new ParticleEffect();
        MainMenuAssets.menuParticles.loadEmitters(AssetPaths.resolve(
                ((AssetDescriptor) regions.get("part_dust")).path));

        final ParticleEmitter menuEmitter = MainMenuAssets.menuParticles
                .getEmitters().first();
        menuEmitter.setSprites(com.badlogic.gdx.utils.Array.with(atlasCommon.createSprite("partDust")));
        final float screenWidth = stage.getWidth();
        final float screenHeight = stage.getHeight();
        // The emitter is centred on the stage, and its spawn width and height are raised to the
        // stage size.
        menuEmitter.setPosition(screenWidth *
                0.5f, screenHeight * 0.5f);

        menuEmitter.getSpawnWidth().setHigh(screenWidth);
        menuEmitter.getSpawnHeight().setHigh(screenHeight);

        TextureAtlas atlas = new TextureAtlas(AssetPaths
                .resolve(((AssetDescriptor) regions.get("loading_screen")).path));

        // These regions come from the loading_screen atlas; dispose frees that atlas's texture
        // through emptyRegionAlt.
        SpareRegions.emptyRegion = atlas.findRegion("logoBack");
        SpareRegions.emptyRegionAlt = atlas.findRegion("logoFore");

        if (firstFrame) {

            if (SandCatGame.performanceCounters) {
                final ParticleEmitter emitter =
                        MainMenuAssets.menuParticles.getEmitters().first();
                // Halves the dust particle cap with integer division, so 101 becomes 50.
                emitter.setMaxParticleCount(emitter
                        .getMaxParticleCount() / 2);
            }

            background = new ActorDrawer(this);
            stage.addActor(background);

            background.toFront();
        }

        // Sets menuShown, so later empty-queue events go to checkReady instead of building the
        // menu again.
        showMenu();
    }

    @Override
    public void render(float deltaTime) {
        // Deferred until the menu exists and daily rewards have loaded, because initOnce uses
        // DailyRewards.lastFetchTime.
        if (menuShown && DailyRewards.loaded && pendingInit) {
            initOnce();
        }

        if (initialized && gameReady && GameGlobals.menuScreen != null) {
            GameGlobals.menuScreen.render(deltaTime);
        }

        super.render(deltaTime);

        // One-shot logo exit: run RefreshTask, fade to transparent over 0.25 seconds, then remove
        // the logo from its parent.
        if (initialized && assetsLoaded && !transitionStarted) {
            logo.addAction(Actions.sequence(Actions.run(new RefreshTask(this)),
                    Actions.alpha(0.0f, 0.25F, Interpolation.
                            sine), Actions.addAction(Actions.removeActor(), logo)));
            transitionStarted = true;
        }

        // The first frame that sees an initialized menu screen marks the assets loaded; with flag
        // 8388608 it also clears the game stage root and starts the menu offline.
        if (GameGlobals.menuScreen != null) {
            if (GameGlobals.menuScreen.isInitialized()) {
                if (!assetsLoaded) {
                    if (GameFlags.hasFlag(8388608L)) {
                        SandCatGame.getInstance().getStage().getRoot().clear();
                        GameGlobals.menuScreen.startOffline();
                    }
                    assetsLoaded = true;
                }
            }
        }

    }

    /**
     * Copies loaded assets into the static holders and sets the outfit colour ranges; the task
     * argument is not read.
     */
    @Override
    public void onLoaded(TaskRunner task) {
        AssetManager2 assets = SandCatGame.getAssets();
        AssetManager manager = assets.getManager();

        if (SandCatGame.lifecycle.getSoundVolume() > 0) {
            MainMenuAssets.windSound = manager
                    .get(assets.getPath("wind_short"), Sound.class);
        }

        CommonAssets.loadCommon(assets, manager);
        PreSessionAssets.load(assets, manager);
        WeaponAssets.loadWeaponTextures(assets, manager);

        PostSessionFlow.setTutorialMode(false);
        // Maps each outfit class to its block in "zombieSkinColors": PlainOutfit gets "normal" and
        // BandanaOutfit gets "red", so CommonAssets.configJson must already contain that entry.
        final ObjectMap colorRanges = RandomizedOutfit.jsonByClass;
        final JsonValue colorRangesJson = CommonAssets.configJson.get
                ("zombieSkinColors");
        colorRanges.put(PlainOutfit.class,
                colorRangesJson.get("normal"));
        colorRanges.put(BandanaOutfit.class,
                colorRangesJson.get("red"));
    }

    @Override
    public void onResourceLoaded(String name, String file, AssetManager2 task) {
        // Nothing happens until the manager's getQueuedAssets() count is zero. The first such event shows the
        // menu, and later ones try to start the game.
        if (task.getManager().getQueuedAssets() == 0) {
            if (menuShown) {
                checkReady();
            } else {
                showMenu();
            }
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        SpareRegions.emptyRegionAlt.getTexture().dispose();

        // The particles are kept only when offline play is allowed and the screen was initialized;
        // in every other case they are disposed here.
        if (!SessionScreen.isOfflineAllowed(GameMode
                .OFFLINE) || !initialized) {
            MainMenuAssets.menuParticles.dispose();
        }
    }

    protected void checkReady() {
        if (SandCatGame.getAssets().getManager()
                .getQueuedAssets() == 0) {
            startGame();
        }
    }

    /**
     * Replaces CommonAssets.configJson as a side effect, then joins one prefix and one suffix
     * chosen by ArrayPicker.pick.
     */
    protected String randomName() {
        CommonAssets.configJson = new JsonReader()
                .parse(AssetPaths.resolve(SandCatGame.getAssets()
                        .getPath("config_common")));

        final String[] prefixes = CommonAssets.configJson
                .get("playerNamePrefix").asStringArray();
        final String[]
                suffixes = CommonAssets.configJson.get("playerNameSuffix").asStringArray();

        return ArrayPicker.pick(prefixes) + ArrayPicker.pick(suffixes);
    }

    protected void initOnce() {
        if (pendingInit) {
            pendingInit = false;
            // rewardAvailable is compared as a float against the stored "lPM" time (0 when
            // absent). A gap of 86,400,000 gives true and 86,000,000 gives false.
            AssetManager2 assets = MortalShowdown.getAssets();

            // 8.64E07 is one day in milliseconds
            DailyRewards.rewardAvailable = DailyRewards.lastFetchTime -
                    MapUtil.get(ProfileRev2.current.lV,
                            "lPM", 0L) >= 8.64E07F;

            // Once these queued assets drain, onResourceLoaded calls checkReady.
            queueSounds(assets);
            BattleStage.clearDataFlag(ShowdownScreen.getFeatureFlags());
            ShowdownScreen.getPreloadAssets();
            ShowdownScreen.queueSharedAudio(assets);

            Material.SCRAP_PARTS.label = UiStrings.itemScrapParts;
            Material.CRIMSON_METAL.label = UiStrings.itemCrimsonMetal;
            Material.CLOTH_DYE.label = UiStrings.itemClothDye;
        }
    }

    /**
     * Does nothing until the credits fade-in from setupMenu has finished. It then marks the game
     * ready, fades the title root out, removes this stage from input, shows the splash and starts
     * menu sign-in. GameGlobals.menuScreen must be set.
     */
    protected void finishLoad() {
        if (creditsLabel.getActions().size <= 0) {
            gameReady = true;
            ActorEffects.fadeActions(root, 0.5f, 3, Interpolation.exp5In);
            SandCatGame.inputMultiplexer.removeProcessor(stage);
            showSplash();
            GameGlobals.menuScreen.autoSignIn();
        }
    }

    protected void startGame() {
        Startup.init();
        GameConfig.initConfig();

        // A pooled runner with flags 8 and this screen as its callback is built, then onLoaded is
        // called directly with it.
        TaskRunner task = TaskRunner.obtain();
        task.setFlags(8L);
        task.setCallback(this);
        onLoaded(task);
        assetsLoaded = true;

        // With the listener removed, startGame cannot be reached again through onResourceLoaded
        // and checkReady.
        SandCatGame.getAssets().removeListener(this);

        MenuStage.loadDialogColor(CommonAssets.configJson);

        MenuStage.getInstance();

        initialized = true;

        // Desktop buttons get their click and hover sounds from the first two dryfire sounds.
        if (!SandCatGame.isMobile()) {
            BaseButton.clickSound = CommonAssets.dryfireSounds[0];
            BaseButton.hoverSound = CommonAssets.dryfireSounds[1];
        }

        MortalShowdown showdown = MortalShowdown.getGame();

        showdown.setStage(new OwnerStage(this, showdown.getViewport(),
                new BlockingSpriteBatch(this)));

        AvatarEditorScreen.initPartLists();
    }

    protected void showMenu() {
        menuShown = true;

        attachListener();

        final int screenWidth = SandCatGame.getWidth();
        final int screenHeight = SandCatGame.getHeight();

        root = new Group();
        // Transform is on and the origin is the screen centre, so scale or rotate actions on root
        // pivot around the middle.
        root.setTransform(true);
        root.setBounds(0.0f, 0.0f, screenWidth, screenHeight);
        root.setOrigin(screenWidth * 0.5f, screenHeight * 0.5f);

        menuPanel = new PositionSyncActor(this);
        // On a 720-pixel-high screen the panel centre sits at y = 504 and the logo centre at y =
        // 216.
        menuPanel.setPosition(screenWidth * 0.5f, screenHeight * 0.7f, Align.center);

        logo = new MessageBox(false);
        logo.setPosition(screenWidth * 0.5f, screenHeight * 0.3f, Align.center);

        stage.addActor(root);
        root.addActor(logo);
        root.addActor(menuPanel);

        menuPanel.fadeIn(0.25f, false);
        ActorEffects.fadeActions(logo, 0.25f, 0, Interpolation.sine);

        // Styles load before the profile because loadProfile reads StoreCatalog.torsoJson and
        // hairJson.
        loadStyles();
        loadProfile();

        // Starts the fetch from the stored "lPM" time, 0 when absent; render waits for
        // DailyRewards.loaded before it calls initOnce.
        DailyRewards.startFetch(MapUtil.get(ProfileRev2.current.lV,
                "lPM", 0L), true);
    }

    protected void loadStyles() {
        // legsJson holds the whole styles.json document; hair and torso are taken from its child
        // entries.
        StoreCatalog.legsJson = CommonAssets.jsonReader.parse(AssetPaths
                .resolve("styles.json"));
        StoreCatalog.hairJson = StoreCatalog.legsJson.get("hair");
        StoreCatalog.torsoJson = StoreCatalog.legsJson.get("torso");

        StoreCatalog.initTorsoRequirements();
        StoreCatalog.initHairRequirements();
    }

    /**
     * Gdx.app.postRunnable runs the ShutdownTask on the application's main loop thread, not on the
     * caller's thread.
     */
    protected void postToMain() {
        Gdx.app.postRunnable(new ShutdownTask(this));
    }

    /**
     * Turns on back handling and input for this stage; finishLoad removes the stage from input
     * again.
     */
    protected void showStage() {
        stage.addListener(new BackInputListener(this));
        SandCatGame.inputMultiplexer.addProcessor(stage);
    }

    /**
     * Requires GameGlobals.menuScreen to be set. The wind sound uses the same volume check as the
     * loading step.
     */
    protected void showSplash() {
        if (background != null) {
            background.addAction(Actions.alpha(0.0F, 0.5F, Interpolation.sine));
        }

        // With performance counters on, a plain black image fades out and then runs StepRunnable;
        // otherwise a BackdropLayer built with the dissolve map fades in.
        if (SandCatGame.performanceCounters) {
            splash = new Image(Assets.whiteTexture);
            splash.setSize(SandCatGame.getWidth(),
                    SandCatGame.getHeight());
            splash.setColor(Color.BLACK);
            splash.addAction(Actions.sequence(Actions.alpha(0.0f,
                    0.5f, Interpolation.sine), Actions.run(new StepRunnable(this))));
        } else {
            splash = new BackdropLayer(this, new TextureRegion(Assets
                    .whiteTexture), new TextureRegion(CommonAssets.dissolveMap));
            BasePanel panel = (BasePanel) splash;

            panel.setColor(Color.BLACK);
            panel.setShowing(false);
            panel.setSize(SandCatGame.getWidth(),
                    SandCatGame.getHeight());

            panel.fadeIn(0.5f, false);
        }

        GameGlobals.menuScreen.animateFade(0.5f);

        if (SandCatGame.lifecycle.getSoundVolume() > 0) {
            SandCatGame.lifecycle.playSound(MainMenuAssets.windSound, 0.4f);
        }

        // Scheduled with a delay of 5 no matter what the volume check above decided.
        TaskScheduler.getInstance().schedule(new WindSoundTask(this), 5f);

        stage.addActor(splash);

        splash.toBack();
    }

    protected void loadProfile() {
        ArrayList profiles = new ArrayList();
        // An IOException while reading or saving is recorded on the game and ends the method
        // early, so the name cleanup and style sync below are skipped.
        try {
            profiles = ProfileRev2.get();

            if (profiles.size() > 0) {
                ProfileRev2.current = (ProfileRev2) profiles.get(0);
            } else {
                ProfileRev2.current = new ProfileRev2();
            }

            if (ProfileRev2.getString("n").length() == 0) {
                ProfileRev2.putString("n", this.randomName());
                ProfileRev2.save();
            }

        } catch (IOException e) {
            SandCatGame.getInstance().setLastException(e);
            return;
        }

        ProfileRev2.putString("n", ProfileRev2.getString("n")
                .replaceAll("\n", ""));

        boolean saveFlag = false;

        final JsonValue root;

        final ParticleConfig profile = ProfileRev2.current.pD;

        // Torso sync: a stored "ST" key copies that entry's textureId and textureIdSleeves into
        // the lifetime and layer fields. Without a key, the first catalog entry that matches both
        // values is stored as "ST".
        root = StoreCatalog.torsoJson;
        String temp = ProfileRev2.getString("ST");

        if (temp.length() > 0) {
            JsonValue v = root.get(temp);

            profile.lifetime = v.getInt("textureId");
            profile.layer = v.getInt("textureIdSleeves");
        } else {
            for (int i = 0; i < root.size; i++) {
                final JsonValue element = root.get(i);
                if (element.getInt("textureId") == profile.lifetime &&
                        element.getInt("textureIdSleeves") == profile.layer) {
                    ProfileRev2.putString("ST", element.name);

                    saveFlag = true;

                    break;
                }
            }
        }

        // Hair works the same way with textureId and shape, but its search has no break, so when
        // several entries match, the last one's name is stored.
        temp = ProfileRev2.getString("SH");
        JsonValue hair = StoreCatalog.hairJson;

        if (temp.length() > 0) {
            profile.shape = hair.get(temp).getInt("textureId");
        } else {
            for (int i = 0; i < hair.size; i++) {
                JsonValue element = hair.get(i);
                if (element.getInt("textureId") == profile.shape) {
                    ProfileRev2.putString("SH", element.name);
                    saveFlag = true;
                }
            }
        }

        // Saves once, and only when a search above filled in a torso or hair key.
        if (saveFlag) {
            ProfileRev2.save();
        }
    }

}
