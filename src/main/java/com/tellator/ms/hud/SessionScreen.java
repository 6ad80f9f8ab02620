package com.tellator.ms.hud;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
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
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.tellator.ms.MortalShowdown;
import com.tellator.ms.assets.SessionAssets;
import com.tellator.ms.assets.CommonAssets;
import com.tellator.ms.assets.strings.UiStrings;
import com.tellator.ms.assets.strings.GameplayStrings;
import com.tellator.ms.util.GameFlags;
import com.tellator.ms.util.Palette;
import com.tellator.ms.util.LevelUtil;
import com.tellator.ms.dialog.DialogListener;
import com.tellator.ms.dialog.MenuStage;
import com.tellator.ms.config.LineProjectile;
import com.tellator.ms.actor.Unit;
import com.tellator.ms.actor.DamageEvent;
import com.tellator.ms.actor.PlayerWalker;
import com.tellator.ms.actor.ChunkedActorGroup;
import com.tellator.ms.entity.ai.SteerAgent;
import com.tellator.ms.entity.ai.Hunter;
import com.tellator.ms.entity.ai.Chaser;
import com.tellator.ms.a.b.sentry.Sentry;
import com.tellator.ms.game.world.character.stats.KillStats;
import com.tellator.ms.game.actor.sentry.effect.ParticleConfig;
import com.tellator.ms.pickup.AmmoRandomPickup;
import com.tellator.ms.pickup.AngelStatue;
import com.tellator.ms.game.entity.actor2.outfit.StarterOutfit;
import com.tellator.ms.pickup.Pickup;
import com.tellator.ms.config.Effect;
import com.tellator.ms.pickup.MedkitPickup;
import com.tellator.ms.pickup.AmmoAllPickup;
import com.tellator.ms.input.ScreenListener;
import com.tellator.ms.input.GameEventListener;
import com.tellator.ms.game.actor.particle.PhantomPool;
import com.tellator.ms.game.actor.particle.ShardPool;
import com.tellator.ms.game.actor.particle.ParticlePool;
import com.tellator.ms.game.actor.particle.Particle;
import com.tellator.ms.game.actor.particle.PhantomParticle;
import com.tellator.ms.actor2.SpriteSet;
import com.tellator.ms.actor2.MultiAnimationActor;
import com.tellator.ms.actor2.Glow;
import com.tellator.ms.game.entity.actor2.preset.DefaultPreset;
import com.tellator.ms.game.entity.actor2.appearance.AppearanceView;
import com.tellator.ms.config.Projectile;
import com.tellator.ms.config.ReflectBullet;
import com.tellator.ms.config.PolygonProjectile;
import com.tellator.ms.animation.ResettableAnimation;
import com.tellator.ms.animation.CableAnimation;
import com.tellator.ms.animation.CatWalkAnimation;
import com.tellator.ms.config.MeleeBase;
import com.tellator.ms.config.Level;
import com.tellator.ms.config.ProjectileManager;
import com.tellator.ms.config.WeaponAction;
import com.tellator.ms.config.WeaponRegistry;
import com.tellator.ms.config.ThrowWeapon;
import com.tellator.ms.config.EffectManager;
import com.tellator.ms.config.NotifyingEffectManager;
import com.tellator.ms.mapdecor.ObstacleMap;
import com.tellator.ms.mapdecor.ObstaclePool;
import com.tellator.ms.mapdecor.MapDecorator;
import com.tellator.ms.ambience.WeatherType;
import com.tellator.ms.ambience.EnvironmentEffects;
import com.tellator.ms.ambience.TintCycle;
import com.tellator.ms.ambience.EffectRenderer;
import com.tellator.ms.level.state.Cursor;
import com.tellator.ms.level.state.LoadState;
import com.tellator.ms.profile.ProfileFlags;
import com.tellator.ms.profile.ProfileRev2;
import com.tellator.ms.gamescreen.GameMode;
import com.tellator.ms.gamescreen.IntroScene;
import com.tellator.ms.gamescreen.PostSessionFlow;
import com.tellator.ms.f.b.c.material.Material;
import com.tellator.ms.f.c.aim.AimController;
import com.tellator.ms.f.c.aim.CameraController;
import com.tellator.ms.splash.hud.goal.GoalRules;
import com.tellator.ms.f.c.streak.HitStreakTracker;
import com.tellator.ms.f.c.streak.HitEntry;
import com.tellator.ms.splash.hud.upgrade.UpgradeList;
import com.tellator.ms.splash.hud.upgrade.UpgradeLine;
import com.tellator.ms.splash.hud.spawn.RectLayout;
import com.tellator.ms.splash.hud.spawn.SpawnPosition;
import com.tellator.ms.splash.hud.spawn.Box;
import com.tellator.ms.splash.hud.goal.GoalRules;
import com.tellator.ms.splash.hud.spawn.ZombieWaveSpawner;
import com.tellator.ms.splash.hud.spawn.SpawnMode;
import com.tellator.ms.splash.hud.state.FlagHolder;
import com.tellator.ms.achievement.Achievements;
import com.tellator.ms.overlay.AdOverlay;
import com.tellator.ms.g.popup.WeaponSwitcher;
import com.tellator.ms.g.popup.ScorePopup;
import com.tellator.ms.g.popup.TextStyle;
import com.tellator.ms.g.popup.FloatingTextGroup;
import com.tellator.ms.g.popup.ComboMeter;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.assets.ResourceListener;
import com.tellator.sandcat.assets.AssetManager2;
import com.tellator.sandcat.audio.SoundHandle;
import com.tellator.sandcat.util.ActorEffects;
import com.tellator.sandcat.screen.SpriteBatchScreen;
import com.tellator.sandcat.common.Flags;
import com.tellator.sandcat.common.ExceptionPolicy;
import com.tellator.sandcat.common.Geometry;
import com.tellator.sandcat.common.Direction;
import com.tellator.sandcat.common.TaskScheduler;
import com.tellator.sandcat.common.Localization;
import com.tellator.sandcat.common.arrays.ArrayPicker;
import com.tellator.sandcat.common.collection.ListenerList;
import com.tellator.sandcat.common.listeners.InvitationCountListener;
import com.tellator.sandcat.common.collections.MapUtil;
import com.tellator.sandcat.counter.StallCounter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Many of the event callbacks below have empty bodies; onDeath is the one among them that changes
 * session state.
 */
