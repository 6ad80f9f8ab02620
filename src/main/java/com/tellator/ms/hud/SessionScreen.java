package com.tellator.ms.hud;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.renderers.OrthoCachedTiledMapRenderer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.tellator.ms.MortalShowdown;
import com.tellator.ms.assets.Assets;
import com.tellator.ms.assets.Resources;
import com.tellator.ms.assets.text.LoadingText;
import com.tellator.ms.assets.text.SessionText;
import com.tellator.ms.config.DebugFlags;
import com.tellator.ms.util.Palette;
import com.tellator.ms.config.XpTable;
import com.tellator.ms.game.AdListener;
import com.tellator.ms.game.AdService;
import com.tellator.ms.game.world.Bullet;
import com.tellator.ms.game.world.Entity;
import com.tellator.ms.game.world.Impact;
import com.tellator.ms.game.world.MovingEntity;
import com.tellator.ms.game.world.World;
import com.tellator.ms.game.world.ai.Controller;
import com.tellator.ms.game.world.ai.HomingController;
import com.tellator.ms.game.world.ai.SeekController;
import com.tellator.ms.game.world.character.GameCharacter;
import com.tellator.ms.game.world.character.stats.KillStats;
import com.tellator.ms.game.world.character.stats.PlayerData;
import com.tellator.ms.game.world.effect.BloodEffect;
import com.tellator.ms.game.world.effect.Decal;
import com.tellator.ms.game.world.effect.DustEffect;
import com.tellator.ms.game.world.effect.Effect;
import com.tellator.ms.game.world.effect.HitEffect;
import com.tellator.ms.game.world.effect.SmokeEffect;
import com.tellator.ms.game.world.effect.SparkEffect;
import com.tellator.ms.game.world.event.CharacterListener;
import com.tellator.ms.game.world.event.EntityListener;
import com.tellator.ms.game.world.turret.BulletCache;
import com.tellator.ms.game.world.turret.ShellCache;
import com.tellator.ms.game.world.turret.TracerCache;
import com.tellator.ms.game.world.turret.Turret;
import com.tellator.ms.game.world.turret.TurretBase;
import com.tellator.ms.game.world.weapon.BulletInfo;
import com.tellator.ms.game.world.weapon.Weapon;
import com.tellator.ms.game.world.weapon.Weapons;
import com.tellator.ms.game.world.weapon.ammo.StandardAmmo;
import com.tellator.ms.game.world.weapon.loadout.PlayerWeapon;
import com.tellator.ms.game.world.weapon.projectile.Flame;
import com.tellator.ms.game.world.weapon.projectile.Pellet;
import com.tellator.ms.game.world.weapon.projectile.Shell;
import com.tellator.ms.game.world.weapon.type.FlameType;
import com.tellator.ms.game.world.weapon.type.LaserType;
import com.tellator.ms.game.world.weapon.type.RocketType;
import com.tellator.ms.item.ChargedItem;
import com.tellator.ms.item.Item;
import com.tellator.ms.item.ItemState;
import com.tellator.ms.item.ItemTextures;
import com.tellator.ms.item.Items;
import com.tellator.ms.item.ParticleItem;
import com.tellator.ms.item.ParticleSystem;
import com.tellator.ms.item.WindSystem;
import com.tellator.ms.level.map.MapLayer;
import com.tellator.ms.level.map.PropPool;
import com.tellator.ms.level.map.PropSpawner;
import com.tellator.ms.level.map.tiled.EnvironmentType;
import com.tellator.ms.level.map.tiled.GameMap;
import com.tellator.ms.level.map.tiled.Lighting;
import com.tellator.ms.level.map.tiled.MapRegistry;
import com.tellator.ms.level.state.Cursor;
import com.tellator.ms.level.state.LoadState;
import com.tellator.ms.profile.ProfileFlags;
import com.tellator.ms.profile.ProfileRev2;
import com.tellator.ms.gamescreen.GameMode;
import com.tellator.ms.screen.menu.IntroState;
import com.tellator.ms.screen.menu.MenuState;
import com.tellator.ms.screen.menu.shop.reward.type.ResourceType;
import com.tellator.ms.f.c.aim.AimController;
import com.tellator.ms.screen.session.camera.CameraManager;
import com.tellator.ms.screen.session.difficulty.Difficulty;
import com.tellator.ms.screen.session.streak.HitStreak;
import com.tellator.ms.screen.session.streak.StreakPopup;
import com.tellator.ms.screen.session.upgrade.UpgradeConfig;
import com.tellator.ms.screen.session.upgrade.UpgradeCue;
import com.tellator.ms.screen.session.wave.SmoothedPoint;
import com.tellator.ms.screen.session.wave.SpawnPoint;
import com.tellator.ms.screen.session.wave.TrackedPoint;
import com.tellator.ms.splash.hud.goal.GoalRules;
import com.tellator.ms.splash.hud.spawn.WaveSpawner;
import com.tellator.ms.screen.session.wave.WaveType;
import com.tellator.ms.screen.session.weather.Weather;
import com.tellator.ms.achievement.Achievements;
import com.tellator.ms.ui.LoadingOverlay;
import com.tellator.ms.ui.hud.ItemCharge;
import com.tellator.ms.ui.hud.MoneyLabel;
import com.tellator.ms.ui.hud.NotificationStyle;
import com.tellator.ms.ui.hud.Notifier;
import com.tellator.ms.ui.hud.ScoreBoard;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.assets.AssetListener;
import com.tellator.sandcat.assets.AssetLoader;
import com.tellator.sandcat.audio.SoundHandle;
import com.tellator.sandcat.util.ActorEffects;
import com.tellator.sandcat.screen.SpriteBatchScreen;
import com.tellator.sandcat.util.Bits;
import com.tellator.sandcat.util.ErrorMode;
import com.tellator.sandcat.util.Globals;
import com.tellator.sandcat.util.HitRegion;
import com.tellator.sandcat.common.TaskScheduler;
import com.tellator.sandcat.util.TextLoader;
import com.tellator.sandcat.util.collection.ArrayUtil;
import com.tellator.sandcat.util.collection.SafeArray;
import com.tellator.sandcat.util.event.PairListener;
import com.tellator.sandcat.util.map.MapValues;
import com.tellator.sandcat.util.random.ChanceCounter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class SessionScreen extends SpriteBatchScreen
        implements EntityListener,
        CharacterListener, AdListener,
        AssetListener, PairListener {
    private static int assetStage;
    private static UpgradeConfig sessionConfig;
    public static float[] debugLines;
    public static boolean assetsLoaded;
    private static final Array preloadAssets = new Array();
    public static final SessionStats playerStats = new SessionStats();
    public static boolean firstSession = true;
    public static final Weather weatherState = DebugFlags.isSet(262144L) ? DebugFlags.forcedWeather
            : new Weather();
    public static int cullRadius = 80;
    public static Array debugCircles;
    public static Array debugRects;
    public static Array debugBounds;
    private static final boolean logPerformance;
    protected Stage stage2;
    protected boolean created;
    private Rectangle playBounds;
    private Rectangle playerHitbox;
    private boolean skipLoading;
    CameraManager cameraManager;
    GameMap gameMap;
    GameHud hud;
    GameCharacter player;
    private PauseMenu leaderboard;
    private SessionPool npcFactory;
    private SessionRenderer screenShake;
    private ShapeRenderer debugRenderer;
    private WaveSpawner spawner;
    private float panFromX;
    private float panToX;
    private float panFromY;
    private float panToY;
    private float baseViewportWidth;
    private float baseViewportHeight;
    private float cameraWidth;
    private float cameraHeight;
    private String lastError;
    private long sessionStartTime;
    ParticleSystem rainSystem;
    ParticleSystem fogSystem;
    private ItemState waveFlagsHolder;
    Image[] hudImages;
    private InputMultiplexer inputMultiplexer;
    private Image bannerImage;
    private float imageOffsetY;
    private float imageOffsetX;
    private float[] cooldowns;
    private float healthFraction;
    int[] overlayIndices;
    private Music alarmMusic;
    private int lastNpcIndex;
    private MapLayer mapLayer;
    private AimController waveDirector;
    private int npcCount;
    private boolean assetsRequested;
    boolean sessionReady;
    boolean rendererCreated;
    private boolean endScheduled;
    private boolean ended;
    private boolean loadingHudShown;
    TiledMap map;
    private OrthoCachedTiledMapRenderer mapRenderer;
    private Timer.Task cueTask;
    private Timer.Task sirenTask;
    private Vector2 spawnCenter;
    private Array waveFlagsUnused;
    private EntityListener npcListener;
    private float elapsedTime;
    private SessionController sessionController;
    private FloatAction zoomAction;
    Array entities;
    protected boolean assetsQueued;
    protected boolean skipIntro;
    private final HitStreak hitStreak = new HitStreak();
    private final Array npcs = new Array();
    final int randomVariant = MathUtils.a(1);
    protected boolean introEnabled = true;
    final boolean[] waveFlags = new boolean[Items.all.length];
    final boolean[] waveFlagsCopy = new boolean[Items.all.length];
    protected int startDifficulty = Difficulty.getDefault();
    private final Group uiGroup = new Group();
    public final KillStats progress = new KillStats();
    public final MapInfo mapInfo = new MapInfo();
    public final boolean mobile = SandCatGame.isMobile();
    private int pendingLevel = -1;
    protected boolean sessionActive = false;
    protected boolean autoLoot = true;
    private int waveIndex = -1;
    public final TaskScheduler tasks = new TaskScheduler();
    public final float screenHeight = SandCatGame.getScreenHeight();
    public final float screenWidth = SandCatGame.getScreenWidth();
    public final float worldWidth = mobile ? 600.0F : 640.0F;
    /**
     * Height follows the screen aspect. Example: 640 at 1920×1080 gives 360.
     */
    public final float worldHeight = worldWidth / (screenWidth / screenHeight);
    protected boolean useMapLighting = true;
    float speedScale = 1.0F;
    protected final StringBuilder textBuilder = new StringBuilder();
    protected boolean hasNpcs = true;
    public Array units = new SafeArray();
    public final TaskScheduler delayedTasks = new TaskScheduler();
    protected boolean debugPlacement = true;
    /**
     * The audio levels are captured once, so changing them during a session has no effect on it.
     */
    public final boolean hasSiren = SandCatGame.audio.getSoundLevel() > 0;
    public final boolean hasAlarm = SandCatGame.audio.getMusicLevel() > 0;
    private final Vector3 cameraPos = new Vector3();
    private final World world = new World();
    final long savedScore = MapValues.get(ProfileRev2.current.iV, "zK", 0);
    private int roomCountValue;
    SessionOverlay mainScreen;
    protected final FloatAction introAction;
    private final FloatAction outroAction;

    static {
        // The debug collections exist only with this flag. render's debug drawing and the
        // ShapeRenderer in createRenderer sit behind the same flag.
        if (DebugFlags.isSet(8L)) {
            debugCircles = new Array();
            debugRects = new Array();
            debugBounds = new Array();
        } else {
            debugCircles = null;
            debugRects = null;
            debugBounds = null;
        }
        logPerformance = DebugFlags.isSet(64L);
    }

    public SessionScreen(int mapIndex) {
        // playerStats is static and shared between screens, so it is cleared for every new
        // session.
        playerStats.rewards.clear();
        playerStats.score = 0L;
        this.roomCountValue = SessionDefaults.startWave;
        this.delayedTasks.setPaused(false);
        this.tasks.setPaused(false);
        this.mapInfo.mapId = mapIndex;
        this.mainScreen = createOverlay();
        this.introAction = new IntroAction(this);
        this.introAction.g(1.0F);
        this.introAction.f(this.introAction.l());
        this.outroAction = new OutroAction(this);
        this.outroAction.g(1.25F);
        MovingEntity.sessionMode = true;
        ProfileRev2 profile = ProfileRev2.current;
        this.progress.level = XpTable.levelOf(XpTable.getXp());
        if (Bits.has(ProfileFlags.get("mS"), 2048L)) {
            Turret.disableAll();
        }
        // Each item reads two bits from its own profile value. waveFlagsCopy must be filled before
        // applyUpgradeStats reads it below.
        for (int i = 0; i < Items.all.length; i++) {
            int chance = MapValues.get(profile.iV, "wMP" + i, 0);
            this.waveFlags[i] = Bits.has(chance, 4L);
            this.waveFlagsCopy[i] = Bits.has(chance, 8L);
        }
        applyUpgradeStats();
    }

    public static int seasonalRoll() {
        int chance = 0;
        if (!DebugFlags.isSet(131072L)) {
            int month = GregorianCalendar.getInstance().get(Calendar.MONTH);
            // Calendar.MONTH is zero-based, so 10 and 11 are November and December. Those months
            // roll at 75% and the rest of the year at 40%. The debug flag forces 0.
            if (month != 11 && month != 10) {
                if (MathUtils.e(0.4F)) {
                    chance = 1;
                }
            } else if (MathUtils.e(0.75F)) {
                chance = 1;
            }
        }
        return chance;
    }

    public static UpgradeConfig getSessionConfig() {
        return sessionConfig;
    }

    public static void setUpgrades(UpgradeConfig newConfig) {
        sessionConfig = newConfig;
    }

    public static void setUpgrades(ProfileRev2 profile) {
        setUpgrades(UpgradeConfig.fromProfile(profile));
    }

    public static boolean isOfflineAllowed(GameMode mode) {
        // Offline play needs all three conditions: the profile bit clear, a mode other than
        // ONLINE, and the debug flag off.
        return !Bits.has(MapValues.get(ProfileRev2.current.lV, "mS", 0L), 8L)
                && mode != GameMode.ONLINE && !DebugFlags.isSet(8388608L);
    }

    static void applyCameraTransition(SessionScreen screen) {
        screen.updateCamera();
    }

    public static Weather getFlagHolder(int season) {
        Weather weather;
        // With the forced-weather flag, the preset weather is returned untouched.
        if (DebugFlags.isSet(262144L)) {
            weather = weatherState;
        } else {
            // The raining flag is reset on every call, and only season 0 gets a 50% chance of
            // rain. The same static instance is always returned.
            weatherState.raining = false;
            switch (season) {
                case 0:
                    if (MathUtils.e(0.5F)) {
                        weatherState.raining = true;
                    }
                    break;
                default:
                    break;
            }
            weather = weatherState;
        }
        return weather;
    }

    private void loadDefaults() {
        ProfileRev2 profile = ProfileRev2.current;
        this.cooldowns = new float[2];
        for (int i = 0; i < this.cooldowns.length; ++i) {
            this.cooldowns[i] = MapValues.get(profile.fV, "bD" + i, 0.0F);
        }
    }

    private void applyOutro(float f) {
        // Maps the action value to a slide-in amount. Example: f = 1 gives 1, f = 0.7 gives 0.65,
        // and any f up to about 0.31 gives 0.
        float scale = MathUtils.a(1.0F - (1.0F - f) / 0.6F + 0.15F, 0.0F, 1.0F);
        Vector3 position = ((OrthographicCamera) stage.i().b()).position;
        Image top = hudImages[0];
        Image bottom = hudImages[1];
        top.b(position.x - cameraWidth * 0.5F,
                position.y + cameraHeight * 0.5F + imageOffsetY * (1.0F - scale), 10);
        bottom.b(position.x + cameraWidth * 0.5F + imageOffsetX * (1.0F - scale),
                position.y + cameraHeight * 0.5F, 18);
        // Alpha reaches full once scale passes about 0.143, well before the images finish sliding.
        top.c(1.0F, 1.0F, 1.0F, MathUtils.a(7.0F * scale, 0.0F, 1.0F));
        bottom.a(top.E());
    }

    private void updateCamera() {
        if (stage != null) {
            Viewport viewport = stage.i();
            float t = outroAction.e();
            float s = Interpolation.d.a(t);
            // The viewport size eases from the base size to the enlarged size. Example: with a
            // base of 640 and an eased value of 0.5, the width is 864.
            viewport.a(baseViewportWidth + (cameraWidth - baseViewportWidth) * s);
            float baseHeight = this.baseViewportHeight;
            viewport.b(s * (cameraHeight - this.baseViewportHeight) + baseHeight);
            viewport.a();
            applyOutro(t);
            Camera cam = viewport.b();
            Interpolation interpolation = Interpolation.d;
            cam.position.x = interpolation.a(panFromX, panToX, t);
            cam.position.y = interpolation.a(panFromY, panToY, t);
        }
    }

    public boolean isBonusSpawnUnlocked() {
        return DebugFlags.isSet(2097152L)
                || Bits.has(MapValues.get(ProfileRev2.current.lV, "sI", 0L), 0x10000L);
    }

    public boolean usesProfileHud() {
        return true;
    }

    protected void beginLoading() {
        queueAssets(MortalShowdown.getAssetLoader());
    }

    protected void startSession() {
        spawnProps(1);
        spawnProps(0);
        if (isBonusSpawnUnlocked()) {
            spawnProps(2);
        }
        spawnProps(4);
        world.a(mapInfo.width / 3.0F, mapInfo.width / 3.0F, mapInfo.width, mapInfo.height, true);
        SandCatGame.getInstance().menuEnabled = false;
        hud.h();
        LoadingOverlay overlay = LoadingOverlay.get();
        overlay.T();
        overlay.G();
        if (mobile) {
            SandCatGame.callPlatform("adsHide", new Object[0]);
        }
        if (!skipIntro) {
            Timer.b(new IntroStartTask(this), 1.5F);
        } else {
            delayedTasks.schedule(new QuickIntroTask(this), 1.5F);
        }
        startZoom(true);
        Cursor.texture = Assets.crosshair;
        tasks.schedule(new FirstWaveTask(this), 1.0F);
        sessionStartTime = System.currentTimeMillis();
    }

    protected void detachCamera() {
        cameraManager.follow((MovingEntity) null);
    }

    public void endSession() {
        // After finish has set ended, the entity teardown is skipped. Instead, the pending level
        // is reported when one was set, with -1 meaning none.
        if (!ended) {
            CameraManager cam = cameraManager;
            if (cam.isShaking()) {
                cam.stopShake();
            }
            gameMap.stopEffects();
            for (Entity child : (Iterable<Entity>) Entity.getAll()) {
                if (child instanceof GameCharacter) {
                    ((GameCharacter) child).bw();
                }
                child.a((Controller) null);
                child.flags.invulnerable = true;
            }
            disposeSession();
        } else if (pendingLevel != -1 && MortalShowdown.analyticsEnabled) {
            // Globals.params is a shared map. It is cleared before and after use so later users
            // never see the level key.
            ObjectMap data = Globals.params;
            data.a();
            data.a("level", Integer.valueOf(pendingLevel));
            SandCatGame.callPlatform("evCall", Integer.valueOf(10), data);
            data.a();
        }
        if (MortalShowdown.analyticsEnabled) {
            SandCatGame.callPlatform("evCall", Integer.valueOf(5), buildEventParams());
        }
        SandCatGame.getInstance().menuEnabled = true;
        AdService adService = AdService.isDisabled() ? null : AdService.get();
        if (adService != null && adService.isShowing()) {
            adService.hide();
        }
        LoadingOverlay.get().pendingScreen = null;
        saveProgress();
        MenuState.refresh();
    }

    protected boolean submitsScore() {
        return true;
    }

    public void tryCreate() {
        if (!created && isLoadingComplete()) {
            // created is set first, so this block runs at most once per screen.
            created = true;
            cueTask.a();
            Gdx.app.log("MortalShowdown", "Attempting creation");
            AssetLoader loader = SandCatGame.getAssets();
            AssetManager manager = loader.getManager();
            float loadProgress = manager.d();
            Gdx.app.log("MortalShowdown", "Manager progress: " + loadProgress);
            if (loadProgress == 1.0F) {
                LoadState.set(1);
                assetStage = 0;
                Resources.setup(loader, manager);
                Globals.executor.execute(new AssetSetupTask(this, loader, manager));
                loader.removeListener(this);
            }
        }
    }

    public boolean quit() {
        return end((String) null);
    }

    public boolean isCameraReady() {
        // This is false while outroAction.b() is non-null, the same test startZoom uses. During
        // that time render skips culling and camera manager updates.
        return cameraManager != null && outroAction.b() == null;
    }

    public void teardown() {
        if (sessionActive) {
            this.stage.e();
            this.stage.dispose();
            Stage hudStage = this.stage2;
            int count = stage2.d().size;
            int z = 0;
            // The count is taken before any removal. z only steps past the kept overlays, because
            // each removal shifts the later actors down. Example: for [overlay, A, B], z stays at
            // 1 while A and then B are removed.
            for (int i = 0; i < count; ++i) {
                if ((Actor) hudStage.d().a(z) instanceof SessionOverlay) {
                    ++z;
                } else {
                    hudStage.d().b(z);
                }
            }
            disposeMap();
            sessionActive = false;
        }
    }

    protected void applyUpgradeStats() {
        long charaVals = MapValues.get(ProfileRev2.current.lV, "sI", 0L);
        // Stats are reset before the multipliers are applied, so repeated calls do not compound.
        // Example: a delay of 1.0 becomes 0.65.
        Items.reset();
        UpgradeStats.reset();
        for (int i = 0; i < Items.all.length; ++i) {
            if (waveFlagsCopy[i]) {
                UpgradeStats.ranges[i] *= 1.33F;
            }
        }
        UpgradeStats.unlocked[4] = Bits.has(charaVals, 0x1L);
        if (Bits.has(charaVals, 0x2L)) {
            UpgradeStats.delays[5] *= 0.65F;
        }
        if (Bits.has(charaVals, 0x10L)) {
            UpgradeStats.delays[3] *= 0.8F;
        }
    }

    protected void createHudImages() {
        Image[] images = new Image[2];
        hudImages = images;
        images[0] = new Image(Assets.hudTop);
        images[1] = new Image(Assets.hudBottom);
        float spriteSize = cameraWidth / images[0].s();
        images[0].j(spriteSize);
        images[1].j(spriteSize);
        images[0].c(10);
        images[1].c(18);
    }

    protected GameMap createGameMap() {
        GameMap map = new SessionGameMap(this, world, player);
        Effect.bind(map);
        MapRegistry.get().register(map);
        map.setListener(this);
        return map;
    }

    protected SessionOverlay createOverlay() {
        return new PlayerOverlay(this, playerStats, this);
    }

    protected GameHud createHud() {
        return new GameHud(this);
    }

    protected void createRenderer() {
        if (!rendererCreated) {
            if (DebugFlags.isSet(8L)) {
                debugRenderer = new ShapeRenderer();
            }
            Viewport viewport = new FitViewport(worldWidth, worldHeight);
            this.baseViewportWidth = viewport.c();
            this.baseViewportHeight = viewport.d();
            stage = new SessionStage(this, viewport, this.batch);
            stage.b(this.uiGroup);
            mapRenderer = new OrthoCachedTiledMapRenderer(map, 2.0F);
            mapRenderer.a(true);
            screenShake = new SessionRenderer(this);
            rendererCreated = true;
        }
    }

    protected void spawnLoot() {
        if (!Bits.has(ProfileFlags.get("mS"), 2L)) {
            LootItem.loadTextures();
        }
        if (entities == null) {
            entities = new Array();
        } else {
            entities.d();
        }
        float width = mapInfo.width;
        float height = mapInfo.height;
        float vpWidth = this.baseViewportWidth * 0.5F;
        float vpHeight = 0.5F * this.baseViewportHeight;
        ChanceCounter lootRandom = new ChanceCounter(MathUtils.random(5, 7));
        // One candidate every 64 units along half the map width. Example: a width of 3200 gives 25
        // candidates, at distances 0 to 1536, each in its own random direction.
        int remaining = (int) Math.floor(width * 0.5F / 64.0F);
        float rotation = 0.0F;
        for (int i = 0; i < remaining; ++i) {
            float radians = 6.2831855F * MathUtils.b();
            float d = i * 64.0F;
            float x = spawnCenter.x + MathUtils.b(radians) * d;
            float y = spawnCenter.y - MathUtils.a(radians) * d;
            // only outside the starting view; the first one always, the rest by chance
            if (!(x < spawnCenter.x - vpWidth) && !(x > spawnCenter.x + vpWidth)
                    && !(y < spawnCenter.y - vpHeight) && !(y > spawnCenter.y + vpHeight) ? false
                    : entities.size == 0 ? true : lootRandom.roll(0.8F)) {
                // The rotation grows by 0.2 to 0.25 for each placed item only, so placed items
                // turn progressively.
                rotation += MathUtils.b(0.2F, 0.25F);
                LootItem bit = new LootItem(this, MathUtils.i(rotation));
                bit.b(x + 32.0F, y + 32.0F, 1);
                world.c(bit);
                entities.a(bit);
                // After each placement the chance counter restarts with a new countdown of 4 to 7.
                lootRandom.countdown = MathUtils.random(4, 7);
            }
        }
    }

    protected Vector2 pickSpawnCenter() {
        // Each axis is offset by 2 to 16 in a random direction, so the start is never the exact
        // centre. Example: with a width of 3200, x falls in 1584 to 1598 or 1602 to 1616.
        int rollX = MathUtils.random(2, 16);
        float offsetX = (MathUtils.randomBoolean() ? -1 : 1) * rollX;
        int rollY = MathUtils.random(2, 16);
        float offsetY = (!MathUtils.randomBoolean() ? 1 : -1) * rollY;
        return new Vector2(offsetX + mapInfo.width * 0.5F, offsetY + mapInfo.height * 0.5F);
    }

    protected void onCreate() {
    }

    @Override
    protected Stage createStage() {
        return null;
    }

    public void disposeMap() {
        this.map.dispose();
    }

    protected void disposeSession() {
        SandCatGame.audio.fadeMusic(false, 0.05F);
        hud.dispose();
        // Loot goes back to the pool only when autoLoot is set, which matches spawnLoot running
        // only in that case.
        if (autoLoot) {
            for (LootItem item : (Iterable<LootItem>) entities) {
                item.Z();
                Pools.a(item);
            }
            LootItem.releaseAll();
        }
    }

    public Effect spawnBlood(float x, float y) {
        Effect effect = (Effect) Pools.b(BloodEffect.class);
        addEffect(effect, x, y);
        return effect;
    }

    protected WaveSpawner createSpawner(Group ui) {
        return new SessionSpawner(this, ui);
    }

    @Override
    public void show() {
        super.show();
        SandCatGame.display.effectsEnabled = SessionDefaults.effectsDefault;
        SandCatGame.errorMode = ErrorMode.PRINT_STACK_TRACE;
        beginLoading();
    }

    @Override
    public void render(float deltaTime) {
        int boundsIndex = 0;
        if (sessionActive) {
            trackLag(deltaTime);
            seasonEngine = 0;
            if (Gdx.app.getType() == ApplicationType.Desktop && Gdx.input.isKeyJustPressed(62)) {
                for (LootItem item : (Iterable<LootItem>) entities) {
                    Gdx.app.debug("MortalShowdown", item.q() + ", " + item.r() + ", " + item.reward.amount);
                }
                Gdx.app.debug("MortalShowdown", "Player Position: " + player.q() + ", " + player.r());
            }
            if (player != null) {
                // Both values are read before they are decremented, and the flags use only the
                // integer part. A remaining cooldown under one second therefore reads as off.
                // Example: 0.7 becomes (int) 0 and gives false.
                float ag = cooldowns[0];
                float agT = cooldowns[1];
                player.g((int) ag != 0);
                playerStats.boostActive = (int) agT != 0;
                // A cooldown that crosses zero is clamped to exactly 0, so saveProgress never sees
                // a negative value.
                if (ag > 0.0F && (cooldowns[0] -= deltaTime) < 0.0F) {
                    cooldowns[0] = 0.0F;
                }
                if (agT > 0.0F && (cooldowns[1] -= deltaTime) < 0.0F) {
                    cooldowns[1] = 0.0F;
                }
            }
            // The tasks scheduler runs on real time. The delayed tasks, hit streak, stage,
            // particles, spawner and map run on scaled time. Example: at speedScale 0.2, one real
            // second advances the world by 0.2 s.
            float scale = getSpeedScale();
            float scaledDelta = deltaTime * scale;
            mapLayer.update(deltaTime);
            tasks.update(deltaTime);
            delayedTasks.update(scaledDelta);
            hitStreak.update(scaledDelta);
            if (isCameraReady()) {
                cullGroup(world);
            }
            introAction.a(deltaTime);
            if (waveDirector != null) {
                waveDirector.update();
            }
            // At scale 0 the world stops updating, but the map and stage are still drawn below.
            if (scale > 0.0F) {
                if (isCameraReady()) {
                    if (logPerformance) {
                        long markStart = System.currentTimeMillis();
                        cameraManager.update(deltaTime);
                        Gdx.app.log("MortalShowdownPerformance",
                                "SessionCameraManager.update() ms: " + (System.currentTimeMillis() - markStart));
                    } else {
                        cameraManager.update(deltaTime);
                    }
                }
                stage.a(scaledDelta);
                updateEntities();
                rainSystem.update(scaledDelta);
                fogSystem.update(scaledDelta);
                waveFlagsHolder.update();
                if (spawner != null) {
                    spawner.update(scaledDelta);
                }
                if (gameMap != null) {
                    gameMap.update(scaledDelta);
                }
            }
            updateVignette(deltaTime);
            if (!screenShake.isActive() && gameMap != null) {
                clearColor.a(gameMap.getClearColor());
            }
            if (logPerformance) {
                long markStart = System.currentTimeMillis();
                renderMap();
                Gdx.app.log("MortalShowdownPerformance",
                        "SessionScreen.renderMap() ms: " + (System.currentTimeMillis() - markStart));
            } else {
                renderMap();
            }
            try {
                if (logPerformance) {
                    long markStart = System.currentTimeMillis();
                    stage.a();
                    Gdx.app.log("MortalShowdownPerformance",
                            "SessionScreen.stage.renderMap() ms: " + (System.currentTimeMillis() - markStart));
                } else {
                    stage.a();
                }
            } catch (Exception error) {
                String message = error.getMessage();
                // A repeat of the previous message is logged once only, while null messages are
                // always logged.
                if (lastError == null || message == null || !message.contentEquals(lastError)) {
                    Gdx.app.error("MortalShowdown", "Error during SessionScreen draw", error);
                    lastError = message;
                }
            }
            if (DebugFlags.isSet(8L)) {
                debugRenderer.a(stage.l().f);
                debugRenderer.a(ShapeType.Line);
                if (debugLines != null) {
                    debugRenderer.a(debugLines);
                }
                if (debugCircles != null) {
                    for (int i = 0; i < debugCircles.size; ++i) {
                        Circle circle = (Circle) debugCircles.a(i);
                        debugRenderer.a(circle.x, circle.y, circle.radius);
                    }
                }
                if (debugRects != null) {
                    for (int i = 0; i < debugRects.size; ++i) {
                        Rectangle rect = (Rectangle) debugRects.a(i);
                        debugRenderer.b(rect.x, rect.y, rect.width, rect.height);
                    }
                }
                if (debugBounds != null) {
                    for (; boundsIndex < debugBounds.size; ++boundsIndex) {
                        Rectangle rect = (Rectangle) debugBounds.a(boundsIndex);
                        debugRenderer.a(rect.x, rect.y, rect.width, rect.height);
                    }
                }
                debugRenderer.c();
            }
            screenShake.draw();
            screenShake.drawOverlay();
            clearColor.a(Color.c);
            Turret.renderAll();
        }
    }

    public void spawnStrike(int energyType, MovingEntity target) {
        Controller bolt;
        MovingEntity part;
        // Handles energy types 0 to 3. Each strike starts at the camera focus point.
        switch (energyType) {
            case 0:
            case 1:
            case 2:
                part = new StrikeProjectile(this, 0.0F, 0.0F, new Weapon(new StandardAmmo()), 1);
                bolt = new SeekController();
                break;
            case 3: {
                Weapon rifleWeapon = new Weapon(BulletInfo.defaultInfo);
                rifleWeapon.setSlot(1, RocketType.get(), 0);
                part = new HeavyStrikeProjectile(this, 0.0F, 0.0F, rifleWeapon, 1);
                part.a(Assets.strikeTexture);
                part.range = 375.0F;
                part.drift = 0.0F;
                bolt = new HomingController();
                break;
            }
            default:
                bolt = null;
                part = null;
                break;
        }
        part.y(1.0F);
        part.aQ();
        BulletInfo partBulletInfo = part.an().getBulletInfo();
        switch (energyType) {
            case 0:
                partBulletInfo.trailColor = Palette.bulletColors[0];
                part.x(2.2F);
                break;
            case 1:
                partBulletInfo.trailColor = Palette.bulletColors[1];
                part.x(2.5F);
                break;
            case 2:
                partBulletInfo.trailColor = Palette.bulletColors[2];
                part.x(2.75F);
                break;
            case 3:
                partBulletInfo.tint = (Color) ArrayUtil.randomItem(Palette.strikeColors);
                part.x(2.75F);
                part.a(String.valueOf(4));
                break;
            default:
                break;
        }
        part.a(bolt);
        bolt.setTarget(target);
        SpawnPoint aPos = cameraManager.focus;
        aPos.update();
        part.c(aPos.getX(), aPos.getY());
        world.c(part);
    }

    public void onWaveStarted(int roomCount, WaveType wave) {
        roomCountValue = roomCount;
        // "$" in the text is replaced by the wave number.
        hud.am().a(((String) ArrayUtil.randomItem(SessionText.newWave)).replace("$", String.valueOf(roomCount)),
                Color.z, 2.0F, 4.5F, NotificationStyle.PULSATE);
        hud.aq().e(roomCount);
        if (!mobile) {
            SandCatGame.callPlatform("dResetAlAudio", new Object[0]);
        }
        // Music errors are swallowed so the rest of the wave start still runs.
        try {
            if (hasAlarm) {
                Assets.newWaveMusic.setVolume(SandCatGame.audio.getMusicVolume());
                SandCatGame.audio.playMusic(Assets.newWaveMusic, true);
            }
        } catch (Exception ex) {
            // Ignored
        }
        SandCatGame.callPlatform("dResetAlAudio", new Object[0]);
        // The thresholds are cumulative, so wave 28 or later unlocks all three.
        if (roomCount >= 12) {
            Achievements.unlock("ACHIEVEMENT_ID_1");
        }
        if (roomCount >= 19) {
            Achievements.unlock("ACHIEVEMENT_ID_2");
        }
        if (roomCount >= 28) {
            Achievements.unlock("ACHIEVEMENT_ID_3");
        }
    }

    @Override
    public void onEntityAdded(Entity attacker) {
    }

    @Override
    public void onEntityMoved(Entity damageable, int x, int y) {
    }

    @Override
    public void onEntityDamaged(Entity damageable, int damage, Effect source) {
    }

    @Override
    public void onEntityHit(Entity damageable, Effect source) {
    }

    @Override
    public void onImpact(Entity damageable, Impact factor) {
    }

    @Override
    public void onPartHit(Entity damageable, HitRegion part) {
    }

    public void addEffect(Effect effect, float x, float y) {
        effect.b(x, y, 5);
        world.c(effect);
    }

    @Override
    public void onCharacterSpawned(GameCharacter actor) {
    }

    public void setupCharacter(GameCharacter actor, long upgradeFlags, long settings, int charaVals) {
        actor.c(true);
        actor.map = getGameMap();
        actor.look.altStance = Bits.has(upgradeFlags, 0x400L);
        actor.j(9);
        if (Bits.has(charaVals, 0x1L)) {
            actor.look.textures[2] = ItemTextures.vestA;
            actor.look.textures[3] = ItemTextures.vestB;
        }
        if (Bits.has(charaVals, 0x2L)) {
            actor.look.variant = 1;
            actor.look.textures[5] = ItemTextures.helmetA;
            actor.look.textures[6] = ItemTextures.helmetB;
        }
        if (hasNpcs) {
            if (Bits.has(upgradeFlags, 0x1000L)) {
                actor.f(Items.all[1]);
                actor.j(9);
            }
            if (Bits.has(upgradeFlags, 0x2000L)) {
                actor.f(Items.all[1]);
                actor.j(10);
            }
            if (Bits.has(upgradeFlags, 0x4000L)) {
                actor.f(Items.all[1]);
                actor.j(11);
            }
        }
        if (Bits.has(settings, 0x8000L)) {
            actor.look.style = 2;
        } else {
            actor.look.style = 1;
        }
        try {
            getGameMap().getLighting().casters.a(actor);
        } catch (Exception ignored) {
        }
        if (debugPlacement) {
            int i = -1;
            int end = 0;
            // Walks four turret slots, each enabled by its own flag bit. The loop exits only
            // through the return when the slots run out, so no code may follow it.
            while (true) {
                int place;
                switch (end) {
                    case 0:
                        place = 0x80;
                        i = 0;
                        break;
                    case 1:
                        place = 0x100;
                        i = 1;
                        break;
                    case 2:
                        place = 0x200;
                        i = 2;
                        break;
                    case 3:
                        place = 0x8000;
                        i = 3;
                        break;
                    default:
                        place = -1;
                        break;
                }
                boolean forcePlacement = DebugFlags.isSet(4L);
                if (place == -1) {
                    return;
                }
                if (Bits.has(upgradeFlags, place)) {
                    // The delay runs on the scaled scheduler. It is a random 4 to 30 s, or 0 with
                    // the debug flag.
                    delayedTasks.schedule(new TurretDeployTask(this, i, actor),
                            forcePlacement ? 0.0F : MathUtils.b(4.0F, 30.0F));
                }
                end++;
            }
        }
    }

    public void onLootCollected(GameCharacter actor, ResourceType type, int amount, LootItem source) {
        if (actor == player) {
            playerStats.rewards.add(type, 0, amount);
            hud.a(source, type, amount);
        }
        if (hasSiren) {
            SandCatGame.audio.playSound((Sound) ArrayUtil.randomItem(Assets.pickupSounds), 0.225F);
        }
    }

    @Override
    public void onItemAdded(GameCharacter actor, Item upgrade) {
    }

    @Override
    public void onItemUsed(GameCharacter actor, Item upgrade, int amount, int type, boolean continuous) {
    }

    @Override
    public void onItemToggled(GameCharacter actor, boolean dead, float startAlpha) {
        if (actor == player && actor.bl().active) {
        }
    }

    protected void setupTurret(Turret bit) {
        bit.map = gameMap;
        bit.a(playBounds);
        bit.hitbox = playerHitbox;
        bit.listeners.a(hud.af());
        bit.listeners.a(hud.an());
        bit.flags.solid = true;
        bit.flags.pushable = false;
        // With no units, no target is set at all.
        if (units.size == 1) {
            bit.d((Entity) units.a(0));
        } else if (units.size > 1) {
            bit.d((Entity) units.f());
        }
    }

    public void onSpecialWave(WaveType wave) {
        Notifier noti = hud.am();
        switch (wave) {
            case PHANTOM:
                if (noti != null) {
                    noti.a((String) ArrayUtil.randomItem(SessionText.specialWaveNotifPhantom), Color.l);
                }
                break;
            default:
                break;
        }
        if (gameMap != null) {
            gameMap.onSpecialWave(wave);
        }
    }

    public void onLevelReached(ScoreBoard board, Integer level) {
        applyUpgradeCue(level.intValue());
    }

    public void giveUpgradeToNpcs(Item upgrade) {
        for (GameCharacter npc : (Iterable<GameCharacter>) npcs) {
            npc.f(upgrade);
        }
    }

    public void queueAssets(AssetLoader man) {
        if (!assetsLoaded && !skipLoading) {
            LoadingOverlay.get().b((String) ArrayUtil.randomItem(LoadingText.loading));
        }
        LoadState.set(2);
        man.addListener(this);
        for (String filePath : (Iterable<String>) collectAssets()) {
            man.queue(filePath);
        }
        assetsRequested = true;
        cueTask = new CueTask(this);
        // The cue task starts now and repeats every 3 s until tryCreate cancels it.
        Timer.b(cueTask, 0.0F, 3.0F);
        mainScreen.V();
        Gdx.app.postRunnable(new QueueTask(this));
        assetsQueued = true;
    }

    @Override
    public void handle(Object board, Object level) {
        onLevelReached((ScoreBoard) board, (Integer) level);
    }

    @Override
    public void onAssetLoaded(String fileName, String category, AssetLoader man) {
        tryCreate();
        if (DebugFlags.isSet(32L)) {
            AssetManager manager = man.getManager();
            Gdx.app.log("MortalShowdown", "Loaded asset " + fileName + ", remaining assets: " + manager.c());
        }
    }

    public void consumeItemCharge(short amount) {
        ProfileRev2 profile = ProfileRev2.current;
        Item item = player.bl();
        String name = "lTD" + item.id;
        Short value = (Short) profile.sV.get(name);
        if (value != null) {
            short charge = value;
            // An amount of 0 only refreshes the HUD from the stored value.
            if (amount != 0) {
                charge -= amount;
                profile.sV.put(name, charge);
            }
            // The stored charge is a percentage. Example: 40 gives a fraction of 0.4.
            healthFraction = charge * 0.01F;
            ItemCharge healthComp = hud.ag();
            healthComp.m(healthFraction);
            // At zero or below, the profile entry is removed and the item is taken from the
            // player. A later call finds no entry and does nothing.
            if (charge <= 0) {
                profile.sV.remove(name);
                healthComp.a(1, true);
                player.bm().c(item, true);
            }
        }
    }

    @Override
    public boolean canShowAd(AdService adv) {
        return true;
    }

    public boolean end(String outroAnim) {
        // Only the first call per screen runs finish and returns true. Later calls return false.
        if (!endScheduled) {
            endScheduled = true;
            finish(outroAnim);
            return true;
        }
        return false;
    }

    public boolean isSessionReady() {
        return sessionReady;
    }

    public boolean hasEnded() {
        return ended;
    }

    protected boolean allowsPause() {
        return true;
    }

    public final void resetTurrets() {
        Entity[] objects = (Entity[]) Entity.getAll().a(Entity.class);
        int length = objects.length;
        ScoreBoard board = hud.af();
        // The scoreboard flag is saved, turned off during the reset, and then restored.
        boolean enabled = board.S();
        board.e(false);
        for (int i = 0; i < length; i++) {
            Entity target = objects[i];
            if (target instanceof Turret) {
                target.a(0, false);
            }
        }
        board.e(enabled);
        if (spawner != null) {
            spawner.reset();
        }
    }

    public void spawnSurvivor() {
        String[] names = SurvivorNames.names;
        waveFlagsUnused = Array.b(names);
        // The index picked on the previous call is dropped from the name candidates.
        waveFlagsUnused.b(lastNpcIndex);
        if (npcFactory == null) {
            npcFactory = new SessionPool();
        }
        npcFactory.capacity = 100;
        GameCharacter npc = npcFactory.obtain();
        lastNpcIndex = MathUtils.a(names.length - 1);
        float remainingNames = waveFlagsUnused.size;
        npc.a((String) waveFlagsUnused.f());
        npc.a(waveFlagsHolder);
        npc.look.npc = true;
        npc.flags.solid = true;
        npc.flags.pushable = false;
        if (DebugFlags.isSet(1L)) {
            npc.flags.invulnerable = true;
        }
        if (spawner != null) {
            SpawnPoint pos = spawner.nextSpawnPoint();
            if (pos != null) {
                pos.update();
                npc.c(pos.getX(), pos.getY());
            }
        }
        // Survivors go through registerCharacter, not addNpc. They are therefore not in npcs, do
        // not count toward the game-over check, and do not receive npc upgrades.
        registerCharacter(npc);
        npc.aQ();
        hud.am().b(((String) ArrayUtil.randomItem(SessionText.npcSurvivorJoined)).replace("$", npc.F()));
        if (npcListener == null) {
            npcListener = new SurvivorListener(this);
        }
    }

    protected void clearOverlays() {
        if (gameMap != null) {
            gameMap.getOverlayActor().G();
        }
        uiGroup.G();
    }

    protected void startAlarm() {
        startSpawner();
        if (hasSiren) {
            SoundHandle siren = new SoundHandle(Assets.sirenSound);
            SandCatGame.audio.playSound(siren, 0.9F);
            siren.id = SandCatGame.audio.playSound(siren.sound, 0.9F);
            Timer.b(sirenTask = new SirenTask(this, siren),
                    Float.parseFloat(SandCatGame.getAssets().getEntry("siren").value));
        }
    }

    protected void startMusic() {
        if (hasAlarm && randomVariant != -1) {
            alarmMusic = Assets.bgmMusic;
            alarmMusic.setLooping(true);
            alarmMusic.setVolume(0.25F);
            SandCatGame.audio.prepareMusic(alarmMusic, true);
            SandCatGame.callPlatform("dResetAlAudio", new Object[0]);
            SandCatGame.audio.playMusic(alarmMusic, false);
        }
    }

    protected void renderMap() {
        Camera cam = stage.l();
        float halfWidth = cam.viewportWidth * 0.5F;
        float camLeft = cam.position.x - halfWidth;
        float camRight = cam.position.x + halfWidth;
        float halfHeight = cam.viewportHeight * 0.5F;
        float camBottom = cam.position.y - halfHeight;
        float camTop = cam.position.y + halfHeight;
        OrthoCachedTiledMapRenderer renderer = this.mapRenderer;
        boolean flash;
        if (gameMap != null) {
            flash = gameMap.isFlashing(0);
        } else {
            flash = false;
        }
        this.sendTexSize = flash;
        // A flash frame starts from a white clear and draws only the layers listed in
        // overlayIndices.
        if (flash) {
            Gdx.g.glClearColor(1.0F, 1.0F, 1.0F, 1.0F);
            Gdx.g.glClear(16384);
        }
        // The camera is shifted once per repeat inside the loop, so its real position is saved
        // here first.
        cameraPos.a(cam.position);
        // Tile span the camera covers, counted in whole map repeats. Example: with pixelWidth 1600
        // and the camera spanning x 1300 to 1940, xi is 0 and xe is 2, so the map is drawn at
        // offsets 0 and 1600.
        int xi = (int) Math.floor(Math.abs(camLeft / mapInfo.pixelWidth));
        int xe = (int) Math.floor(Math.abs(camRight / mapInfo.pixelWidth)) + 1;
        int yi = (int) Math.floor(Math.abs(camBottom / mapInfo.pixelHeight));
        int ye = (int) Math.floor(Math.abs(camTop / mapInfo.pixelHeight)) + 1;
        // the map is drawn once per repeated tile that the camera overlaps
        for (int x = xi; x < xe; ++x) {
            for (int y = yi; y < ye; ++y) {
                // Moving the camera back by whole map sizes draws the same map shifted forward by
                // that many repeats.
                cam.position.x = cameraPos.x - mapInfo.pixelWidth * x;
                cam.position.y = cameraPos.y - mapInfo.pixelHeight * y;
                cam.a();
                renderer.a((OrthographicCamera) cam);
                if (flash) {
                    renderer.a(overlayIndices);
                } else {
                    renderer.a();
                }
            }
        }
        // This has to stay after the loop, because stage drawing and culling later in the frame
        // read this same camera.
        cam.position.a(cameraPos);
    }

    protected void startSpawner() {
        if (spawner != null) {
            spawner.start();
        }
    }

    protected void activate() {
        startAlarm();
        Gdx.app.postRunnable(new ActivateTask(this));
        Gdx.input.setCatchBackKey(true);
        SandCatGame.inputs.a(stage2);
    }

    protected void updateEntities() {
        Array all = Entity.getAll();
        for (int e = 0; e < all.size; ++e) {
            ((Entity) all.a(e)).P();
        }
    }

    protected void saveProgress() {
        ProfileRev2 profile = ProfileRev2.current;
        MapValues.add(profile.sV, "sP", (short) 1);
        ProfileRev2.putLongBits(true, "mS", 0x8L, autoLoot ? 0x2L : 0L);
        MapValues.add(profile.fV, "dM", progress.distance);
        KillStats stats = progress;
        // Boost cooldowns still running are saved, and expired ones are deleted from the profile.
        for (int i = 0; i < 2; ++i) {
            if (cooldowns[i] > 0.0F) {
                profile.pD.boosts.put(i, cooldowns[i]);
            } else {
                profile.pD.boosts.remove(Integer.valueOf(i));
            }
        }
        if (stats.kills != stats.startKills) {
            profile.iV.put("zK", stats.kills);
        }
        if (stats.eliteKills != stats.startEliteKills) {
            profile.iV.put("zKE", stats.eliteKills);
        }
        ProfileRev2.save(profile);
    }

    protected void loadTexts() {
        // The static flag loads the texts once per process.
        if (firstSession) {
            TextLoader.load("session");
            TextLoader.load(SessionText.class);
            firstSession = false;
        }
    }

    public Array getPreloadAssets() {
        return preloadAssets;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public ShaderProgram getShader() {
        return shader;
    }

    public GameMap getGameMap() {
        return gameMap;
    }

    public SessionController getController() {
        return sessionController;
    }

    public ItemState getWaveFlagsHolder() {
        return waveFlagsHolder;
    }

    public GameHud getHud() {
        return hud;
    }

    public AimController getWaveDirector() {
        return waveDirector;
    }

    public GameCharacter getPlayer() {
        return player;
    }

    public Array getEntities() {
        return entities;
    }

    public OrthoCachedTiledMapRenderer getMapRenderer() {
        return mapRenderer;
    }

    protected Image getBannerImage() {
        return bannerImage;
    }

    public MapLayer getMapLayer() {
        return mapLayer;
    }

    protected PauseMenu getLeaderboard() {
        return leaderboard;
    }

    protected int getCurrentWave() {
        return spawner == null ? roomCountValue : spawner.getWave();
    }

    public WaveSpawner getSpawner() {
        return spawner;
    }

    public ObjectMap buildEventParams() {
        // This is the same shared map, so the returned instance is overwritten by the next user
        // and must be consumed at once.
        ObjectMap params = Globals.params;
        params.a();
        params.a("end_date",
                SimpleDateFormat.getTimeInstance().format(new Date(
                        System.currentTimeMillis() - sessionStartTime - 3600000L)));
        params.a("number_of_rooms", Integer.valueOf(roomCountValue));
        params.a("score", Long.valueOf(playerStats.score));
        params.a("quantity", Integer.valueOf(progress.kills - progress.startKills));
        params.a("number_of_rooms", Integer.valueOf(roomCountValue));
        return params;
    }

    public World getWorld() {
        return world;
    }

    @Override
    public SpriteBatch getBatch() {
        return batch;
    }

    @Override
    public Stage getStage() {
        return stage;
    }

    public float getSpeedScale() {
        return speedScale;
    }

    public void rollScrapReward() {
        // Gives one scrap part with a 33% chance.
        if (MathUtils.e(0.33F)) {
            playerStats.rewards.add(ResourceType.SCRAP_PARTS, 0, 1);
        }
    }

    public boolean isLagging() {
        return this.elapsedTime >= 2.5F;
    }

    public boolean isAutoLoot() {
        return this.autoLoot;
    }

    protected Array collectAssets() {
        long charaData = ProfileFlags.get("mS");
        if (DebugFlags.isSet(33554432L)) {
            long maskedData = charaData & ~DebugFlags.mask;
        }
        boolean sim = this instanceof SimulationScreen;
        Array assets = preloadAssets;
        // The list is static, cleared and refilled on each call. unloadAssets unloads exactly this
        // list, so it must match what was queued.
        assets.d();
        assets.a(new String[]{"font" + Resources.fontNames[1], "font" + Resources.fontNames[2],
                "session_clouds", "session", "part_smoke0", "part_smoke1", "part_glow", "texture_map1"});
        // Sound assets are queued only when the sound level was above 0 when the screen was
        // constructed.
        if (hasSiren) {
            assets.a(new String[]{"beacon_succeed", "beacon_fail", "beacon_dismiss", "beacon_alert"});
            assets.a(new String[]{"bag1", "bag2", "bag0", "explosion", "fire0a", "fire0b",
                    "fire0c", "fire1a", "fire1b", "fire1c", "fire2a", "fire2b",
                    "fire2c", "fire3a", "fire3b", "fire4", "fire5", "fire6",
                    "fire7a", "fire7b", "fire8", "flashlight0", "impact_body1",
                    "impact_body2", "impact_body0", "impact_ground", "impact_metal4",
                    "impact_metal1", "impact_metal3", "impact_metal2", "impact_metal0",
                    "paper", "pump1", "pump0", "raven0", "raven1", "raven2",
                    "rustle1", "rustle2", "rustle0", "sentry_build1", "sentry_build2",
                    "sentry_build0", "sentry_malfunction", "sentry_spot", "siren",
                    "sparks1", "sparks0", "tick", "zombie_death1", "zombie_death2",
                    "zombie_death0", "zombie_idle1", "zombie_idle2", "zombie_idle0",
                    "xp_ticker"});
            // Rain assets follow weatherState as it is when this runs, so the weather has to be
            // rolled before loading.
            if (weatherState.raining) {
                assets.a(new String[]{"rain", "thunder0", "thunder1"});
            }
        }
        if (SandCatGame.audio.getMusicLevel() > 0) {
            assets.a(new String[]{"gameover_song", "first_wave", "new_wave"});
            if (randomVariant != -1) {
                assets.a((Object) ("bgm" + randomVariant));
            }
        }
        // Map 0 adds no map asset of its own.
        if (mapInfo.mapId != 0) {
            assets.a((Object) ("map" + mapInfo.mapId));
        }
        assets.a((Object) "part_footstep");
        if (mobile) {
            assets.a((Object) "session_mobile");
        }
        if (weatherState.raining) {
            assets.a((Object) "rain_drops");
        }
        if (autoLoot && !Bits.has(ProfileFlags.get("mS"), 0x2L)) {
            assets.a((Object) "loot_indicator");
        }
        return assets;
    }

    public Effect spawnSparks(float x, float y) {
        Effect effect = (Effect) Pools.b(SparkEffect.class);
        addEffect(effect, x, y);
        return effect;
    }

    protected void tickPlayer(float delta) {
        player.B(delta);
    }

    protected void showMoneyGain(int amount, int unused) {
        int reward = Difficulty.getReward(amount);
        MoneyLabel moneyLabel = hud.an();
        moneyLabel.e(reward);
        float targetX = moneyLabel.q();
        float targetY = moneyLabel.r();
        ActorEffects.apply(moneyLabel, new MoneyLabelTween(this, moneyLabel, targetX, targetY), 30.0F);
    }

    public void cullGroup(Group parent) {
        Rectangle bounds = parent.K();
        Camera cam = stage.l();
        // The bounds are created once, with a 60-unit margin on every side. Their size is fixed at
        // that first call, and after that they are only recentred.
        if (bounds == null) {
            parent.a(new Rectangle());
            bounds = parent.K();
            bounds.width = cam.viewportWidth + 120.0F;
            bounds.height = cam.viewportHeight + 120.0F;
        }
        bounds.d(cam.position.x, cam.position.y);
        mapLayer.cull(bounds, this.mapInfo);
    }

    @Override
    public void onEntityRemoved(Entity attacker) {
        if (attacker instanceof GameCharacter) {
            GameCharacter victim = (GameCharacter) attacker;
            // Only characters still in units are handled, compared by identity. Final cleanup is
            // deferred to the next frame.
            if (units.a(victim, true)) {
                if (attacker == player) {
                    hud.d(false);
                    detachCamera();
                }
                if (npcs.a((GameCharacter) attacker, true)) {
                    npcs.c((GameCharacter) attacker, true);
                }
                units.c(victim, true);
                Gdx.app.postRunnable(new RemoveCharacterTask(this, victim));
            }
        }
    }

    @Override
    public void onImpactEnded(Entity damageable, Impact factor) {
    }

    @Override
    public void onCharacterRevived(GameCharacter actor) {
    }

    public void applyUpgradeToNpcs(Item upgrade) {
        for (GameCharacter npc : (Iterable<GameCharacter>) npcs) {
            npc.a(upgrade, UpgradeStats.charges[upgrade.id], true);
        }
    }

    public void unloadAssets(AssetLoader man) {
        if (assetsQueued) {
            for (String filePath : (Iterable<String>) preloadAssets) {
                man.unload(filePath);
            }
            preloadAssets.d();
        }
    }

    protected void startZoom(boolean out) {
        float zero = 0.0F;
        if (stage != null) {
            Camera cam = stage.i().b();
            float x = cam.position.x - cameraWidth * 0.5F;
            float y = cam.position.y - cameraHeight * 0.5F;
            panFromX = panToX = cam.position.x;
            panFromY = panToY = cam.position.y;
            float mapWidth = mapInfo.width;
            float mapHeight = mapInfo.height;
            if (!out) {
                // Zooming in pans the target so the enlarged view stays inside the map. Example: a
                // camera at x 500 with cameraWidth 1088 has its left edge at -44, so it pans 44 to
                // the right.
                if (x < 0.0F) {
                    panToX += Math.abs(x);
                } else if (cameraWidth + x > mapWidth) {
                    panToX -= x + cameraWidth - mapWidth;
                }
                if (y < 0.0F) {
                    panToY += Math.abs(y);
                } else if (cameraHeight + y > mapHeight) {
                    panToY -= cameraHeight + y - mapHeight;
                }
            }
            this.outroAction.d(out ? 1.0F : 0.0F);
            this.outroAction.e(!out ? 1.0F : zero);
            this.outroAction.a();
            // The action is attached only when outroAction.b() is null, so a second call restarts
            // values without adding it twice.
            if (outroAction.b() == null) {
                stage.a(this.outroAction);
            }
        }
    }

    @Override
    public boolean canShowReward(AdService adv) {
        return true;
    }

    public Effect spawnSmoke(float x, float y) {
        Effect effect = (Effect) Pools.b(SmokeEffect.class);
        addEffect(effect, x, y);
        return effect;
    }

    public void slowMotion(float delay) {
        speedScale = 0.2F;
        // The end task goes on the real-time scheduler, so slow motion lasts delay real seconds,
        // not delay divided by 0.2.
        tasks.schedule(new SlowMotionEndTask(this), delay);
    }

    protected void spawnProps(int track) {
        switch (track) {
            case 1:
                PropSpawner.spawnProps(Resources.propLayout, world, waveFlagsHolder,
                        useMapLighting ? mapLayer : null, mapInfo.width, mapInfo.height, mapInfo.mapId);
                break;
            case 2:
                PropSpawner.spawnBonus(world, mapInfo.width, mapInfo.height);
                break;
            case 4:
                PropSpawner.spawnDecor(world, mapInfo.width, mapInfo.height);
                break;
            default:
                break;
        }
    }

    public void addNpc(GameCharacter npc) {
        registerCharacter(npc);
        npcs.a(npc);
        ++npcCount;
    }

    @Override
    public void onAdClosed(AdService adv) {
        if (waveDirector != null) {
            waveDirector.getCursor().reset();
        }
    }

    protected void finish(String rMode) {
        if (!ended) {
            Globals.params.a();
            Array multiplexer = SandCatGame.inputs.b();
            for (int i = 0; i < multiplexer.size; ++i) {
                ((InputProcessor) multiplexer.a(i)).b(0, 0, 0, 0);
            }
            SandCatGame.inputs.a();
            if (hud != null) {
                hud.a(Touchable.disabled);
            }
            // endSession reads this flag to choose its branch.
            ended = true;
            // One 45% roll for each full 5000 points. Example: a score of 12,400 gives 2 rolls,
            // while exactly 5000 gives none.
            if (playerStats.score > 5000L) {
                int gift = (int) (playerStats.score / 5000L);
                for (int i = 0; i < gift; ++i) {
                    if (MathUtils.e(0.45F)) {
                        playerStats.rewards.add(ResourceType.SCRAP_PARTS, 0, 1);
                    }
                }
            }
            if (hasAlarm && alarmMusic.isPlaying()) {
                alarmMusic.stop();
            }
            Gdx.app.postRunnable(new EndSessionTask(this, rMode, true));
        }
    }

    @Override
    public void hide() {
        // Hiding disposes the screen, so it cannot be shown again.
        super.hide();
        dispose();
    }

    protected void trackLag(float delta) {
        // Only frames of 40 ms or longer add to the total, and the total is never reset. Example:
        // 50 frames at 0.05 s add up to 2.5 s, and isLagging then returns true for the rest of the
        // session.
        if (delta >= 0.04F) {
            this.elapsedTime += delta;
            Gdx.app.log("MortalShowdown", "" + this.elapsedTime);
        }
    }

    public void registerCharacter(GameCharacter npc) {
        npc.characterListeners.a(this);
        npc.listeners.a(this);
        units.a(npc);
        world.c(npc);
    }

    @Override
    public void dispose() {
        super.dispose();
        if (sirenTask != null) {
            sirenTask.a();
        }
        // Session resources are released only after create has run. The turret and loot caches are
        // cleared in every case.
        if (sessionReady) {
            for (ParticleEffect part : Assets.particles) {
                part.b().d();
            }
            SandCatGame.display.effectsEnabled = false;
            PropPool pool = PropPool.get();
            for (int i = 0; i < mapLayer.props.size; ++i) {
                pool.free(mapLayer.props.a(i));
            }
            SandCatGame.errorMode = ErrorMode.THROW_EXCEPTION;
            Pools.a(Bullet.class).clear();
            Pools.a(StreakPopup.class).clear();
            Pools.a(StreakPopup.class).clear();
            Pools.a(Pellet.class).clear();
            Pools.a(Shell.class).clear();
            Pools.a(Flame.class).clear();
            Pools.a(BloodEffect.class).clear();
            Pools.a(SparkEffect.class).clear();
            Pools.a(SmokeEffect.class).clear();
            Pools.a(HitEffect.class).clear();
            Pools.a(DustEffect.class).clear();
            Decal.instances.d();
            if (!BulletCache.isReleased()) {
                BulletCache.getCache().clear();
            }
            if (!ShellCache.isReleased()) {
                ShellCache.getCache().clear();
            }
            Weapons.resetAll();
            LaserType.reset();
            FlameType.reset();
            screenShake.dispose();
            mapRenderer.dispose();
            try {
                alarmMusic.stop();
                SandCatGame.audio.releaseMusic(alarmMusic);
            } catch (Exception ex) {
            }
            if (gameMap != null) {
                gameMap.dispose();
                gameMap = null;
            }
            TracerCache.get().clear();
            if (mainScreen != null) {
                mainScreen.T();
                mainScreen = null;
            }
            ItemTextures.dispose();
            sessionReady = false;
        }
        Turret.clearAll();
        TurretBase.resetAll();
        LootItem.clearCache();
        System.gc();
    }

    protected void updateVignette(float tpf) {
        SessionRenderer shake = this.screenShake;
        Lighting terrain = gameMap.getLighting();
        int health = player.ac();
        FloatAction sd = this.zoomAction;
        // Below 25 health the fade action runs forward, and at 25 or above it is reversed. The
        // action is only created the first time health drops.
        if (!SandCatGame.reducedEffects && health < 25) {
            if (this.zoomAction == null) {
                sd = new FloatAction(0.0F, 1.0F);
                this.zoomAction = sd;
                sd.g(0.25F);
                sd.a(Interpolation.a);
            }
            if (sd.m()) {
                sd.a(false);
                sd.a();
            }
        } else if (sd != null && !sd.m()) {
            sd.a(true);
            sd.a();
        }
        float sp;
        if (sd == null) {
            sp = 0.0F;
        } else {
            sp = sd.e();
        }
        if (sp > 0.0F) {
            float pulse = MathUtils.a(SandCatGame.getTime() * 2.5F);
            health -= 25;
            // health / 25 is integer division. The result is capped at 0.8 before the HUD factor
            // is applied.
            shake.setVignette(sp * (Math.min(1.0F - health / 25 * (Math.abs(pulse) * 0.1F + 0.9F), 0.8F)
                    * hud.E().L));
        }
        if (sd != null) {
            sd.a(tpf);
        }
        // Example: lighting intensity 0 gives a darkness of 0.2, and intensity 1 gives 0.75.
        shake.setDarkness((terrain == null ? 0.0F : terrain.getIntensity()) * 0.55F + 0.2F);
    }

    void setPendingLevel(int level) {
        this.pendingLevel = level;
    }

    protected void onCharacterDied(GameCharacter other) {
        if (other == player) {
            cameraManager.setOffset(0.0F, 0.0F);
        }
        // Game over is scheduled 1 s after npcs becomes empty. The player is in npcs through
        // addNpc in create.
        if (npcs.size == 0) {
            Timer.b(new GameOverTask(this), 1.0F);
        } else {
            for (Turret turret : (Iterable<Turret>) Turret.getAll()) {
                if (turret.bl() == other) {
                    turret.d((Entity) units.f());
                    turret.aQ();
                }
            }
        }
    }

    public boolean applyUpgradeCue(int level) {
        boolean consumed = false;
        UpgradeCue[] waves = sessionConfig.getCues();
        // Cues are consumed strictly in order. Only the next cue is compared, and only an exact
        // level match advances it. A level reached without a call leaves that cue waiting, along
        // with every cue after it.
        if (waveIndex < waves.length - 1) {
            UpgradeCue cueFrame = waves[waveIndex + 1];
            if (level == cueFrame.level) {
                // The index moves before the level gates below. A cue whose unlock level is not
                // yet reached is therefore used up with no effect and no notification, and the
                // method returns false.
                waveIndex++;
                switch (cueFrame.type) {
                    case 0:
                        UpgradeStats.unlocked[2] = true;
                        break;
                    case 1:
                        giveUpgradeToNpcs(Items.all[3]);
                        applyUpgradeToNpcs(Items.all[3]);
                        rollScrapReward();
                        break;
                    case 2:
                        UpgradeStats.ammo[2] = 10;
                        break;
                    case 3:
                        if (progress.level >= SessionDefaults.unlockLevels[4]) {
                            giveUpgradeToNpcs(Items.all[4]);
                            applyUpgradeToNpcs(Items.all[4]);
                            rollScrapReward();
                            break;
                        }
                        return consumed;
                    case 4:
                        UpgradeStats.charges[3] = 75;
                        break;
                    case 5:
                        if (progress.level >= SessionDefaults.unlockLevels[4]) {
                            UpgradeStats.ammo[4] = 30;
                            break;
                        }
                        return consumed;
                    case 6:
                        if (progress.level >= SessionDefaults.unlockLevels[5]) {
                            giveUpgradeToNpcs(Items.all[5]);
                            applyUpgradeToNpcs(Items.all[5]);
                            rollScrapReward();
                            break;
                        }
                        return consumed;
                    case 7:
                        if (progress.level >= SessionDefaults.unlockLevels[6]) {
                            giveUpgradeToNpcs(Items.all[6]);
                            applyUpgradeToNpcs(Items.all[6]);
                            rollScrapReward();
                            break;
                        }
                        return consumed;
                    case 8:
                        if (progress.level >= SessionDefaults.unlockLevels[7]) {
                            giveUpgradeToNpcs(Items.all[7]);
                            applyUpgradeToNpcs(Items.all[7]);
                            rollScrapReward();
                            break;
                        }
                        return consumed;
                    case 9:
                        if (progress.level >= SessionDefaults.unlockLevels[5]) {
                            UpgradeStats.unlocked[5] = true;
                            UpgradeStats.delays[5] *= 0.75F;
                            player.m(false);
                            break;
                        }
                        return consumed;
                    case 10:
                        if (progress.level >= SessionDefaults.unlockLevels[8]) {
                            giveUpgradeToNpcs(Items.all[8]);
                            applyUpgradeToNpcs(Items.all[8]);
                            rollScrapReward();
                            break;
                        }
                        return consumed;
                    case 11:
                        if (progress.level >= SessionDefaults.unlockLevels[6]) {
                            UpgradeStats.delays[6] = 0.6F;
                            break;
                        }
                        return consumed;
                    case 12:
                        if (progress.level >= SessionDefaults.unlockLevels[8]) {
                            UpgradeStats.ammo[8] = 164;
                            break;
                        }
                        return consumed;
                    case 14:
                        if (progress.level >= SessionDefaults.unlockLevels[5]) {
                            UpgradeStats.charges[5] = 32;
                            break;
                        }
                        return consumed;
                    default:
                        break;
                }
                hud.am().a(cueFrame.describe(false, false), cueFrame.rarity.getColor());
                if (hasSiren) {
                    SandCatGame.audio.playSound(Resources.cueSounds[0], 1.0F);
                }
                consumed = true;
            }
        }
        return consumed;
    }

    protected boolean showLeaderboard() {
        if (!submitsScore() || leaderboard == null) {
            return false;
        }
        try {
            leaderboard.setScore(playerStats.score);
            leaderboard.setWave(roomCountValue);
            leaderboard.setKills(hud.af().R());
        } catch (Exception ignored) {
        }
        leaderboard.show();
        return true;
    }

    protected boolean isLoadingComplete() {
        boolean assetsFinished = SandCatGame.getAssets().getManager().c() == 0;
        if (assetsFinished && !loadingHudShown) {
            LoadingOverlay overlay = LoadingOverlay.get();
            if (SandCatGame.reducedEffects) {
                overlay.S().offsetY = -585.0F;
            }
            if (!assetsLoaded) {
                overlay.b((String) ArrayUtil.randomItem(LoadingText.loadingClose));
            }
            loadingHudShown = true;
        }
        boolean creationFinished = assetsRequested && assetsFinished;
        if (creationFinished && assetsLoaded) {
            LoadingOverlay.get().S().a(LoadingOverlay.fadeAction(false));
        }
        // Returns true only while assetsLoaded is false, the assets were requested, and the
        // manager queue is empty. The overlay text is shown once.
        return !assetsLoaded && creationFinished;
    }

    protected void create() {
        if (!sessionReady) {
            Gdx.app.log("MortalShowdown", "Creating session ...");
            Effect.bind(delayedTasks);
            onCreate();
            if (UpgradeConfig.reloadRequired) {
                setUpgrades(ProfileRev2.current);
            }
            waveFlagsHolder = new ItemState();
            MortalShowdown app = MortalShowdown.get();
            sessionController = createController();
            // The enlarged view is 1.7 times the base viewport, for example 640 becomes 1088. The
            // HUD image offsets and createHudImages read these values, so they must be set first.
            cameraWidth = baseViewportWidth * 1.7F;
            cameraHeight = baseViewportHeight * 1.7F;
            imageOffsetY = this.cameraHeight * 0.7F;
            imageOffsetX = this.cameraWidth * 0.85F;
            createHudImages();
            if (introEnabled) {
                // The intro is timed on the scaled scheduler and starts once the zoom action's
                // duration has elapsed.
                delayedTasks.schedule(new IntroTask(this), outroAction.l());
            }
            rainSystem = ((ParticleItem) Items.all[7]).createSystem();
            fogSystem = ((ParticleItem) Items.all[8]).createSystem();
            ((WindSystem) fogSystem).setController(sessionController);
            BackgroundActor background = new BackgroundActor(this);
            ForegroundActor foreground = new ForegroundActor(this);
            stage.b(background);
            stage.b(foreground);
            gameMap = createGameMap();
            screenShake.setGameMap(gameMap);
            mapRenderer.b().a(shader);
            Actor mapActor = gameMap.getGroundActor();
            Actor treeActor = gameMap.getOverlayActor();
            stage.b(mapActor);
            stage.b(treeActor);
            mapActor.H();
            GameCharacter character = createPlayer();
            player = character;
            Effect.bind(character);
            character.a(playBounds);
            character.a(waveFlagsHolder);
            addNpc(character);
            WaveSpawner waveSpawner = createSpawner(this.world);
            spawner = waveSpawner;
            hud = createHud();
            hud.a(this);
            if (usesProfileHud()) {
                ProfileRev2 profile = ProfileRev2.current;
                long sTags = ProfileFlags.get("mS");
                hud.ac();
                hud.ap().c(Bits.has(sTags, 0x10L));
            }
            hud.d(true);
            Notifier hudNoti = hud.am();
            ScoreBoard ui = hud.af();
            ui.a(this);
            stage2 = app.getHudStage();
            stage2.b(hud);
            stage2.a(new HudInputListener(this));
            stage2.b(hud.aq());
            // The multiplexer has to exist before createLeaderboard below, which receives it.
            inputMultiplexer = new InputMultiplexer(stage2);
            World world = this.world;
            world.m(0.075F);
            stage.b(world);
            MapProperties properties = map.b();
            // Tile sizes are doubled to match the 2.0 unit scale given to the map renderer.
            // Example: 100 tiles of 16 pixels give a tileWidth of 32 and a pixelWidth of 3200.
            mapInfo.tileWidth = ((Integer) properties.a("tilewidth", Integer.class)).intValue() * 2;
            mapInfo.tileHeight = ((Integer) properties.a("tileheight", Integer.class)).intValue() * 2;
            mapInfo.pixelWidth = ((Integer) properties.a("width", Integer.class)).intValue() * mapInfo.tileWidth;
            mapInfo.pixelHeight = ((Integer) properties.a("height", Integer.class)).intValue() * mapInfo.tileHeight;
            mapInfo.environment = EnvironmentType.valueOf((String) properties.a("Envtype", String.class)).ordinal();
            // The play area is fixed at 3200 by 3200 whatever the tiled map's size. The repeating
            // draw in renderMap covers any difference.
            mapInfo.width = 3200;
            mapInfo.height = 3200;
            mapLayer = new MapLayer();
            mapLayer.load(map, mapInfo);
            // Example: with width 3200 the bounds start at 8 and are 1592 wide, so the right edge
            // ends at 1600.
            playBounds = new Rectangle(8.0F, 8.0F, mapInfo.width * 0.5F - 8.0F, mapInfo.height * 0.5F - 8.0F);
            spawnCenter = pickSpawnCenter();
            character.b(spawnCenter.x, spawnCenter.y, 5);
            if (autoLoot) {
                spawnLoot();
            }
            Effect.bind(hudNoti);
            CameraManager cam = new CameraManager((OrthographicCamera) stage.l(), this);
            cameraManager = cam;
            // The spawner is given this same focus point further down, so spawning follows the
            // smoothed camera target.
            cam.focus = new SmoothedPoint(new TrackedPoint(character.ab(), baseViewportWidth, baseViewportHeight));
            if (waveSpawner != null) {
                waveSpawner.setFocus(cam.focus);
                waveSpawner.setFlags(waveFlagsHolder);
                waveSpawner.notifier = hudNoti;
                waveSpawner.setScoreBoard(ui);
            }
            cam.setInterpolation(Interpolation.q);
            cam.setSmoothing(0.4F);
            cam.follow(character);
            cam.setZoom(0.0F);
            character.moveListeners.a(new PlayerMoveListener(this, cam));
            gameMap.setup(mapInfo, mapRenderer);
            playerHitbox = new Rectangle(13.0F, 4.0F, 16.0F, 17.0F);
            leaderboard = createLeaderboard();
            leaderboard.setListener(new LeaderboardListener(this));
            if (IntroState.current == null && hasSiren) {
                SandCatGame.audio.playSound(Resources.introSound, 0.15F);
            }
            if (DebugFlags.isSet(-2147483648L)) {
                for (int i = 0; i < DebugFlags.npcCount; ++i) {
                    spawnSurvivor();
                }
            }
            try {
                SandCatGame.getAssets().unload("intro_song");
            } catch (Exception ex) {
            }
            // No AimController exists on mobile unless the debug flag is set. waveDirector then
            // stays null, and every user checks for that.
            if (!mobile || DebugFlags.isSet(536870912L)) {
                waveDirector = new AimController(character, cam);
                waveDirector.setListener(new WaveDirectorListener(this));
            }
            Gdx.app.postRunnable(new CreatedTask(this));
            // Both flags are set here, after everything above is built. render does nothing until
            // sessionActive is true.
            sessionReady = true;
            sessionActive = true;
        }
    }

    protected SessionController createController() {
        return new SessionController(this);
    }

    protected GameCharacter createPlayer() {
        ProfileRev2 profile = ProfileRev2.current;
        loadDefaults();
        OrthographicCamera camera = (OrthographicCamera) stage.l();
        PlayerData sys = profile.pD;
        GameCharacter character = new PlayerCharacter(this, 0.0F, 0.0F, new PlayerWeapon(profile.pD), 100,
                camera);
        character.characterListeners.a(this.hitStreak);
        character.flags.controlled = true;
        character.flags.solid = true;
        character.flags.pushable = true;
        character.flags.invulnerable = false;
        character.an().setEnabled(false);
        setupCharacter(character, ProfileFlags.get("mS"), ProfileFlags.get("sI"),
                MapValues.get(profile.iV, "aS", 0));
        if (DebugFlags.isSet(2L)) {
            character.bn();
        }
        if (DebugFlags.isSet(1L)) {
            character.flags.invulnerable = true;
        }
        character.a(waveFlagsHolder);
        character.x(sys.speed);
        // Charged items with a positive stored charge are restored at spawn. This mirrors the
        // removal in consumeItemCharge.
        for (int i = 0; i < Items.all.length; ++i) {
            if (Items.all[i] instanceof ChargedItem
                    && MapValues.get(profile.sV, "lTD" + i, (short) 0) > 0) {
                character.f(Items.all[i]);
            }
        }
        // Starting values are recorded so saveProgress writes kill counts only when they changed
        // during the session.
        progress.startKills = progress.kills = MapValues.get(profile.iV, "zK", 0);
        progress.startEliteKills = progress.eliteKills = MapValues.get(profile.iV, "zKE", 0);
        return character;
    }

    protected PauseMenu createLeaderboard() {
        return new PauseMenu(this, AdService.get(), inputMultiplexer);
    }

    /**
     * Called by the world stage after every actor it adds: the overlay group is brought back on
     * top, so overlays stay drawn above the actors added after it.
     */
    public void updateHud() {
        if (uiGroup.getStage() != null) {
            uiGroup.toFront();
        }
    }

    /**
     * Whether the map's day and night tint cycle runs in this session. The tutorial turns it off.
     */
    protected boolean allowsSkip() {
        return true;
    }

    /**
     * Whether beacons, which call survivors in, drop and load in this session. The tutorial and
     * online matches have none.
     */
    public boolean isSkippable() {
        return true;
    }

    /**
     * A reached goal pays its reward into the session score through the HUD's score panel, which
     * counts the score up and later turns it into XP.
     */
    public void markGoalReached(int goalId, int goalTarget) {
        if (hud != null) {
            hud.getMessagePanel().addScore(GoalRules.getGoalXP(goalId));
        }
        Gdx.app.log("MortalShowdown", "Goal " + goalId + " reached: " + goalTarget);
    }

    /**
     * Pausing, from the HUD's pause button or when the app goes to the background, opens the pause
     * menu while the session runs and allows it.
     */
    @Override
    public void pause() {
        super.pause();
        if (sessionActive && !ended && allowsPause()) {
            showLeaderboard();
        }
    }

    /**
     * Empties the shapes collected for render's debug drawing. They exist only with the debug
     * flag, so this does nothing otherwise.
     */
    public void clear() {
        if (debugCircles != null) {
            debugCircles.clear();
        }
        if (debugRects != null) {
            debugRects.clear();
        }
        if (debugBounds != null) {
            debugBounds.clear();
        }
    }

    /**
     * From here on the player can pause: the HUD, whose top area pauses the session on release,
     * takes touches again and the back key is caught.
     */
    protected void enablePause() {
        if (hud != null) {
            hud.setTouchable(Touchable.enabled);
        }
        Gdx.input.setCatchBackKey(true);
    }
}