public class SessionScreen extends SpriteBatchScreen
        implements GameEventListener,
        ScreenListener, DialogListener,
        ResourceListener, InvitationCountListener {
    /**
     * Set to 0 by tryCreate just before the background asset task is submitted.
     */
    private static int assetStage;
    /**
     * Upgrade schedule walked by applyUpgradeCue; create builds it from the current profile when
     * UpgradeList.neverCreated is set, and setUpgrades can replace it before that.
     */
    private static UpgradeList sessionConfig;
    /**
     * Polyline vertices that render draws only under the debug-draw flag; null draws nothing.
     */
    public static float[] debugLines;
    /**
     * Static, so it outlives one screen; when true, queueAssets shows no loading message and
     * isLoadingComplete returns false and fades the message box out instead.
     */
    public static boolean assetsLoaded;
    /**
     * Reused list of asset paths: collectAssets clears and refills it, queueAssets queues its
     * entries, and unloadAssets unloads exactly those entries and empties it.
     */
    private static final Array preloadAssets = new Array();
    /**
     * Shared by every session; the constructor resets only its counts and score.
     */
    public static final StatsRecord playerStats = new StatsRecord();
    /**
     * Cleared by loadTexts after its first run, so the session strings are loaded once per
     * process.
     */
    public static boolean firstSession = true;
    /**
     * With that flag the global holder is shared and getFlagHolder leaves it untouched; otherwise
     * this holder of its own is rerolled by getFlagHolder.
     */
    public static final FlagHolder weatherState = GameFlags.hasFlag(262144L) ? GameFlags.holder
            : new FlagHolder();
    public static int vibrateMillis = 80;
    public static Array debugCircles;
    public static Array debugRects;
    public static Array debugBounds;
    /**
     * When true, render logs the milliseconds spent in the camera update, map drawing and stage
     * drawing on every frame.
     */
    private static final boolean logPerformance;
    /**
     * The application's shared stage, taken in create; the HUD and its message queue go on it, and
     * teardown strips it back to game-over screens.
     */
    protected Stage stage2;
    protected boolean created;
    /**
     * Set in create from the world size, inset by 8 units: with the 3200 world it starts at 8,8
     * and is 1592 by 1592. The player and each turret receive it through setLastHit.
     */
    private Rectangle playBounds;
    /**
     * Fixed rectangle at 13,4 sized 16 by 17 from create, given to each turret as its hit box.
     */
    private Rectangle playerHitbox;
    /**
     * When true, queueAssets shows no loading message.
     */
    private boolean skipLoading;
    CameraController cameraManager;
    EnvironmentEffects gameMap;
    GameHud hud;
    Sentry player;
    private PauseMenu pauseMenu;
    private SessionPool npcFactory;
    private SessionRenderer postRenderer;
    private ShapeRenderer debugRenderer;
    private ZombieWaveSpawner spawner;
    /**
     * Camera centre at the start and end of a zoom: startZoom fills these and updateCamera moves
     * between them on the same pow2In curve as the zoom.
     */
    private float panFromX;
    private float panToX;
    private float panFromY;
    private float panToY;
    /**
     * Viewport world size as built, before any zoom; cameraWidth and cameraHeight are 1.7 times
     * these.
     */
    private float baseViewportWidth;
    private float baseViewportHeight;
    /**
     * Size of the fully zoomed-out view, set in create; a 640 by 360 base gives 1088 by 612.
     */
    private float cameraWidth;
    private float cameraHeight;
    /**
     * Message of the last logged draw error, so render logs a repeating error only once.
     */
    private String lastError;
    /**
     * Wall-clock start from startSession; buildEventParams subtracts it for the session length.
     */
    private long sessionStartTime;
    EffectManager caltropEffects;
    EffectManager grenadeEffects;
    private ProjectileManager projectileManager;
    /**
     * Two images built by createHudImages and moved by applyOutro while the zoom runs.
     */
    Image[] hudImages;
    private InputMultiplexer inputMultiplexer;
    private Image bannerImage;
    /**
     * How far the two images slide away as the zoom value falls: 0.7 of the zoomed height upward
     * for the first and 0.85 of the zoomed width to the right for the second.
     */
    private float imageOffsetY;
    private float imageOffsetX;
    /**
     * Two timers in seconds loaded by loadDefaults: index 0 drives the player's aura and index 1
     * playerStats.boostActive. render counts them down, and saveProgress stores whatever is left.
     */
    private float[] cooldowns;
    /**
     * Current item charge as a fraction, charge times 0.01, so a charge of 40 shows as 0.4.
     */
    private float healthFraction;
    /**
     * Map layer indices drawn on their own over a white clear while the map is blacked out.
     */
    int[] overlayIndices;
    private Music bgmMusic;
    /**
     * Position in the name list of the previous survivor's name, which spawnSurvivor leaves out of
     * the next pick; starts at 0.
     */
    private int lastNpcIndex;
    private ObstacleMap mapLayer;
    private AimController aimController;
    /**
     * Only addNpc changes it, adding one per call.
     */
    private int npcCount;
    /**
     * Set once queueAssets has queued the list; isLoadingComplete reports no completion before
     * that.
     */
    private boolean assetsRequested;
    /**
     * True from the end of create until dispose frees the session objects; both check it, so each
     * does its work once.
     */
    boolean sessionReady;
    boolean rendererCreated;
    /**
     * Makes end call finish at most once.
     */
    private boolean endScheduled;
    /**
     * Set by finish; endSession runs its full shutdown branch only while this is false.
     */
    private boolean ended;
    /**
     * Lets isLoadingComplete change the loading message once.
     */
    private boolean loadingHudShown;
    TiledMap map;
    /**
     * Caches the tiled map at unit scale 2, which is why create doubles the tile sizes it stores
     * in mapInfo.
     */
    private OrthoCachedTiledMapRenderer mapRenderer;
    /**
     * Repeating task scheduled by queueAssets every 3 seconds; tryCreate and dispose cancel it.
     */
    private Timer.Task cueTask;
    private Timer.Task sirenTask;
    /**
     * Player start point from pickSpawnCenter; spawnLoot spreads loot markers around it.
     */
    private Vector2 spawnCenter;
    private Array nameCandidates;
    private GameEventListener npcListener;
    /**
     * Not session time: the sum of frame deltas of 0.04 s or more, which isLagging compares with
     * 2.5 s.
     */
    private float elapsedTime;
    private BlastSpawner blastSpawner;
    /**
     * Created on the first frame with health under 25 and then reused; its value fades the
     * vignette in and out.
     */
    private FloatAction lowHealthAction;
    Array entities;
    protected boolean assetsQueued;
    protected boolean skipIntro;
    /**
     * Advanced on the scaled delta, and attached to the player's listeners2 by createPlayer.
     */
    private final HitStreakTracker hitStreak = new HitStreakTracker();
    /**
     * Characters added through addNpc, the player included; survivors from spawnSurvivor go only
     * into units. When this empties, onCharacterDied schedules the game over.
     */
    private final Array npcs = new Array();
    /**
     * 0 or 1; selects whether bgm0 or bgm1 is queued.
     */
    final int randomVariant = MathUtils.random(1);
    protected boolean introEnabled = true;
    /**
     * One entry per weapon, filled by the constructor; the second array makes applyUpgradeStats
     * speed that weapon up by 1.33.
     */
    final boolean[] waveFlags = new boolean[WeaponRegistry.weapons.length];
    final boolean[] waveFlagsCopy = new boolean[WeaponRegistry.weapons.length];
    protected int startDifficulty = GoalRules.getGoal();
    private final Group uiGroup = new Group();
    public final KillStats progress = new KillStats();
    public final StatBlock mapInfo = new StatBlock();
    public final boolean mobile = SandCatGame.isMobile();
    /**
     * -1 means none; when set after finish has run, endSession reports it as event 10.
     */
    private int pendingLevel = -1;
    protected boolean sessionActive = false;
    protected boolean autoLoot = true;
    /**
     * Index of the last applied line of sessionConfig; -1 so the first line checked is index 0.
     */
    private int upgradeIndex = -1;
    /**
     * Advanced with the real frame delta, so its delays ignore speedScale; delayedTasks below gets
     * the scaled delta.
     */
    public final TaskScheduler tasks = new TaskScheduler();
    public final float screenHeight = SandCatGame.getHeight();
    public final float screenWidth = SandCatGame.getWidth();
    /**
     * Width of the base view in world units; the height follows the screen aspect, so a 1920 by
     * 1080 screen gives 640 / (1920 / 1080) = 360.
     */
    public final float worldWidth = mobile ? 600.0F : 640.0F;
    public final float worldHeight = worldWidth / (screenWidth / screenHeight);
    /**
     * When false, spawnProps passes MapDecorator no obstacle map.
     */
    protected boolean useMapLighting = true;
    /**
     * Multiplies the world's delta in render; 0 freezes world updates, and slowMotion sets 0.2.
     */
    float speedScale = 1.0F;
    protected final StringBuilder textBuilder = new StringBuilder();
    /**
     * Gates the extra weapon registrations in setupCharacter.
     */
    protected boolean hasNpcs = true;
    /**
     * Every character passed to registerCharacter: the player, added NPCs and survivors. onDeath
     * removes the dead, and turrets take their hosts from it.
     */
    public Array units = new ListenerList();
    public final TaskScheduler delayedTasks = new TaskScheduler();
    /**
     * Gates the timed item placements at the end of setupCharacter.
     */
    protected boolean debugPlacement = true;
    /**
     * Sampled once when the screen is constructed; later volume changes do not alter which sounds
     * and music this session plays.
     */
    public final boolean soundOn = SandCatGame.lifecycle.getSoundVolume() > 0;
    public final boolean musicOn = SandCatGame.lifecycle.getMusicVolume() > 0;
    private final Vector3 cameraPos = new Vector3();
    /**
     * Holds world actors in chunks; create adds it to the stage, and render culls it each frame
     * while the camera is ready.
     */
    private final ChunkedActorGroup world = new ChunkedActorGroup();
    /**
     * The profile's "zK" value at construction, the same entry createPlayer reads as the starting
     * kill count.
     */
    final long savedScore = MapUtil.get(ProfileRev2.current.iV, "zK", 0);
    /**
     * Current wave number, starting at GameConfig.startWave and replaced by onWaveStarted; the
     * pause menu and event parameters report it.
     */
    private int roomCountValue;
    GameOverScreen mainScreen;
    /**
     * Advanced in render with the real delta.
     */
    protected final FloatAction introAction;
    /**
     * Drives the zoom: updateCamera reads its 0 to 1 value, and startZoom sets its direction and
     * attaches it to the stage.
     */
    private final FloatAction outroAction;

    static {
        // The three debug lists exist only under the debug-draw flag, and render and clear check
        // each for null.
        if (GameFlags.hasFlag(8L)) {
            debugCircles = new Array();
            debugRects = new Array();
            debugBounds = new Array();
        } else {
            debugCircles = null;
            debugRects = null;
            debugBounds = null;
        }
        logPerformance = GameFlags.hasFlag(64L);
    }

    /**
     * Resets the shared stats, prepares the intro and zoom actions, and reads two bits per weapon
     * from the profile; applyUpgradeStats comes last because it reads waveFlagsCopy.
     */
    public SessionScreen(int mapIndex) {
        playerStats.counts.clear();
        playerStats.score = 0L;
        this.roomCountValue = GameConfig.startWave;
        this.delayedTasks.setPostToGdx(false);
        this.tasks.setPostToGdx(false);
        this.mapInfo.mapIndex = mapIndex;
        this.mainScreen = createOverlay();
        this.introAction = new ScoreAction(this);
        this.introAction.setDuration(1.0F);
        // Time equal to duration means the action starts finished and stays idle until restarted.
        this.introAction.setTime(this.introAction.getDuration());
        this.outroAction = new ImageFadeAction(this);
        this.outroAction.setDuration(1.25F);
        PlayerWalker.timeBasedSpeed = true;
        ProfileRev2 profile = ProfileRev2.current;
        this.progress.level = LevelUtil.levelFromXp(LevelUtil.getCurrentLevelCap());
        if (Flags.hasFlags(ProfileFlags.get("mS"), 2048L)) {
            Particle.disableFirstRun();
        }
        // For weapon i the profile entry "wMP" + i is read; its bit 4 goes to waveFlags and bit 8
        // to waveFlagsCopy, and a missing entry clears both.
        for (int i = 0; i < WeaponRegistry.weapons.length; i++) {
            int chance = MapUtil.get(profile.iV, "wMP" + i, 0);
            this.waveFlags[i] = Flags.hasFlags(chance, 4L);
            this.waveFlagsCopy[i] = Flags.hasFlags(chance, 8L);
        }
        applyUpgradeStats();
    }

    /**
     * Returns 0 or 1. With the flag set it is always 0; otherwise Calendar.MONTH, which counts
     * from 0, is tested for 10 or 11, the last two months of the year, giving 1 with chance 0.75,
     * while other months give 1 with chance 0.4.
     */
    public static int seasonalRoll() {
        int chance = 0;
        if (!GameFlags.hasFlag(131072L)) {
            int month = GregorianCalendar.getInstance().get(Calendar.MONTH);
            if (month != 11 && month != 10) {
                if (MathUtils.randomBoolean(0.4F)) {
                    chance = 1;
                }
            } else if (MathUtils.randomBoolean(0.75F)) {
                chance = 1;
            }
        }
        return chance;
    }

    public static UpgradeList getSessionConfig() {
        return sessionConfig;
    }

    public static void setUpgrades(UpgradeList newConfig) {
        sessionConfig = newConfig;
    }

    public static void setUpgrades(ProfileRev2 profile) {
        setUpgrades(UpgradeList.create(profile));
    }

    /**
     * True only when bit 8 of the profile's "mS" value is clear, the mode is not ONLINE and the
     * global flag is off.
     */
    public static boolean isOfflineAllowed(GameMode mode) {
        return !Flags.hasFlags(MapUtil.get(ProfileRev2.current.lV, "mS", 0L), 8L)
                && mode != GameMode.ONLINE && !GameFlags.hasFlag(8388608L);
    }

    /**
     * Static hook forwarding to the private updateCamera.
     */
    static void applyCameraTransition(SessionScreen screen) {
        screen.updateCamera();
    }

    /**
     * Returns the same weatherState object on every path. Without the flag its enabled field is
     * reset, then season 0 turns it on with chance 0.5 and other seasons leave it off.
     */
    public static FlagHolder getFlagHolder(int season) {
        FlagHolder weather;
        if (GameFlags.hasFlag(262144L)) {
            weather = weatherState;
        } else {
            weatherState.enabled = false;
            switch (season) {
                case 0:
                    if (MathUtils.randomBoolean(0.5F)) {
                        weatherState.enabled = true;
                    }
                    break;
                default:
                    break;
            }
            weather = weatherState;
        }
        return weather;
    }

    /**
     * Reads two timers keyed 0 and 1 from the profile's extras, 0 when missing; saveProgress
     * writes them back.
     */
    private void loadDefaults() {
        ProfileRev2 profile = ProfileRev2.current;
        this.cooldowns = new float[2];
        for (int i = 0; i < this.cooldowns.length; ++i) {
            this.cooldowns[i] = MapUtil.get(profile.pD.extras, Integer.valueOf(i), 0.0F);
        }
    }

    /**
     * Places the two images at the top corners of the zoomed view and slides them out as f falls.
     * scale = clamp(1 - (1 - f) / 0.6 + 0.15): f = 1 gives 1, images in place; f = 0.5 gives about
     * 0.32; any f below about 0.31 gives 0 and the full offsets. Alpha is 7 times scale, so they
     * are opaque from scale 1/7, about f = 0.4, upward.
     */
    private void applyOutro(float f) {
        float scale = MathUtils.clamp(1.0F - (1.0F - f) / 0.6F + 0.15F, 0.0F, 1.0F);
        Vector3 position = ((OrthographicCamera) stage.getViewport().getCamera()).position;
        Image top = hudImages[0];
        Image bottom = hudImages[1];
        top.setPosition(position.x - cameraWidth * 0.5F,
                position.y + cameraHeight * 0.5F + imageOffsetY * (1.0F - scale), Align.topLeft);
        bottom.setPosition(position.x + cameraWidth * 0.5F + imageOffsetX * (1.0F - scale),
                position.y + cameraHeight * 0.5F, Align.topRight);
        top.setColor(1.0F, 1.0F, 1.0F, MathUtils.clamp(7.0F * scale, 0.0F, 1.0F));
        bottom.setColor(top.getColor());
    }

    /**
     * Applies the zoom value t: the viewport grows from the base size toward the zoomed size by
     * pow2In(t), so t = 0.5 gives s = 0.25 and a 640 base width becomes 640 + 448 × 0.25 = 752.
     * The images are placed, then the camera centre moves from panFrom to panTo on the same curve.
     */
    private void updateCamera() {
        if (stage != null) {
            Viewport viewport = stage.getViewport();
            float t = outroAction.getValue();
            float s = Interpolation.pow2In.apply(t);
            viewport.setWorldWidth(baseViewportWidth + (cameraWidth - baseViewportWidth) * s);
            float baseHeight = this.baseViewportHeight;
            viewport.setWorldHeight(s * (cameraHeight - this.baseViewportHeight) + baseHeight);
            viewport.apply();
            applyOutro(t);
            Camera cam = viewport.getCamera();
            Interpolation interpolation = Interpolation.pow2In;
            cam.position.x = interpolation.apply(panFromX, panToX, t);
            cam.position.y = interpolation.apply(panFromY, panToY, t);
        }
    }

    /**
     * Either the global flag or bit 0x10000 of the profile's "sI" value; startSession adds barrels
     * only when true.
     */
    public boolean isBonusSpawnUnlocked() {
        return GameFlags.hasFlag(2097152L)
                || Flags.hasFlags(MapUtil.get(ProfileRev2.current.lV, "sI", 0L), 0x10000L);
    }

    public boolean usesProfileHud() {
        return true;
    }

    protected void beginLoading() {
        queueAssets(SandCatGame.getAssets());
    }

    /**
     * Decorates the world, splits it into chunks a third of the world wide, about 1067 units for
     * 3200, dismisses the overlay, starts the intro and the zoom-in, and records the start time
     * used by buildEventParams.
     */
    protected void startSession() {
        spawnProps(1);
        spawnProps(0);
        if (isBonusSpawnUnlocked()) {
            spawnProps(2);
        }
        spawnProps(4);
        world.buildChunks(mapInfo.worldWidth / 3.0F, mapInfo.worldWidth / 3.0F, mapInfo.worldWidth, mapInfo.worldHeight, true);
        SandCatGame.getInstance().clearScreen = false;
        hud.hideFireButton();
        AdOverlay overlay = AdOverlay.getInstance();
        overlay.dismiss();
        overlay.toFront();
        if (mobile) {
            SandCatGame.dispatch("adsHide", new Object[0]);
        }
        if (!skipIntro) {
            // Without skipIntro the intro task runs on the global Timer after 1.5 real seconds;
            // otherwise the update task runs on delayedTasks, whose 1.5 s follow speedScale.
            Timer.schedule(new RefreshTask2(this), 1.5F);
        } else {
            delayedTasks.schedule(new UpdateTask(this), 1.5F);
        }
        // true zooms in: the zoom value runs from 1, the wide view, to 0, the base view.
        startZoom(true);
        Cursor.texture = SessionAssets.crosshair;
        // tasks advances on real time, so the first tick comes after one real second.
        tasks.schedule(new SessionTickRunnable(this), 1.0F);
        sessionStartTime = System.currentTimeMillis();
    }

    protected void detachCamera() {
        cameraManager.setTarget((PlayerWalker) null);
    }

    /**
     * If finish has not run, stops the camera shake, map sounds and every active unit, makes units
     * invulnerable, and disposes the HUD and loot. Otherwise a set pendingLevel is reported as
     * event 10. Both paths then report the session as event 5, close an open menu, save the
     * profile and show the post-session flow.
     */
    public void endSession() {
        if (!ended) {
            CameraController cam = cameraManager;
            if (cam.isShaking()) {
                cam.stopShake();
            }
            gameMap.pauseSounds();
            for (Unit child : (Iterable<Unit>) Unit.getActiveUnits()) {
                if (child instanceof Sentry) {
                    ((Sentry) child).stopMoving();
                }
                child.setState((SteerAgent) null);
                child.flags.invulnerable = true;
            }
            disposeSession();
        } else if (pendingLevel != -1 && GameConfig.vibrationEnabled) {
            // Geometry.instance is one shared map, so it is cleared before filling and after
            // dispatch; buildEventParams reuses it.
            ObjectMap data = Geometry.instance;
            data.clear();
            data.put("level", Integer.valueOf(pendingLevel));
            SandCatGame.dispatch("evCall", Integer.valueOf(10), data);
            data.clear();
        }
        if (GameConfig.vibrationEnabled) {
            SandCatGame.dispatch("evCall", Integer.valueOf(5), buildEventParams());
        }
        SandCatGame.getInstance().clearScreen = true;
        MenuStage adService = MenuStage.isUninitialized() ? null : MenuStage.getInstance();
        if (adService != null && adService.isShowing()) {
            adService.close();
        }
        AdOverlay.getInstance().setOnIdle(null);
        saveProgress();
        PostSessionFlow.showPostSession();
    }

    protected boolean submitsScore() {
        return true;
    }

    /**
     * Called for every loaded asset. created is set before the progress check, so only the first
     * call that finds loading complete gets past it. At full progress the late assets are queued,
     * AssetLoadTask continues on the background executor, and this screen stops listening for
     * loads.
     */
    public void tryCreate() {
        if (!created && isLoadingComplete()) {
            created = true;
            cueTask.cancel();
            Gdx.app.log("MortalShowdown", "Attempting creation");
            AssetManager2 loader = SandCatGame.getAssets();
            AssetManager manager = loader.getManager();
            float loadProgress = manager.getProgress();
            Gdx.app.log("MortalShowdown", "Manager progress: " + loadProgress);
            if (loadProgress == 1.0F) {
                LoadState.set(1);
                assetStage = 0;
                CommonAssets.loadLateAssets(loader, manager);
                Geometry.executor.submit(new AssetLoadTask(this, loader, manager));
                loader.removeListener(this);
            }
        }
    }

    public boolean quit() {
        return end((String) null);
    }

    public boolean isCameraReady() {
        // This is false while outroAction.getActor() is non-null, the same test startZoom uses. During
        // that time render skips culling and camera manager updates.
        return cameraManager != null && outroAction.getActor() == null;
    }

    /**
     * Only while active: disposes the world stage and strips the HUD stage of every actor except
     * game-over screens. z stays on a slot after a removal, since the next actor slides into it,
     * and moves only past a kept one: for HUD, game-over, queue, the HUD goes, the game-over
     * screen is kept at 0 and the queue goes at 1.
     */
    public void teardown() {
        if (sessionActive) {
            this.stage.clear();
            this.stage.dispose();
            Stage hudStage = this.stage2;
            int count = stage2.getActors().size;
            int z = 0;
            for (int i = 0; i < count; ++i) {
                if (hudStage.getActors().get(z) instanceof GameOverScreen) {
                    ++z;
                } else {
                    hudStage.getActors().removeIndex(z);
                }
            }
            disposeMap();
            sessionActive = false;
        }
    }

    /**
     * Reloads the weapon tables, then applies profile bonuses: weapons marked in waveFlagsCopy
     * move 1.33 times as fast, "sI" bit 0x1 sets auto-fire for weapon 4, and bits 0x2 and 0x10
     * scale the fire delays of weapons 5 and 3 by 0.65 and 0.8, so a delay of 1.0 becomes 0.65 or
     * 0.8.
     */
    protected void applyUpgradeStats() {
        long charaVals = MapUtil.get(ProfileRev2.current.lV, "sI", 0L);
        WeaponRegistry.applyLoadout();
        LevelTable.loadTables();
        for (int i = 0; i < WeaponRegistry.weapons.length; ++i) {
            if (waveFlagsCopy[i]) {
                LevelTable.speeds[i] *= 1.33F;
            }
        }
        LevelTable.autoFire[4] = Flags.hasFlags(charaVals, 0x1L);
        if (Flags.hasFlags(charaVals, 0x2L)) {
            LevelTable.fireDelays[5] *= 0.65F;
        }
        if (Flags.hasFlags(charaVals, 0x10L)) {
            LevelTable.fireDelays[3] *= 0.8F;
        }
    }

    /**
     * Both images take the scale that makes the first as wide as the zoomed view: cameraWidth 1088
     * and a 544-wide image give 2. Origins at the top corners match the alignments applyOutro
     * uses, and cameraWidth must already be set.
     */
    protected void createHudImages() {
        Image[] images = new Image[2];
        hudImages = images;
        images[0] = new Image(SessionAssets.cloudsLeft);
        images[1] = new Image(SessionAssets.cloudsRight);
        float spriteSize = cameraWidth / images[0].getWidth();
        images[0].setScale(spriteSize);
        images[1].setScale(spriteSize);
        images[0].setOrigin(Align.topLeft);
        images[1].setOrigin(Align.topRight);
    }

    /**
     * Registers the new map as Pickup's renderer and EffectRenderer's host and links it back to
     * this screen before returning it.
     */
    protected EnvironmentEffects createGameMap() {
        EnvironmentEffects map = new GameStateTask(this, world, player);
        Pickup.setRenderer(map);
        EffectRenderer.getInstance().setHost(map);
        map.setMap(this);
        return map;
    }

    protected GameOverScreen createOverlay() {
        return new GameSceneActor(this, playerStats, this);
    }

    protected GameHud createHud() {
        return new GameHud(this);
    }

    /**
     * Runs once. Builds the debug shape renderer under the flag, the stage on a FitViewport whose
     * size becomes the base zoom size, and the cached map renderer at unit scale 2, so map must
     * already hold the loaded tiled map.
     */
    protected void createRenderer() {
        if (!rendererCreated) {
            if (GameFlags.hasFlag(8L)) {
                debugRenderer = new ShapeRenderer();
            }
            Viewport viewport = new FitViewport(worldWidth, worldHeight);
            this.baseViewportWidth = viewport.getWorldWidth();
            this.baseViewportHeight = viewport.getWorldHeight();
            stage = new GameStage(this, viewport, this.batch);
            // The overlay group is the stage's first actor.
            stage.addActor(this.uiGroup);
            mapRenderer = new OrthoCachedTiledMapRenderer(map, 2.0F);
            mapRenderer.setBlending(true);
            postRenderer = new SessionRenderer(this);
            rendererCreated = true;
        }
    }

    /**
     * Walks outward from the spawn centre: candidate i lies i × 64 units away in a random
     * direction, and the 3200 world gives floor(1600 / 64) = 25 candidates, the farthest 1536
     * away. Candidates inside the base view around the spawn, half size 320 by 180 for a 640 by
     * 360 view, are skipped, so candidate 0 at the centre is never placed.
     */
    protected void spawnLoot() {
        // Sprites are set up only while bit 2 of the "mS" flags is clear, the same test
        // collectAssets uses to queue loot_indicator.
        if (!Flags.hasFlags(ProfileFlags.get("mS"), 2L)) {
            LootMarker.initSprites();
        }
        if (entities == null) {
            entities = new Array();
        } else {
            entities.clear();
        }
        float width = mapInfo.worldWidth;
        float height = mapInfo.worldHeight;
        float vpWidth = this.baseViewportWidth * 0.5F;
        float vpHeight = 0.5F * this.baseViewportHeight;
        StallCounter lootRandom = new StallCounter(MathUtils.random(5, 7));
        int remaining = (int) Math.floor(width * 0.5F / 64.0F);
        float rotation = 0.0F;
        for (int i = 0; i < remaining; ++i) {
            float radians = 6.2831855F * MathUtils.random();
            float d = i * 64.0F;
            float x = spawnCenter.x + MathUtils.cos(radians) * d;
            float y = spawnCenter.y - MathUtils.sin(radians) * d;
            // only outside the starting view; the first one always, the rest by chance
            if (!(x < spawnCenter.x - vpWidth) && !(x > spawnCenter.x + vpWidth)
                    && !(y < spawnCenter.y - vpHeight) && !(y > spawnCenter.y + vpHeight) ? false
                    : entities.size == 0 ? true : lootRandom.tick(0.8F)) {
                // rotation grows by 0.2 to 0.25 per placed marker and is rounded: about 0.45 after
                // two markers gives 0, about 0.7 after three gives 1.
                rotation += MathUtils.random(0.2F, 0.25F);
                LootMarker bit = new LootMarker(this, MathUtils.round(rotation));
                // Adding 32 centres the marker in its 64-unit step.
                bit.setPosition(x + 32.0F, y + 32.0F, Align.center);
                world.addActor(bit);
                entities.add(bit);
                lootRandom.interval = MathUtils.random(4, 7);
            }
        }
    }

    /**
     * Map centre shifted 2 to 16 units on each axis in a random direction; the 3200 world gives
     * 1600 plus or minus 2 to 16.
     */
    protected Vector2 pickSpawnCenter() {
        int rollX = MathUtils.random(2, 16);
        float offsetX = (MathUtils.randomBoolean() ? -1 : 1) * rollX;
        int rollY = MathUtils.random(2, 16);
        float offsetY = (!MathUtils.randomBoolean() ? 1 : -1) * rollY;
        return new Vector2(offsetX + mapInfo.worldWidth * 0.5F, offsetY + mapInfo.worldHeight * 0.5F);
    }

    protected void onCreate() {
    }

    /**
     * Returns no stage; createRenderer builds it instead.
     */
    @Override
    protected Stage createStage() {
        return null;
    }

    public void disposeMap() {
        this.map.dispose();
    }

    /**
     * Fades all music out, disposes the HUD and, with autoLoot, frees each loot marker's particles
     * before returning it to its pool.
     */
    protected void disposeSession() {
        SandCatGame.lifecycle.fadeAllMusic(false, 0.05F);
        hud.dispose();
        if (autoLoot) {
            for (LootMarker item : (Iterable<LootMarker>) entities) {
                item.freeParticles();
                Pools.free(item);
            }
            LootMarker.disposeSprites();
        }
    }

    /**
     * Obtained from a pool, so a reused instance may come back; addEffect places it and adds it to
     * the world.
     */
    public Pickup spawnAmmoPickup(float x, float y) {
        Pickup effect = (Pickup) Pools.obtain(AmmoRandomPickup.class);
        addEffect(effect, x, y);
        return effect;
    }

    protected ZombieWaveSpawner createSpawner(Group ui) {
        return new SessionGroupView(this, ui);
    }

    /**
     * Turns effects back on from their default, prints stack traces instead of throwing until
     * dispose restores THROW_EXCEPTION, then starts loading.
     */
    @Override
    public void show() {
        super.show();
        GameConfig.effectsEnabled = GameConfig.effectsDefault;
        SandCatGame.exceptionPolicy = ExceptionPolicy.PRINT_STACK_TRACE;
        beginLoading();
    }

    @Override
    public void render(float deltaTime) {
        int boundsIndex = 0;
        if (sessionActive) {
            // Slow frames add up toward isLagging.
            trackLag(deltaTime);
            drawCount = 0;
            // Desktop debug aid: SPACE logs each loot marker's position and cost and the player's
            // position.
            if (Gdx.app.getType() == ApplicationType.Desktop && Gdx.input.isKeyJustPressed(Keys.SPACE)) {
                for (LootMarker item : (Iterable<LootMarker>) entities) {
                    Gdx.app.debug("MortalShowdown", item.getX() + ", " + item.getY() + ", " + item.lootTable.cost);
                }
                Gdx.app.debug("MortalShowdown", "Player Position: " + player.getX() + ", " + player.getY());
            }
            if (player != null) {
                // The int casts count a timer as active only while at least 1 second is left, so
                // at 0.7 the aura is already off while the timer still counts.
                float ag = cooldowns[0];
                float agT = cooldowns[1];
                player.setAura((int) ag != 0);
                playerStats.boostActive = (int) agT != 0;
                // Counts down and clamps at 0; a timer at 0 is left alone.
                if (ag > 0.0F && (cooldowns[0] -= deltaTime) < 0.0F) {
                    cooldowns[0] = 0.0F;
                }
                if (agT > 0.0F && (cooldowns[1] -= deltaTime) < 0.0F) {
                    cooldowns[1] = 0.0F;
                }
            }
            // World updates use the scaled delta; the obstacle map, tasks and intro use the real
            // one.
            float scale = getSpeedScale();
            float scaledDelta = deltaTime * scale;
            mapLayer.update(deltaTime);
            tasks.update(deltaTime);
            delayedTasks.update(scaledDelta);
            hitStreak.update(scaledDelta);
            // Culling and the camera manager wait while the zoom action is attached.
            if (isCameraReady()) {
                cullGroup(world);
            }
            introAction.act(deltaTime);
            if (aimController != null) {
                aimController.update();
            }
            // With scale 0 the world is frozen: camera, stage actors, effects, projectiles,
            // spawner and map skip the frame, while drawing still happens.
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
                stage.act(scaledDelta);
                updateEntities();
                caltropEffects.update(scaledDelta);
                grenadeEffects.update(scaledDelta);
                projectileManager.updateAll();
                if (spawner != null) {
                    spawner.update(scaledDelta);
                }
                if (gameMap != null) {
                    gameMap.update(scaledDelta);
                }
            }
            updateVignette(deltaTime);
            // When begin returns false and a map exists, the clear colour takes the map's blended
            // colour; it is set back to white at the end of the frame.
            if (!postRenderer.begin() && gameMap != null) {
                clearColor.set(gameMap.getBlendedColor());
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
                    stage.draw();
                    Gdx.app.log("MortalShowdownPerformance",
                            "SessionScreen.stage.renderMap() ms: " + (System.currentTimeMillis() - markStart));
                } else {
                    stage.draw();
                }
            } catch (Exception error) {
                String message = error.getMessage();
                if (lastError == null || message == null || !message.contentEquals(lastError)) {
                    Gdx.app.error("MortalShowdown", "Error during SessionScreen draw", error);
                    lastError = message;
                }
            }
            // Debug shapes use the stage camera so they line up with world coordinates.
            if (GameFlags.hasFlag(8L)) {
                debugRenderer.setProjectionMatrix(stage.getCamera().combined);
                debugRenderer.begin(ShapeType.Line);
                if (debugLines != null) {
                    debugRenderer.polyline(debugLines);
                }
                if (debugCircles != null) {
                    for (int i = 0; i < debugCircles.size; ++i) {
                        Circle circle = (Circle) debugCircles.get(i);
                        debugRenderer.circle(circle.x, circle.y, circle.radius);
                    }
                }
                if (debugRects != null) {
                    for (int i = 0; i < debugRects.size; ++i) {
                        Rectangle rect = (Rectangle) debugRects.get(i);
                        debugRenderer.rect(rect.x, rect.y, rect.width, rect.height);
                    }
                }
                if (debugBounds != null) {
                    // Each rectangle's width and height fields serve as the end point of its line.
                    for (; boundsIndex < debugBounds.size; ++boundsIndex) {
                        Rectangle rect = (Rectangle) debugBounds.get(boundsIndex);
                        debugRenderer.line(rect.x, rect.y, rect.width, rect.height);
                    }
                }
                debugRenderer.end();
            }
            // After all drawing the post renderer is ended and composed, then per-frame particle
            // counts are reset.
            postRenderer.end();
            postRenderer.render();
            clearColor.set(Color.WHITE);
            Particle.resetFrameCount();
        }
    }

    /**
     * Builds a steering actor and sends it at target. Types 0 to 2 use the default preset with a
     * Chaser and differ in tint and speed, 2.2, 2.5 and 2.75; type 3 uses the cat-walk animation
     * with range 375, a Hunter, a random head tint and speed 2.75.
     */
    public void spawnStrike(int energyType, PlayerWalker target) {
        SteerAgent bolt;
        PlayerWalker part;
        switch (energyType) {
            case 0:
            case 1:
            case 2:
                part = new WeaponAnimation(this, 0.0F, 0.0F, new MultiAnimationActor(new DefaultPreset()), 1);
                bolt = new Chaser();
                break;
            case 3: {
                MultiAnimationActor rifleWeapon = new MultiAnimationActor(SpriteSet.EMPTY);
                rifleWeapon.playAnimation(1, CatWalkAnimation.getInstance(), 0);
                part = new BoundedAnimation(this, 0.0F, 0.0F, rifleWeapon, 1);
                part.setShape(EffectRenderer.getInstance());
                part.range = 375.0F;
                part.turnSpeed = 0.0F;
                bolt = new Hunter();
                break;
            }
            default:
                bolt = null;
                part = null;
                break;
        }
        part.setTurnSpeed(1.0F);
        part.startMoving();
        SpriteSet partBulletInfo = part.getRenderer().getSkin();
        switch (energyType) {
            case 0:
                partBulletInfo.tintBody = Palette.stoneColors[0];
                part.setSpeed(2.2F);
                break;
            case 1:
                partBulletInfo.tintBody = Palette.stoneColors[1];
                part.setSpeed(2.5F);
                break;
            case 2:
                partBulletInfo.tintBody = Palette.stoneColors[2];
                part.setSpeed(2.75F);
                break;
            case 3:
                partBulletInfo.tintHead = ArrayPicker.pick(Palette.metalColors);
                part.setSpeed(2.75F);
                part.setName(String.valueOf(4));
                break;
            default:
                break;
        }
        part.setState(bolt);
        bolt.setTarget(target);
        // The camera manager's spawn layout is shared with the wave spawner; advance moves it to
        // its next point before it is read.
        SpawnPosition aPos = cameraManager.debugRenderer;
        aPos.advance();
        part.setPosition(aPos.getX(), aPos.getY());
        world.addActor(part);
    }

    /**
     * Shows the wave number in place of "$" in a picked line, updates the message queue, and plays
     * the wave music at the current music volume, ignoring any failure while doing so.
     */
    public void onWaveStarted(int roomCount, SpawnMode wave) {
        roomCountValue = roomCount;
        hud.getHintPanel().addText(ArrayPicker.pick(GameplayStrings.newWave).replace("$", String.valueOf(roomCount)),
                Color.RED, 2.0F, 4.5F, TextStyle.PULSATE);
        hud.getMessageQueue().show(roomCount);
        if (!mobile) {
            SandCatGame.dispatch("dResetAlAudio", new Object[0]);
        }
        try {
            if (musicOn) {
                SessionAssets.newWaveMusic.setVolume(SandCatGame.lifecycle.getMusicVolume());
                SandCatGame.lifecycle.playMusic(SessionAssets.newWaveMusic, true);
            }
        } catch (Exception ex) {
            // Ignored
        }
        SandCatGame.dispatch("dResetAlAudio", new Object[0]);
        // Each threshold is checked on its own, so a wave of 28 or more unlocks all three.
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
    public void onFire(Unit attacker) {
    }

    @Override
    public void onHealthChange(Unit damageable, int x, int y) {
    }

    @Override
    public void onPlace(Unit damageable, int damage, Pickup source) {
    }

    @Override
    public void onSelect(Unit damageable, Pickup source) {
    }

    @Override
    public void onHit(Unit damageable, DamageEvent factor) {
    }

    @Override
    public void onTurn(Unit damageable, Direction part) {
    }

    public void addEffect(Pickup effect, float x, float y) {
        effect.setPosition(x, y, 5);
        world.addActor(effect);
    }

    @Override
    public void onShootStart(Sentry actor) {
    }

    /**
     * Applies profile flags to a character: upgradeFlags bit 0x400 sets spawnOnHit, charaVals bits
     * swap sound slots, and settings bit 0x8000 picks mode 2 over 1. With hasNpcs, each of
     * upgradeFlags bits 0x1000, 0x2000 and 0x4000 registers weapon 1 again and sets level 9, 10 or
     * 11; they run in that order, so the highest set bit decides the level.
     */
    public void setupCharacter(Sentry actor, long upgradeFlags, long settings, int charaVals) {
        actor.setLimited(true);
        actor.map = getGameMap();
        actor.unitData.spawnOnHit = Flags.hasFlags(upgradeFlags, 0x400L);
        actor.setLevel(9);
        if (Flags.hasFlags(charaVals, 0x1L)) {
            actor.unitData.sounds[2] = WeaponAction.pulse;
            actor.unitData.sounds[3] = WeaponAction.plain;
        }
        if (Flags.hasFlags(charaVals, 0x2L)) {
            actor.unitData.soundIndex = 1;
            actor.unitData.sounds[5] = WeaponAction.silent;
            actor.unitData.sounds[6] = WeaponAction.shimmer;
        }
        if (hasNpcs) {
            if (Flags.hasFlags(upgradeFlags, 0x1000L)) {
                actor.registerAction(WeaponRegistry.weapons[1]);
                actor.setLevel(9);
            }
            if (Flags.hasFlags(upgradeFlags, 0x2000L)) {
                actor.registerAction(WeaponRegistry.weapons[1]);
                actor.setLevel(10);
            }
            if (Flags.hasFlags(upgradeFlags, 0x4000L)) {
                actor.registerAction(WeaponRegistry.weapons[1]);
                actor.setLevel(11);
            }
        }
        if (Flags.hasFlags(settings, 0x8000L)) {
            actor.unitData.mode = 2;
        } else {
            actor.unitData.mode = 1;
        }
        // Any exception while joining the tint cycle is swallowed, so setup continues.
        try {
            getGameMap().getTintCycle().sentries.add(actor);
        } catch (Exception ignored) {
        }
        // Walks four pairs of upgrade bit and item index, 0x80 to 0, 0x100 to 1, 0x200 to 2 and
        // 0x8000 to 3, and returns when the switch runs out. Each set bit schedules
        // ShowItemRunnable on delayedTasks after 4 to 30 scaled seconds, or at once under the
        // global flag.
        if (debugPlacement) {
            int i = -1;
            int end = 0;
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
                boolean forcePlacement = GameFlags.hasFlag(4L);
                if (place == -1) {
                    return;
                }
                if (Flags.hasFlags(upgradeFlags, place)) {
                    delayedTasks.schedule(new ShowItemRunnable(this, i, actor),
                            forcePlacement ? 0.0F : MathUtils.random(4.0F, 30.0F));
                }
                end++;
            }
        }
    }

    /**
     * Only the player's loot is counted and shown; the pickup sound plays for any collector.
     */
    public void onLootCollected(Sentry actor, Material type, int amount, LootMarker source) {
        if (actor == player) {
            playerStats.counts.getAndIncrement(type, 0, amount);
            hud.showLootText(source, type, amount);
        }
        if (soundOn) {
            SandCatGame.lifecycle.playSound(ArrayPicker.pick(SessionAssets.bagSounds), 0.225F);
        }
    }

    @Override
    public void onAttach(Sentry actor, Level upgrade) {
    }

    @Override
    public void onPlaceAt(Sentry actor, Level upgrade, int amount, int type, boolean continuous) {
    }

    @Override
    public void onFade(Sentry actor, boolean dead, float startAlpha) {
        if (actor == player && actor.getCurrentAction().active) {
        }
    }

    /**
     * Wires a turret to the map, play bounds, hitbox, progress bar and score panel. Its host is
     * the only unit when there is one, a random unit when there are several, and none is assigned
     * when units is empty.
     */
    protected void setupTurret(Particle bit) {
        bit.painter = gameMap;
        bit.setLastHit(playBounds);
        bit.hitBox = playerHitbox;
        ((Unit) bit).listeners.add(hud.getProgressBar());
        ((Unit) bit).listeners.add(hud.getMessagePanel());
        bit.flags.showsDamageFlash = true;
        bit.flags.blinkInvulnerable = false;
        if (units.size == 1) {
            bit.assignHost((Unit) units.get(0));
        } else if (units.size > 1) {
            bit.assignHost((Unit) units.random());
        }
    }

    /**
     * Only PHANTOM waves show a notice; every wave is passed to the map's state tint.
     */
    public void onSpecialWave(SpawnMode wave) {
        FloatingTextGroup noti = hud.getHintPanel();
        switch (wave) {
            case PHANTOM:
                if (noti != null) {
                    noti.addText(ArrayPicker.pick(GameplayStrings.specialWaveNotifPhantom), Color.CYAN);
                }
                break;
            default:
                break;
        }
        if (gameMap != null) {
            gameMap.applyStateTint(wave);
        }
    }

    public void onLevelReached(ComboMeter board, Integer level) {
        applyUpgradeCue(level.intValue());
    }

    /**
     * npcs includes the player, added through addNpc in create, but not survivors from
     * spawnSurvivor.
     */
    public void giveUpgradeToNpcs(Level upgrade) {
        for (Sentry npc : (Iterable<Sentry>) npcs) {
            npc.registerAction(upgrade);
        }
    }

    /**
     * Shows a loading message unless assets are loaded or loading is skipped, registers for load
     * callbacks, queues every path from collectAssets, and starts the 3-second repeating task that
     * tryCreate cancels.
     */
    public void queueAssets(AssetManager2 man) {
        if (!assetsLoaded && !skipLoading) {
            AdOverlay.getInstance().showMessage(ArrayPicker.pick(UiStrings.loading));
        }
        LoadState.set(2);
        man.addListener(this);
        for (String filePath : (Iterable<String>) collectAssets()) {
            man.queue(filePath);
        }
        assetsRequested = true;
        cueTask = new AutosaveTask(this);
        Timer.schedule(cueTask, 0.0F, 3.0F);
        mainScreen.refreshCache();
        Gdx.app.postRunnable(new SaveCloudsRunnable(this));
        assetsQueued = true;
    }

    @Override
    public void onCountChanged(Object board, Object level) {
        onLevelReached((ComboMeter) board, (Integer) level);
    }

    /**
     * Each load retries tryCreate; the extra log is behind a global flag.
     */
    @Override
    public void onResourceLoaded(String fileName, String category, AssetManager2 man) {
        tryCreate();
        if (GameFlags.hasFlag(32L)) {
            AssetManager manager = man.getManager();
            Gdx.app.log("MortalShowdown", "Loaded asset " + fileName + ", remaining assets: " + manager.getQueuedAssets());
        }
    }

    /**
     * Spends charge from the profile's "lTD" entry for the current item; amount 0 only refreshes
     * the display. At 0 or below the entry is removed, the info panel switches to slot 1 and the
     * item leaves the player's actions. Items without an entry are ignored.
     */
    public void consumeItemCharge(short amount) {
        ProfileRev2 profile = ProfileRev2.current;
        Level item = player.getCurrentAction();
        String name = "lTD" + item.type;
        Short value = (Short) profile.sV.get(name);
        if (value != null) {
            short charge = value;
            if (amount != 0) {
                charge -= amount;
                profile.sV.put(name, charge);
            }
            healthFraction = charge * 0.01F;
            WeaponSwitcher healthComp = hud.getInfoPanel();
            healthComp.setAmmoProgress(healthFraction);
            if (charge <= 0) {
                profile.sV.remove(name);
                healthComp.switchWeapon(1, true);
                player.getAvailableActions().removeValue(item, true);
            }
        }
    }

    @Override
    public boolean canClose(MenuStage adv) {
        return true;
    }

    /**
     * Returns true only for the first call; later calls do nothing and return false.
     */
    public boolean end(String outroAnim) {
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

    /**
     * Works on a copy of the active units so the loop does not walk the live list while turrets
     * are killed. The progress bar is disabled during the kills and then given back its earlier
     * state.
     */
    public final void resetTurrets() {
        Unit[] objects = (Unit[]) Unit.getActiveUnits().toArray(Unit.class);
        int length = objects.length;
        ComboMeter board = hud.getProgressBar();
        boolean enabled = board.isEnabled();
        board.setEnabled(false);
        for (int i = 0; i < length; i++) {
            Unit target = objects[i];
            if (target instanceof Particle) {
                target.setHealth(0, false);
            }
        }
        board.setEnabled(enabled);
        if (spawner != null) {
            spawner.endRound();
        }
    }

    public void spawnSurvivor() {
        String[] names = PlayerNames.playerNames;
        // A fresh copy without the previous name, so no name follows itself; as lastNpcIndex
        // starts at 0, the first survivor never gets the first name.
        nameCandidates = Array.with(names);
        nameCandidates.removeIndex(lastNpcIndex);
        if (npcFactory == null) {
            npcFactory = new SessionPool();
        }
        npcFactory.health = 100;
        Sentry npc = npcFactory.createPlayer();
        String pickedName = (String) nameCandidates.random();
        // The picked name's position in the full list, found by equality, is kept for the next
        // pick.
        lastNpcIndex = Array.with(names).indexOf(pickedName, false);
        npc.setName(pickedName);
        npc.setListener(projectileManager);
        npc.unitData.active = true;
        npc.flags.showsDamageFlash = true;
        npc.flags.blinkInvulnerable = false;
        if (GameFlags.hasFlag(1L)) {
            npc.flags.invulnerable = true;
        }
        // Without a spawner or spawn source the survivor keeps the factory's position.
        if (spawner != null) {
            SpawnPosition pos = spawner.getSpawnSource();
            if (pos != null) {
                pos.advance();
                npc.setPosition(pos.getX(), pos.getY());
            }
        }
        registerCharacter(npc);
        npc.startMoving();
        hud.getHintPanel().addDefaultText(ArrayPicker.pick(GameplayStrings.npcSurvivorJoined).replace("$", npc.getName()));
        if (npcListener == null) {
            npcListener = new NpcDeathListener(this);
        }
    }

    protected void clearOverlays() {
        if (gameMap != null) {
            gameMap.getFrontActor().toFront();
        }
        uiGroup.toFront();
    }

    /**
     * Starts the next wave, then with sound on loops the siren at 0.9; DelayedCloseTask is given
     * the siren and scheduled after the seconds in the "siren" asset entry's params, which must
     * parse as a float.
     */
    protected void startAlarm() {
        startSpawner();
        if (soundOn) {
            SoundHandle siren = new SoundHandle(SessionAssets.sirenSound);
            SandCatGame.lifecycle.loopSound(siren, 0.9F);
            siren.soundId = SandCatGame.lifecycle.playSound(siren.sound, 0.9F);
            Timer.schedule(sirenTask = new DelayedCloseTask(this, siren),
                    Float.parseFloat(SandCatGame.getAssets().getEntry("siren").params));
        }
    }

    protected void startMusic() {
        if (musicOn && randomVariant != -1) {
            bgmMusic = SessionAssets.bgmMusic;
            bgmMusic.setLooping(true);
            bgmMusic.setVolume(0.25F);
            SandCatGame.lifecycle.queueMusic(bgmMusic, true);
            SandCatGame.dispatch("dResetAlAudio", new Object[0]);
            SandCatGame.lifecycle.playMusic(bgmMusic, false);
        }
    }

    /**
     * Draws the map once per map-sized copy the camera's rectangle touches, shifting the camera
     * back by whole map sizes. With a 3200-unit map and a view from x 3000 to 3640, xi is 0 and xe
     * is 2, so copies 0 and 1 are drawn, the second with the camera at x minus 3200.
     */
    protected void renderMap() {
        Camera cam = stage.getCamera();
        float halfWidth = cam.viewportWidth * 0.5F;
        float camLeft = cam.position.x - halfWidth;
        float camRight = cam.position.x + halfWidth;
        float halfHeight = cam.viewportHeight * 0.5F;
        float camBottom = cam.position.y - halfHeight;
        float camTop = cam.position.y + halfHeight;
        OrthoCachedTiledMapRenderer renderer = this.mapRenderer;
        boolean flash;
        if (gameMap != null) {
            flash = gameMap.isBlackedOut(0);
        } else {
            flash = false;
        }
        this.sendTexSize = flash;
        // While blacked out the screen is cleared to white and only the overlayIndices layers are
        // drawn.
        if (flash) {
            Gdx.gl.glClearColor(1.0F, 1.0F, 1.0F, 1.0F);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        }
        cameraPos.set(cam.position);
        int xi = (int) Math.floor(Math.abs(camLeft / mapInfo.mapPixelWidth));
        int xe = (int) Math.floor(Math.abs(camRight / mapInfo.mapPixelWidth)) + 1;
        int yi = (int) Math.floor(Math.abs(camBottom / mapInfo.mapPixelHeight));
        int ye = (int) Math.floor(Math.abs(camTop / mapInfo.mapPixelHeight)) + 1;
        // the map is drawn once per repeated tile that the camera overlaps
        for (int x = xi; x < xe; ++x) {
            for (int y = yi; y < ye; ++y) {
                cam.position.x = cameraPos.x - mapInfo.mapPixelWidth * x;
                cam.position.y = cameraPos.y - mapInfo.mapPixelHeight * y;
                cam.update();
                renderer.setView((OrthographicCamera) cam);
                if (flash) {
                    renderer.render(overlayIndices);
                } else {
                    renderer.render();
                }
            }
        }
        // The stage draws with this same camera afterwards, so its real position is restored.
        cam.position.set(cameraPos);
    }

    protected void startSpawner() {
        if (spawner != null) {
            spawner.startNextWave();
        }
    }

    /**
     * Starts the alarm and the first wave, posts LoadTask to the next frame and routes input to
     * the HUD stage.
     */
    protected void activate() {
        startAlarm();
        Gdx.app.postRunnable(new LoadTask(this));
        Gdx.input.setCatchBackKey(true);
        SandCatGame.inputMultiplexer.addProcessor(stage2);
    }

    /**
     * Index loop over the live list of active units, telling each to notify its listener.
     */
    protected void updateEntities() {
        Array all = Unit.getActiveUnits();
        for (int e = 0; e < all.size; ++e) {
            ((Unit) all.get(e)).notifyListener();
        }
    }

    /**
     * Adds 1 to "sP" and the session distance to "dM", updates "mS", keeps only positive timers,
     * and writes kill counts only when they differ from the values createPlayer read, then saves.
     */
    protected void saveProgress() {
        ProfileRev2 profile = ProfileRev2.current;
        MapUtil.add(profile.sV, "sP", (short) 1);
        ProfileRev2.putLongBits(true, "mS", 0x8L, autoLoot ? 0x2L : 0L);
        MapUtil.add(profile.fV, "dM", progress.distance);
        KillStats stats = progress;
        for (int i = 0; i < 2; ++i) {
            if (cooldowns[i] > 0.0F) {
                profile.pD.extras.put(i, cooldowns[i]);
            } else {
                profile.pD.extras.remove(Integer.valueOf(i));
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

    /**
     * Runs the localization load on the first session only.
     */
    protected void loadTexts() {
        if (firstSession) {
            Localization.load("session");
            Localization.injectStrings(GameplayStrings.class);
            firstSession = false;
        }
    }

    public Array getPreloadAssets() {
        return preloadAssets;
    }

    public CameraController getCameraManager() {
        return cameraManager;
    }

    public ShaderProgram getShader() {
        return shader;
    }

    public EnvironmentEffects getGameMap() {
        return gameMap;
    }

    public BlastSpawner getController() {
        return blastSpawner;
    }

    public ProjectileManager getProjectileManager() {
        return projectileManager;
    }

    public GameHud getHud() {
        return hud;
    }

    public AimController getAimController() {
        return aimController;
    }

    public Sentry getPlayer() {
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

    public ObstacleMap getMapLayer() {
        return mapLayer;
    }

    protected PauseMenu getPauseMenu() {
        return pauseMenu;
    }

    /**
     * Falls back to the last wave number seen when no spawner exists.
     */
    protected int getCurrentWave() {
        return spawner == null ? roomCountValue : spawner.getWaveNumber();
    }

    public ZombieWaveSpawner getSpawner() {
        return spawner;
    }

    /**
     * Fills the shared Geometry.instance map, so the result holds only until its next user clears
     * it. quantity is the kills made in this session.
     */
    public ObjectMap buildEventParams() {
        ObjectMap params = Geometry.instance;
        params.clear();
        // The elapsed time is formatted as a UTC time of day in the default locale's time style,
        // so 75 000 ms reads as one minute fifteen past midnight, and 24 hours or more wrap
        // around.
        params.put("end_date", formatElapsed(System.currentTimeMillis() - sessionStartTime));
        params.put("number_of_rooms", Integer.valueOf(roomCountValue));
        params.put("score", Long.valueOf(playerStats.score));
        params.put("quantity", Integer.valueOf(progress.kills - progress.startKills));
        params.put("number_of_rooms", Integer.valueOf(roomCountValue));
        return params;
    }

    private static String formatElapsed(long millis) {
        DateFormat format = SimpleDateFormat.getTimeInstance();
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    public ChunkedActorGroup getWorld() {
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

    /**
     * Adds one scrap part with chance 0.33.
     */
    public void rollScrapReward() {
        if (MathUtils.randomBoolean(0.33F)) {
            playerStats.counts.getAndIncrement(Material.SCRAP_PARTS, 0, 1);
        }
    }

    /**
     * True once 2.5 s of slow frames have added up, for example 50 frames of 0.05 s; trackLag only
     * ever adds to the total.
     */
    public boolean isLagging() {
        return this.elapsedTime >= 2.5F;
    }

    public boolean isAutoLoot() {
        return this.autoLoot;
    }

    /**
     * Rebuilds the shared preload list from the current settings: sound assets only with sound on,
     * music assets only with music volume above 0, rain assets only with weather enabled, a map
     * asset only for map indices other than 0, and the loot indicator only under the same test
     * spawnLoot uses.
     */
    protected Array collectAssets() {
        long charaData = ProfileFlags.get("mS");
        if (GameFlags.hasFlag(33554432L)) {
            long maskedData = charaData & ~GameFlags.bitHighPrice;
        }
        Array assets = preloadAssets;
        assets.clear();
        assets.addAll(new String[]{"font" + CommonAssets.frameSuffixes[1], "font" + CommonAssets.frameSuffixes[2],
                "session_clouds", "session", "part_smoke0", "part_smoke1", "part_glow", "texture_map1"});
        if (soundOn) {
            assets.addAll(new String[]{"beacon_succeed", "beacon_fail", "beacon_dismiss", "beacon_alert"});
            assets.addAll(new String[]{"bag1", "bag2", "bag0", "explosion", "fire0a", "fire0b",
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
            if (weatherState.enabled) {
                assets.addAll(new String[]{"rain", "thunder0", "thunder1"});
            }
        }
        if (SandCatGame.lifecycle.getMusicVolume() > 0) {
            assets.addAll(new String[]{"gameover_song", "first_wave", "new_wave"});
            if (randomVariant != -1) {
                assets.add((Object) ("bgm" + randomVariant));
            }
        }
        if (mapInfo.mapIndex != 0) {
            assets.add((Object) ("map" + mapInfo.mapIndex));
        }
        assets.add((Object) "part_footstep");
        if (mobile) {
            assets.add((Object) "session_mobile");
        }
        if (weatherState.enabled) {
            assets.add((Object) "rain_drops");
        }
        if (autoLoot && !Flags.hasFlags(ProfileFlags.get("mS"), 0x2L)) {
            assets.add((Object) "loot_indicator");
        }
        return assets;
    }

    public Pickup spawnAmmoAllPickup(float x, float y) {
        Pickup effect = (Pickup) Pools.obtain(AmmoAllPickup.class);
        addEffect(effect, x, y);
        return effect;
    }

    protected void tickPlayer(float delta) {
        player.updateEffects(delta);
    }

    /**
     * The amount is converted through GoalRules.getGoalXP before it reaches the score panel.
     */
    protected void showMoneyGain(int amount, int unused) {
        int reward = GoalRules.getGoalXP(amount);
        ScorePopup moneyLabel = hud.getMessagePanel();
        moneyLabel.addScore(reward);
        float targetX = moneyLabel.getX();
        float targetY = moneyLabel.getY();
        ActorEffects.addEffect(moneyLabel, new OffsetListener(this, moneyLabel, targetX, targetY), 30.0F);
    }

    /**
     * The culling rectangle is sized once, the viewport plus 120 units or 60 per side, on the
     * first call; later calls only centre it on the camera and pass it to the obstacle map.
     */
    public void cullGroup(Group parent) {
        Rectangle bounds = parent.getCullingArea();
        Camera cam = stage.getCamera();
        if (bounds == null) {
            parent.setCullingArea(new Rectangle());
            bounds = parent.getCullingArea();
            bounds.width = cam.viewportWidth + 120.0F;
            bounds.height = cam.viewportHeight + 120.0F;
        }
        bounds.setCenter(cam.position.x, cam.position.y);
        mapLayer.setBounds(bounds, this.mapInfo);
    }

    /**
     * Only characters still in units are handled, so a second death report for the same one does
     * nothing. The player's death hides the HUD and frees the camera; NotifyRunnable is posted to
     * the next frame.
     */
    @Override
    public void onDeath(Unit attacker) {
        if (attacker instanceof Sentry) {
            Sentry victim = (Sentry) attacker;
            if (units.contains(victim, true)) {
                if (attacker == player) {
                    hud.setVisibleAnimated(false);
                    detachCamera();
                }
                if (npcs.contains((Sentry) attacker, true)) {
                    npcs.removeValue((Sentry) attacker, true);
                }
                units.removeValue(victim, true);
                Gdx.app.postRunnable(new NotifyRunnable(this, victim));
            }
        }
    }

    @Override
    public void onDamage(Unit damageable, DamageEvent factor) {
    }

    @Override
    public void onShootEnd(Sentry actor) {
    }

    /**
     * Each NPC's count for the weapon is changed by that weapon type's clip size.
     */
    public void applyUpgradeToNpcs(Level upgrade) {
        for (Sentry npc : (Iterable<Sentry>) npcs) {
            npc.changeActionCount(upgrade, LevelTable.clipSizes[upgrade.type], true);
        }
    }

    /**
     * Does nothing until queueAssets has run.
     */
    public void unloadAssets(AssetManager2 man) {
        if (assetsQueued) {
            for (String filePath : (Iterable<String>) preloadAssets) {
                man.unload(filePath);
            }
            preloadAssets.clear();
        }
    }

    /**
     * Zoom out, out false, runs the value 0 to 1 and moves the target centre so the wide view
     * stays inside the map: with the camera at x 300 and cameraWidth 1088 the left edge would be
     * 300 - 544 = -244, so panToX becomes 544 and the edge lands on 0. Zoom in, out true, runs 1
     * to 0 and keeps the centre.
     */
    protected void startZoom(boolean out) {
        if (stage != null) {
            Camera cam = stage.getViewport().getCamera();
            float x = cam.position.x - cameraWidth * 0.5F;
            float y = cam.position.y - cameraHeight * 0.5F;
            panFromX = panToX = cam.position.x;
            panFromY = panToY = cam.position.y;
            float mapWidth = mapInfo.worldWidth;
            float mapHeight = mapInfo.worldHeight;
            if (!out) {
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
            this.outroAction.setStart(out ? 1.0F : 0.0F);
            this.outroAction.setEnd(!out ? 1.0F : 0.0F);
            this.outroAction.restart();
            // The action is attached only when outroAction.getActor() is null, so a second call restarts
            // values without adding it twice.
            if (outroAction.getActor() == null) {
                stage.addAction(this.outroAction);
            }
        }
    }

    @Override
    public boolean canAccept(MenuStage adv) {
        return true;
    }

    public Pickup spawnMedkit(float x, float y) {
        Pickup effect = (Pickup) Pools.obtain(MedkitPickup.class);
        addEffect(effect, x, y);
        return effect;
    }

    /**
     * ZoomAction goes on tasks, which advance on real time, so the delay counts real seconds while
     * the world runs at 0.2.
     */
    public void slowMotion(float delay) {
        speedScale = 0.2F;
        tasks.schedule(new ZoomAction(this), delay);
    }

    /**
     * Only tracks 1, 2 and 4 have cases; other values add nothing.
     */
    protected void spawnProps(int track) {
        switch (track) {
            case 1:
                MapDecorator.addDetailLayers(SessionAssets.sessionConfig, world, projectileManager,
                        useMapLighting ? mapLayer : null, mapInfo.worldWidth, mapInfo.worldHeight, mapInfo.mapIndex);
                break;
            case 2:
                MapDecorator.addBarrels(world, mapInfo.worldWidth, mapInfo.worldHeight);
                break;
            case 4:
                MapDecorator.addMarkers(world, mapInfo.worldWidth, mapInfo.worldHeight);
                break;
            default:
                break;
        }
    }

    /**
     * Registers the character as a unit and counts it in npcs, which onCharacterDied watches for
     * the game over.
     */
    public void addNpc(Sentry npc) {
        registerCharacter(npc);
        npcs.add(npc);
        ++npcCount;
    }

    @Override
    public void onClosed(MenuStage adv) {
        if (aimController != null) {
            aimController.getGestureListener().pollKeys();
        }
    }

    /**
     * Runs once: cuts input, locks the HUD, marks the session ended, awards scrap for the score,
     * stops the music and posts the screen change to the next frame.
     */
    protected void finish(String rMode) {
        if (!ended) {
            Geometry.instance.clear();
            Array multiplexer = SandCatGame.inputMultiplexer.getProcessors();
            // Each processor gets a touch-up first, so no control stays pressed once input is cut
            // off.
            for (int i = 0; i < multiplexer.size; ++i) {
                ((InputProcessor) multiplexer.get(i)).touchUp(0, 0, 0, 0);
            }
            SandCatGame.inputMultiplexer.clear();
            if (hud != null) {
                hud.setTouchable(Touchable.disabled);
            }
            ended = true;
            // One roll per full 5000 points, each a 0.45 chance of a scrap part, and only above
            // 5000: 12 300 points give 2 rolls, exactly 5000 gives none.
            if (playerStats.score > 5000L) {
                int gift = (int) (playerStats.score / 5000L);
                for (int i = 0; i < gift; ++i) {
                    if (MathUtils.randomBoolean(0.45F)) {
                        playerStats.counts.getAndIncrement(Material.SCRAP_PARTS, 0, 1);
                    }
                }
            }
            if (musicOn && bgmMusic.isPlaying()) {
                bgmMusic.stop();
            }
            Gdx.app.postRunnable(new SetScreenRunnable(this, rMode, true));
        }
    }

    /**
     * Hiding the screen disposes it.
     */
    @Override
    public void hide() {
        super.hide();
        dispose();
    }

    /**
     * Frames of 0.04 s or more, under 25 per second, add to elapsedTime, and each such frame logs
     * the new total.
     */
    protected void trackLag(float delta) {
        if (delta >= 0.04F) {
            this.elapsedTime += delta;
            Gdx.app.log("MortalShowdown", "" + this.elapsedTime);
        }
    }

    /**
     * Listens on both listener lists, adds to units and puts the character in the world.
     */
    public void registerCharacter(Sentry npc) {
        npc.listeners2.add(this);
        ((Unit) npc).listeners.add(this);
        units.add(npc);
        world.addActor(npc);
    }

    /**
     * Always cancels the timers, stops listening for assets and resets the particle, phantom and
     * loot counters. Pools, effects, renderers, music and map are released only if create
     * completed, and sessionReady is then cleared so a second call skips them.
     */
    @Override
    public void dispose() {
        super.dispose();
        if (sirenTask != null) {
            sirenTask.cancel();
        }
        if (cueTask != null) {
            cueTask.cancel();
        }
        SandCatGame.getAssets().removeListener(this);
        if (sessionReady) {
            for (ParticleEffect part : SessionAssets.sessionEffects) {
                part.getEmitters().clear();
            }
            GameConfig.effectsEnabled = false;
            ObstaclePool pool = ObstaclePool.getInstance();
            for (int i = 0; i < mapLayer.obstacles.size; ++i) {
                pool.free(mapLayer.obstacles.get(i));
            }
            SandCatGame.exceptionPolicy = ExceptionPolicy.THROW_EXCEPTION;
            Pools.get(LineProjectile.class).clear();
            Pools.get(HitEntry.class).clear();
            Pools.get(HitEntry.class).clear();
            Pools.get(ReflectBullet.class).clear();
            Pools.get(PolygonProjectile.class).clear();
            Pools.get(Projectile.class).clear();
            Pools.get(AmmoRandomPickup.class).clear();
            Pools.get(AmmoAllPickup.class).clear();
            Pools.get(MedkitPickup.class).clear();
            Pools.get(Effect.class).clear();
            Pools.get(StarterOutfit.class).clear();
            AngelStatue.instances.clear();
            if (!PhantomPool.isUninitialized()) {
                PhantomPool.getInstance().clear();
            }
            if (!ShardPool.isUninitialized()) {
                ShardPool.getInstance().clear();
            }
            Glow.clearInstance();
            CableAnimation.reset();
            ResettableAnimation.reset();
            postRenderer.dispose();
            mapRenderer.dispose();
            // Failures while stopping the music are ignored.
            try {
                bgmMusic.stop();
                SandCatGame.lifecycle.stopMusic(bgmMusic);
            } catch (Exception ex) {
            }
            if (gameMap != null) {
                gameMap.dispose();
                gameMap = null;
            }
            ParticlePool.getInstance().clear();
            if (mainScreen != null) {
                mainScreen.releaseResources();
                mainScreen = null;
            }
            WeaponAction.updateAll();
            sessionReady = false;
        }
        Particle.resetHitCount();
        PhantomParticle.resetPhantomCount();
        LootMarker.resetLootCount();
        System.gc();
    }

    /**
     * Fades a low-health action in over 0.25 s once health is under 25, and out when it recovers
     * or performance counters are on. While it is above 0 the vignette is its value times the
     * clamped term times the HUD alpha; health 10 gives (10 - 25) / 25 = 0 in integer division, so
     * the term is min(1, 0.8) = 0.8. Blur is 0.2 plus 0.55 times the tint level, 0.75 at level 1.
     */
    protected void updateVignette(float tpf) {
        SessionRenderer shake = this.postRenderer;
        TintCycle terrain = gameMap.getTintCycle();
        int health = player.getHealth();
        FloatAction sd = this.lowHealthAction;
        if (!SandCatGame.performanceCounters && health < 25) {
            if (this.lowHealthAction == null) {
                sd = new FloatAction(0.0F, 1.0F);
                this.lowHealthAction = sd;
                sd.setDuration(0.25F);
                sd.setInterpolation(Interpolation.linear);
            }
            // Only a change of direction restarts the action, so it is not restarted every frame.
            if (sd.isReverse()) {
                sd.setReverse(false);
                sd.restart();
            }
        } else if (sd != null && !sd.isReverse()) {
            sd.setReverse(true);
            sd.restart();
        }
        float sp;
        if (sd == null) {
            sp = 0.0F;
        } else {
            sp = sd.getValue();
        }
        if (sp > 0.0F) {
            float pulse = MathUtils.sin(SandCatGame.getElapsedTime() * 2.5F);
            health -= 25;
            shake.setVignetteAmount(sp * (Math.min(1.0F - health / 25 * (Math.abs(pulse) * 0.1F + 0.9F), 0.8F)
                    * hud.getColor().a));
        }
        if (sd != null) {
            sd.act(tpf);
        }
        shake.setBlurAmount((terrain == null ? 0.0F : terrain.getLevel()) * 0.55F + 0.2F);
    }

    void setPendingLevel(int level) {
        this.pendingLevel = level;
    }

    /**
     * The player's death clears the camera offset. When no NPC is left, GameOverTask runs after 1
     * s; otherwise turrets hosted by the dead character are given a random remaining unit and set
     * moving.
     */
    protected void onCharacterDied(Sentry other) {
        if (other == player) {
            cameraManager.onOffset(0.0F, 0.0F);
        }
        if (npcs.size == 0) {
            Timer.schedule(new GameOverTask(this), 1.0F);
        } else {
            for (Particle turret : (Iterable<Particle>) Particle.getActiveParticles()) {
                if (turret.getHost() == other) {
                    turret.assignHost((Unit) units.random());
                    turret.startMoving();
                }
            }
        }
    }

    /**
     * Checks only the next line of sessionConfig, matching by equal level, so each call applies at
     * most one line. The index moves on before the switch, so a line whose tier check fails is
     * passed over and returns false without a hint or sound. An applied line shows its name in its
     * type's colour and returns true.
     */
    public boolean applyUpgradeCue(int level) {
        boolean consumed = false;
        UpgradeLine[] waves = sessionConfig.getUpgrades();
        if (upgradeIndex < waves.length - 1) {
            UpgradeLine cueFrame = waves[upgradeIndex + 1];
            if (level == cueFrame.level) {
                upgradeIndex++;
                switch (cueFrame.weaponId) {
                    case 0:
                        LevelTable.autoFire[2] = true;
                        break;
                    case 1:
                        giveUpgradeToNpcs(WeaponRegistry.weapons[3]);
                        applyUpgradeToNpcs(WeaponRegistry.weapons[3]);
                        rollScrapReward();
                        break;
                    case 2:
                        LevelTable.damages[2] = 10;
                        break;
                    case 3:
                        if (progress.level >= GameConfig.tierIndex[4]) {
                            giveUpgradeToNpcs(WeaponRegistry.weapons[4]);
                            applyUpgradeToNpcs(WeaponRegistry.weapons[4]);
                            rollScrapReward();
                            break;
                        }
                        return consumed;
                    case 4:
                        LevelTable.clipSizes[3] = 75;
                        break;
                    case 5:
                        if (progress.level >= GameConfig.tierIndex[4]) {
                            LevelTable.damages[4] = 30;
                            break;
                        }
                        return consumed;
                    case 6:
                        if (progress.level >= GameConfig.tierIndex[5]) {
                            giveUpgradeToNpcs(WeaponRegistry.weapons[5]);
                            applyUpgradeToNpcs(WeaponRegistry.weapons[5]);
                            rollScrapReward();
                            break;
                        }
                        return consumed;
                    case 7:
                        if (progress.level >= GameConfig.tierIndex[6]) {
                            giveUpgradeToNpcs(WeaponRegistry.weapons[6]);
                            applyUpgradeToNpcs(WeaponRegistry.weapons[6]);
                            rollScrapReward();
                            break;
                        }
                        return consumed;
                    case 8:
                        if (progress.level >= GameConfig.tierIndex[7]) {
                            giveUpgradeToNpcs(WeaponRegistry.weapons[7]);
                            applyUpgradeToNpcs(WeaponRegistry.weapons[7]);
                            rollScrapReward();
                            break;
                        }
                        return consumed;
                    case 9:
                        if (progress.level >= GameConfig.tierIndex[5]) {
                            LevelTable.autoFire[5] = true;
                            LevelTable.fireDelays[5] *= 0.75F;
                            player.setGlowing(false);
                            break;
                        }
                        return consumed;
                    case 10:
                        if (progress.level >= GameConfig.tierIndex[8]) {
                            giveUpgradeToNpcs(WeaponRegistry.weapons[8]);
                            applyUpgradeToNpcs(WeaponRegistry.weapons[8]);
                            rollScrapReward();
                            break;
                        }
                        return consumed;
                    case 11:
                        if (progress.level >= GameConfig.tierIndex[6]) {
                            LevelTable.fireDelays[6] = 0.6F;
                            break;
                        }
                        return consumed;
                    case 12:
                        if (progress.level >= GameConfig.tierIndex[8]) {
                            LevelTable.damages[8] = 164;
                            break;
                        }
                        return consumed;
                    case 14:
                        if (progress.level >= GameConfig.tierIndex[5]) {
                            LevelTable.clipSizes[5] = 32;
                            break;
                        }
                        return consumed;
                    default:
                        break;
                }
                hud.getHintPanel().addText(cueFrame.defaultName(false, false), cueFrame.type.getColor());
                if (soundOn) {
                    SandCatGame.lifecycle.playSound(CommonAssets.notifSounds[0], 1.0F);
                }
                consumed = true;
            }
        }
        return consumed;
    }

    /**
     * Needs a score-submitting session and a pause menu; failures while filling in score, wave and
     * milestones are ignored and the menu is shown anyway.
     */
    protected boolean showPauseMenu() {
        if (!submitsScore() || pauseMenu == null) {
            return false;
        }
        try {
            pauseMenu.setScore(playerStats.score);
            pauseMenu.setWave(roomCountValue);
            pauseMenu.updateMilestones(hud.getProgressBar().getPeakLevel());
        } catch (Exception ignored) {
        }
        pauseMenu.show();
        return true;
    }

    /**
     * The first time the queue is empty, the loading message changes once. Returns true only when
     * assets were requested, the queue is empty and assetsLoaded is still false; with assetsLoaded
     * true it fades the message box out instead.
     */
    protected boolean isLoadingComplete() {
        boolean assetsFinished = SandCatGame.getAssets().getManager().getQueuedAssets() == 0;
        if (assetsFinished && !loadingHudShown) {
            AdOverlay overlay = AdOverlay.getInstance();
            if (SandCatGame.performanceCounters) {
                overlay.getMessageBox().rotationSpeed = -585.0F;
            }
            if (!assetsLoaded) {
                overlay.showMessage(ArrayPicker.pick(UiStrings.loadingClose));
            }
            loadingHudShown = true;
        }
        boolean creationFinished = assetsRequested && assetsFinished;
        if (creationFinished && assetsLoaded) {
            AdOverlay.getInstance().getMessageBox().addAction(AdOverlay.fadeAction(false));
        }
        return !assetsLoaded && creationFinished;
    }

    /**
     * Builds the session once; the ordering below matters, since later steps read fields set by
     * earlier ones.
     */
    protected void create() {
        if (!sessionReady) {
            Gdx.app.log("MortalShowdown", "Creating session ...");
            Pickup.setScheduler(delayedTasks);
            onCreate();
            loadTexts();
            if (UpgradeList.neverCreated) {
                setUpgrades(ProfileRev2.current);
            }
            projectileManager = new ProjectileManager();
            MortalShowdown app = MortalShowdown.getGame();
            blastSpawner = createController();
            // The zoomed-out view is 1.7 times the base view; createHudImages below reads it.
            cameraWidth = baseViewportWidth * 1.7F;
            cameraHeight = baseViewportHeight * 1.7F;
            imageOffsetY = this.cameraHeight * 0.7F;
            imageOffsetX = this.cameraWidth * 0.85F;
            createHudImages();
            if (introEnabled) {
                // The strings task waits the zoom's duration on scaled time.
                delayedTasks.schedule(new StringsCreator(this), outroAction.getDuration());
            }
            caltropEffects = ((ThrowWeapon) WeaponRegistry.weapons[7]).getSprite();
            grenadeEffects = ((ThrowWeapon) WeaponRegistry.weapons[8]).getSprite();
            ((NotifyingEffectManager) grenadeEffects).setListener(blastSpawner);
            LayerActor background = new LayerActor(this);
            HudActor foreground = new HudActor(this);
            stage.addActor(background);
            stage.addActor(foreground);
            // The map must exist before createPlayer, because setupCharacter reads getGameMap.
            gameMap = createGameMap();
            postRenderer.setSession(gameMap);
            mapRenderer.getSpriteCache().setShader(shader);
            Actor mapActor = gameMap.getBackActor();
            Actor treeActor = gameMap.getFrontActor();
            stage.addActor(mapActor);
            stage.addActor(treeActor);
            mapActor.toBack();
            Sentry character = createPlayer();
            player = character;
            Pickup.setPlayer(character);
            character.setLastHit(playBounds);
            character.setListener(projectileManager);
            // The player goes through addNpc, so it counts in both npcs and units.
            addNpc(character);
            ZombieWaveSpawner waveSpawner = createSpawner(this.world);
            spawner = waveSpawner;
            hud = createHud();
            hud.initHud(this);
            if (usesProfileHud()) {
                ProfileRev2 profile = ProfileRev2.current;
                long sTags = ProfileFlags.get("mS");
                hud.addAllChildren();
                if (Flags.hasFlags(sTags, 0x10L)) hud.createWeaponBar();
            }
            hud.setVisibleAnimated(true);
            FloatingTextGroup hudNoti = hud.getHintPanel();
            ComboMeter ui = hud.getProgressBar();
            ui.setCallback(this);
            stage2 = app.getStage();
            stage2.addActor(hud);
            stage2.addListener(new BackKeyListener(this));
            stage2.addActor(hud.getMessageQueue());
            // The multiplexer has to exist before createPauseMenu below, which receives it.
            inputMultiplexer = new InputMultiplexer(stage2);
            ChunkedActorGroup world = this.world;
            world.setRefreshInterval(0.075F);
            stage.addActor(world);
            MapProperties properties = map.getProperties();
            // Tile sizes are doubled to match the renderer's unit scale of 2: a 50-tile-wide map
            // of 32-pixel tiles gives mapPixelWidth 50 × 64 = 3200.
            mapInfo.tileWidth = properties.get("tilewidth", Integer.class).intValue() * 2;
            mapInfo.tileHeight = properties.get("tileheight", Integer.class).intValue() * 2;
            mapInfo.mapPixelWidth = properties.get("width", Integer.class).intValue() * mapInfo.tileWidth;
            mapInfo.mapPixelHeight = properties.get("height", Integer.class).intValue() * mapInfo.tileHeight;
            // The map's Envtype property must name a WeatherType constant, or valueOf throws.
            mapInfo.weatherType = WeatherType.valueOf(properties.get("Envtype", String.class)).ordinal();
            // The world size is fixed at 3200 whatever the map's own pixel size; playBounds and
            // spawnCenter below depend on it.
            mapInfo.worldWidth = 3200;
            mapInfo.worldHeight = 3200;
            mapLayer = new ObstacleMap();
            mapLayer.load(map, mapInfo);
            playBounds = new Rectangle(8.0F, 8.0F, mapInfo.worldWidth * 0.5F - 8.0F, mapInfo.worldHeight * 0.5F - 8.0F);
            spawnCenter = pickSpawnCenter();
            // Alignment 5 is Align.bottom with Align.center, so the spawn point is the character's
            // bottom middle.
            character.setPosition(spawnCenter.x, spawnCenter.y, 5);
            if (autoLoot) {
                spawnLoot();
            }
            Pickup.setNotifier(hudNoti);
            CameraController cam = new CameraController((OrthographicCamera) stage.getCamera(), this);
            cameraManager = cam;
            // The spawn layout is a box of the base view size around the player's centre point;
            // the wave spawner, spawnStrike and spawnSurvivor all take positions from it.
            cam.debugRenderer = new RectLayout(new Box(character.getCenterPoint(), baseViewportWidth, baseViewportHeight));
            if (waveSpawner != null) {
                waveSpawner.setSpawnSource(cam.debugRenderer);
                waveSpawner.setProjectileManager(projectileManager);
                waveSpawner.difficultyState = hudNoti;
                waveSpawner.setRoundListener(ui);
            }
            cam.setInterpolation(Interpolation.sineOut);
            cam.setDuration(0.4F);
            cam.setTarget(character);
            cam.scheduleZoom(0.0F);
            character.listeners.add(new KnockbackListener(this, cam));
            gameMap.setupWeather(mapInfo, mapRenderer);
            playerHitbox = new Rectangle(13.0F, 4.0F, 16.0F, 17.0F);
            pauseMenu = createPauseMenu();
            pauseMenu.setPauseListener(new PauseListener(this));
            if (IntroScene.instance == null && soundOn) {
                SandCatGame.lifecycle.playSound(CommonAssets.windSound, 0.15F);
            }
            // Under that flag spawnSurvivor runs GameFlags.flagBit times, after the spawner has
            // its spawn source.
            if (GameFlags.hasFlag(-2147483648L)) {
                for (int i = 0; i < GameFlags.flagBit; ++i) {
                    spawnSurvivor();
                }
            }
            try {
                SandCatGame.getAssets().unload("intro_song");
            } catch (Exception ex) {
            }
            // No AimController exists on mobile unless the debug flag is set. aimController then
            // stays null, and every user checks for that.
            if (!mobile || GameFlags.hasFlag(536870912L)) {
                aimController = new AimController(character, cam);
                aimController.setCallback(new FadeOverlayListener(this));
            }
            Gdx.app.postRunnable(new GameRunnable(this));
            // Both flags are set last, so render and dispose treat an unfinished build as not
            // ready.
            sessionReady = true;
            sessionActive = true;
        }
    }

    protected BlastSpawner createController() {
        return new BlastSpawner(this);
    }

    /**
     * Needs the stage camera, projectileManager and gameMap from create. Melee weapons with a
     * positive "lTD" charge are registered, the charges consumeItemCharge spends, and the starting
     * kill counts are kept so saveProgress can tell whether they changed.
     */
    protected Sentry createPlayer() {
        ProfileRev2 profile = ProfileRev2.current;
        loadDefaults();
        OrthographicCamera camera = (OrthographicCamera) stage.getCamera();
        ParticleConfig sys = profile.pD;
        Sentry character = new PlayerActor(this, 0.0F, 0.0F, new AppearanceView(profile.pD), 100,
                camera);
        character.listeners2.add(this.hitStreak);
        character.flags.collectsPickups = true;
        character.flags.showsDamageFlash = true;
        character.flags.blinkInvulnerable = true;
        character.flags.invulnerable = false;
        character.setUserControlled(false);
        setupCharacter(character, ProfileFlags.get("mS"), ProfileFlags.get("sI"),
                MapUtil.get(profile.iV, "aS", 0));
        if (GameFlags.hasFlag(2L)) {
            character.loadActions();
        }
        if (GameFlags.hasFlag(1L)) {
            character.flags.invulnerable = true;
        }
        character.setListener(projectileManager);
        character.setSpeed(sys.speed);
        for (int i = 0; i < WeaponRegistry.weapons.length; ++i) {
            if (WeaponRegistry.weapons[i] instanceof MeleeBase
                    && MapUtil.get(profile.sV, "lTD" + i, (short) 0) > 0) {
                character.registerAction(WeaponRegistry.weapons[i]);
            }
        }
        progress.startKills = progress.kills = MapUtil.get(profile.iV, "zK", 0);
        progress.startEliteKills = progress.eliteKills = MapUtil.get(profile.iV, "zKE", 0);
        return character;
    }

    /**
     * Receives the multiplexer built in create.
     */
    protected PauseMenu createPauseMenu() {
        return new PauseMenu(this, MenuStage.getInstance(), inputMultiplexer);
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
    protected boolean allowsTintCycle() {
        return true;
    }

    /**
     * Whether beacons, which call survivors in, drop and load in this session. The tutorial and
     * online matches have none.
     */
    public boolean hasBeacons() {
        return true;
    }

    /**
     * A reached goal pays its reward into the session score through the HUD's score panel, which
     * counts the score up and later turns it into XP.
     */
    public void markGoalReached(int goalId, int goalTarget) {
        // Without a HUD the goal is only logged.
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
            showPauseMenu();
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
