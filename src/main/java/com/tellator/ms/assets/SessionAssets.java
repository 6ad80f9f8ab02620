/*
 * Gathers everything an in-session screen draws or plays into public static fields that other game
 * classes read directly. loadSession is the single entry point: it maps each key to a file path
 * with AssetManager2.getPath and fetches it from an AssetManager that must already hold the asset,
 * since AssetManager.get throws for anything not loaded and only the background song is guarded.
 * Optional groups depend on the sound and music switches, on features of GameGlobals.session and
 * on an override flag; a skipped group is either set to null or left holding whatever a previous
 * call stored. After loading, it pushes regions into the weapon registry and then calls
 * SpawnRegistry, SpriteSet and WeaponRegistry.
 */
package com.tellator.ms.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.JsonValue;
import com.tellator.ms.actor2.SpriteSet;
import com.tellator.ms.animation.SpawnRegistry;
import com.tellator.ms.config.ThrowWeapon;
import com.tellator.ms.config.WeaponRegistry;
import com.tellator.ms.util.GameFlags;
import com.tellator.ms.splash.GameGlobals;
import com.tellator.ms.hud.SessionScreen;
import com.tellator.ms.profile.ProfileFlags;
import com.tellator.ms.ui.styles.LabelStyleCache;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.assets.AssetManager2;
import com.tellator.sandcat.assets.Assets;
import com.tellator.sandcat.common.Flags;
import com.tellator.sandcat.files.AssetPaths;
import com.tellator.sandcat.util.particle.GatedParticleEmitter;

public class SessionAssets {
    /**
     * Set by loadSession to the "session" atlas, so it stays unset until the first session has
     * loaded.
     */
    public static TextureAtlas sessionAtlas;

    public static TextureAtlas.AtlasRegion pixel;
    public static TextureAtlas.AtlasRegion ammoIcon;

    public static TextureAtlas.AtlasRegion joystickBase;
    public static TextureAtlas.AtlasRegion joystickKnob;
    public static TextureAtlas.AtlasRegion shootButton;
    public static TextureAtlas.AtlasRegion shootPressed;
    public static TextureAtlas.AtlasRegion shootJoystickBase;
    public static TextureAtlas.AtlasRegion shootJoystickKnob;
    public static TextureAtlas.AtlasRegion lootRegion;
    public static TextureAtlas.AtlasRegion repairAmmo;
    public static TextureAtlas.AtlasRegion crosshair;
    public static TextureAtlas.AtlasRegion statBarBack;
    public static TextureAtlas.AtlasRegion statBarFore;

    public static TextureAtlas.AtlasRegion warning;
    public static TextureAtlas.AtlasRegion outOfView;
    public static TextureAtlas.AtlasRegion goalIcon;
    public static TextureAtlas.AtlasRegion backIcon;
    public static TextureAtlas.AtlasRegion submitIcon;
    public static TextureAtlas.AtlasRegion pauseIcon;

    public static TextureAtlas.AtlasRegion paperNote;
    public static TextureAtlas.AtlasRegion[] paperStroke;

    public static TextureAtlas.AtlasRegion cloudsLeft;
    public static TextureAtlas.AtlasRegion cloudsRight;

    public static TextureAtlas.AtlasRegion comboBack;
    public static TextureAtlas.AtlasRegion comboCanvas;
    public static TextureAtlas.AtlasRegion comboFore;

    public static TextureAtlas.AtlasRegion caltropProjectile;
    public static TextureAtlas.AtlasRegion grenadeProjectile;

    public static TextureAtlas.AtlasRegion xpChar;
    public static TextureAtlas.AtlasRegion zRegion;
    public static TextureAtlas.AtlasRegion[] xpNode;

    public static TextureAtlas.AtlasRegion scrapParts;
    public static TextureAtlas.AtlasRegion tumbleweed;
    public static TextureAtlas.AtlasRegion inventoryBackground;
    public static TextureAtlas.AtlasRegion inventoryNew;
    public static TextureAtlas.AtlasRegion inventoryDurability;
    public static TextureAtlas.AtlasRegion inventoryDurabilityBar;

    public static TextureAtlas.AtlasRegion crimsonMetal;

    /**
     * Rebuilt by loadSession into one emitter per "smoke" region, all sharing the settings of the
     * file's first emitter.
     */
    public static ParticleEffect smokeEffect;
    public static TextureAtlas.AtlasRegion[] smokeRegions;
    public static ParticleEffect footstepEffect;

    public static TextureAtlas.AtlasRegion barrelRegion;
    public static TextureAtlas.AtlasRegion barrelDebris;

    public static Sound explosionSound;
    public static Sound flashlightSound;
    public static Sound paperSound;
    public static Sound sirenSound;
    public static Sound impactGroundSound;
    public static Sound tickSound;
    public static Sound xpTickerSound;

    public static Sound[] impactBodySounds;
    public static Sound[] impactMetalSounds;
    public static Sound[] rustleSounds;
    public static Sound[] sparkSounds;
    public static Sound[] thunderSounds;
    public static Sound[] zombieIdleSounds;
    public static Sound[] zombieDeathSounds;
    public static Sound[] bagSounds;
    public static Sound[] ravenSounds;

    public static ParticleEffect glowEffect;
    public static ParticleEffectPool glowEffectPool;

    /**
     * The effect ends up with exactly one emitter, a RecursionGuardedEmitter built from the former
     * first emitter; any further emitters in the loaded file are dropped. An effect with no
     * emitters fails at emitters.first().
     */
    private static void wrapEmitters(ParticleEffect effect) {
        Array<ParticleEmitter> emitters = effect.getEmitters();
        RecursionGuardedEmitter emitter = new RecursionGuardedEmitter(emitters.first());
        emitters.clear();
        emitters.add(emitter);
    }

    public static TextureAtlas.AtlasRegion[] lootFrames;
    public static TextureAtlas.AtlasRegion lootUnobtainable;
    public static TextureAtlas.AtlasRegion[] lootIndicator;
    public static TextureAtlas.AtlasRegion[] lootDebris;

    public static TextureAtlas.AtlasRegion colAmmo;
    public static TextureAtlas.AtlasRegion colAmmoAll;
    public static TextureAtlas.AtlasRegion colCrowbar;
    public static TextureAtlas.AtlasRegion colHealth;
    public static TextureAtlas.AtlasRegion colSpeed;
    public static TextureAtlas.AtlasRegion colBeacon;
    public static TextureAtlas.AtlasRegion colAngelStatue;

    public static TextureAtlas.AtlasRegion[] beaconDisplay;
    public static TextureAtlas.AtlasRegion beaconRegion;
    public static TextureAtlas.AtlasRegion beaconLight;
    public static Sound beaconAlertSound;
    public static Sound beaconDismissSound;
    public static Sound beaconFailSound;
    public static Sound beaconSucceedSound;

    public static TextureAtlas.AtlasRegion sentryBase;
    public static TextureAtlas.AtlasRegion[] sentryBigBase;
    public static TextureAtlas.AtlasRegion[] sentryDBase;
    public static TextureAtlas.AtlasRegion[] sentryBigBarrel;
    public static TextureAtlas.AtlasRegion[] sentryBigHead;

    public static TextureAtlas.AtlasRegion[] sentryBarrel;
    public static TextureAtlas.AtlasRegion[] sentryCable;
    public static TextureAtlas.AtlasRegion[] sentryHead;
    public static TextureAtlas.AtlasRegion[] sentryLight;
    public static TextureAtlas.AtlasRegion[][] sentryFire;
    public static Sound[] sentryBuildSounds;
    public static Sound sentrySpotSound;
    public static Sound sentryMalfunctionSound;

    public static TextureAtlas.AtlasRegion[] extraRegions;

    public static TextureAtlas.AtlasRegion[][] sparks;
    public static TextureAtlas.AtlasRegion[][] explosion;
    public static TextureAtlas.AtlasRegion[] blood;
    public static ParticleEffect heavySmokeEffect;

    public static TextureAtlas.AtlasRegion[][] waveLine;
    public static TextureAtlas.AtlasRegion[][] waveDoubleLine;

    public static Music gameOverMusic;
    public static Music extraMusic;

    public static Music firstWaveMusic;
    public static Music newWaveMusic;
    public static Music bgmMusic;
    public static TextureAtlas.AtlasRegion[] skinRegions;
    public static TextureAtlas.AtlasRegion[] legRegions;
    public static TextureAtlas.AtlasRegion[] armRegions;
    public static TextureAtlas.AtlasRegion[][] muzzleFlashes;
    public static TextureAtlas.AtlasRegion[] explMark;
    /**
     * Parsed only on the first loadSession call and reused afterwards, so edits to the config file
     * take effect only after a restart.
     */
    public static JsonValue sessionConfig;
    public static TextureRegion mapTexture;
    public static TextureAtlas.AtlasRegion[] checkmarks;
    /**
     * Filled at the end of loadSession in the fixed order footstep, heavy smoke, glow, smoke; the
     * footstep slot can be null when that effect was never loaded.
     */
    public static ParticleEffect[] sessionEffects;

    /**
     * Each of the three arrays gets indices 0 to 3 of its own region name; a missing index leaves
     * a null slot, because findRegion returns null.
     */
    private static final void loadBodyParts(TextureAtlas atlas) {
        legRegions = new TextureAtlas.AtlasRegion[4];
        skinRegions = new TextureAtlas.AtlasRegion[4];
        armRegions = new TextureAtlas.AtlasRegion[4];
        for (int i = 0; i < 4; ++i) {
            legRegions[i] = atlas.findRegion("legsd", i);
            skinRegions[i] = atlas.findRegion("skind", i);
            armRegions[i] = atlas.findRegion("ad", i);
        }
    }

    /**
     * Desktop counterpart of loadJoystick; it reads the crosshair from the main session atlas
     * already fetched by loadSession.
     */
    private static final void loadCrosshair(TextureAtlas atlas, AssetManager2 assetManager, AssetManager manager) {
        crosshair = atlas.findRegion("crosshair");
    }

    /**
     * Mobile controls come from a separate "session_mobile" atlas. The "dj" preference, true when
     * unset, picks a second joystick for shooting or a shoot button with a pressed state. The
     * fields of the mode that is not chosen are not touched here, so they keep any value from an
     * earlier session.
     */
    private static final void loadJoystick(AssetManager2 assetManager, AssetManager manager) {
        TextureAtlas atlas = manager.get(assetManager.getPath("session_mobile"), TextureAtlas.class);
        boolean dualJoystick = SandCatGame.getPreferences().getBoolean("dj", true);
        joystickBase = atlas.findRegion("joystick_base");
        joystickKnob = atlas.findRegion("joystick_knob");
        if (dualJoystick) {
            shootJoystickBase = atlas.findRegion("shoot_joystick_base");
            shootJoystickKnob = atlas.findRegion("shoot_joystick_knob");
        } else {
            shootButton = atlas.findRegion("shoot");
            shootPressed = atlas.findRegion("shoot_pressed");
        }
        // The loot button region is fetched only when auto-loot is on; otherwise lootRegion keeps
        // its previous value.
        if (GameGlobals.session.isAutoLoot()) lootRegion = atlas.findRegion("loot");
        repairAmmo = atlas.findRegion("repair_ammo");
    }

    /**
     * goal picks the goal icon and whether checkmarks load, and songIndex picks the "bgm" key,
     * e.g. 2 gives "bgm2". soundOn and musicOn gate the sound and music blocks. Steps that read
     * earlier fields (smoke regions, weapon sprites, the big sentry frames) depend on this order.
     */
    public static final void loadSession(AssetManager2 namespace, AssetManager manager, boolean soundOn, boolean musicOn, int goal, int songIndex) {
        // this flag makes every optional asset group load regardless of the other settings
        boolean loadAll = GameFlags.hasFlag(65536L);
        // Sounds load only when soundOn is true or the override flag is set; music likewise depends
        // on musicOn or the override.
        boolean loadSounds = soundOn | loadAll;
        boolean loadMusic = musicOn | loadAll;
        // statFlags is only consulted when deciding whether to load the loot indicator.
        long statFlags = ProfileFlags.getLongFlags("mS");
        SessionScreen session = GameGlobals.session;
        // The cloud regions come from their own atlas, which must also be loaded before this call.
        TextureAtlas cloudAtlas = manager.get(namespace.getPath("session_clouds"), TextureAtlas.class);
        cloudsLeft = cloudAtlas.findRegion("clouds_left");
        cloudsRight = cloudAtlas.findRegion("clouds_right");
        // The main session atlas is kept in sessionAtlas; nearly every region below is looked up
        // in it.
        TextureAtlas atlas = manager.get(namespace.getPath("session"), TextureAtlas.class);
        sessionAtlas = atlas;
        pixel = atlas.findRegion("pixel");
        // LabelStyleCache.refresh(3) runs right after pixel has been assigned from this atlas.
        LabelStyleCache.refresh(3);
        ammoIcon = atlas.findRegion("ammo");
        warning = atlas.findRegion("warning");
        outOfView = atlas.findRegion("out_of_view");
        backIcon = atlas.findRegion("back");
        submitIcon = atlas.findRegion("submit");
        colAmmo = atlas.findRegion("col_ammo");
        colAmmoAll = atlas.findRegion("col_ammo_all");
        colHealth = atlas.findRegion("col_health");
        colSpeed = atlas.findRegion("col_speed");
        colCrowbar = atlas.findRegion("col_crowbar");
        colBeacon = atlas.findRegion("col_beacon");
        colAngelStatue = atlas.findRegion("col_angel_statue");
        comboBack = atlas.findRegion("combo_back");
        comboCanvas = atlas.findRegion("combo_canvas");
        comboFore = atlas.findRegion("combo_fore");
        pauseIcon = atlas.findRegion("pause");
        if (SandCatGame.isMobile()) loadJoystick(namespace, manager);
        else loadCrosshair(atlas, namespace, manager);
        xpChar = atlas.findRegion("xp_char");
        zRegion = atlas.findRegion("z");
        xpNode = Assets.loadRegions(atlas, "xp_node", 4);
        statBarBack = atlas.findRegion("statbar_back");
        statBarFore = atlas.findRegion("statbar_fore");
        paperNote = atlas.findRegion("paper_note");
        paperStroke = Assets.loadRegions(atlas, "paper_stroke", 3);
        caltropProjectile = atlas.findRegion("proj_caltrop");
        grenadeProjectile = atlas.findRegion("proj_grenade");
        scrapParts = atlas.findRegion("scrap_parts");
        tumbleweed = atlas.findRegion("tumbleweed");
        inventoryBackground = atlas.findRegion("inv_background");
        inventoryNew = atlas.findRegion("inv_new");
        inventoryDurability = atlas.findRegion("inv_durability");
        inventoryDurabilityBar = atlas.findRegion("inv_durability_bar");
        crimsonMetal = atlas.findRegion("crimson_metal");
        // The smoke file serves only as a template: its first emitter is kept as the
        // configuration, the list is cleared, and one GatedParticleEmitter copy is added per
        // "smoke" region, each drawing that single region. With three smoke regions the effect
        // ends with three emitters. peek() returns the emitter that was just added.
        smokeEffect = manager.get(namespace.getPath("part_smoke0"), ParticleEffect.class);
        ParticleEmitter emitterConfig = smokeEffect.getEmitters().first();
        smokeEffect.getEmitters().clear();
        Array<TextureAtlas.AtlasRegion> smokeStrip = atlas.findRegions("smoke");
        // smokeRegions keeps the same regions in the same order as the emitters built below.
        smokeRegions = smokeStrip.toArray(TextureAtlas.AtlasRegion.class);
        for (TextureAtlas.AtlasRegion region : smokeStrip) {
            smokeEffect.getEmitters().add(new GatedParticleEmitter(emitterConfig));
            smokeEffect.getEmitters().peek().setSprites(Array.with(new Sprite(region)));
        }
        String footstepPath = namespace.getPath("part_footstep");
        // The footstep effect is optional: when its file was not loaded, footstepEffect keeps its
        // earlier value, possibly null, and it is still placed into sessionEffects. When it is
        // loaded, the first sprite of the single wrapped emitter is retargeted to the "footstep"
        // region of CommonAssets.commonAtlas, which must already be set.
        if (manager.isLoaded(footstepPath)) {
            footstepEffect = manager.get(footstepPath, ParticleEffect.class);
            wrapEmitters(footstepEffect);
            footstepEffect.getEmitters().first().getSprites().first().setRegion(CommonAssets.commonAtlas.findRegion("footstep"));
        }
        // Barrel regions load only for bonus spawns or the override; otherwise they keep their
        // earlier values instead of being cleared.
        if (session.isBonusSpawnUnlocked() || loadAll) {
            barrelRegion = atlas.findRegion("barrel");
            barrelDebris = atlas.findRegion("barrel_debris");
        }
        // When sounds are skipped, these fields are not reset, so values from an earlier session
        // with sound on remain set.
        if (loadSounds) {
            explosionSound = manager.get(namespace.getPath("explosion"), Sound.class);
            flashlightSound = manager.get(namespace.getPath("flashlight" + CommonAssets.frameSuffixes[0]), Sound.class);
            paperSound = manager.get(namespace.getPath("paper"), Sound.class);
            sirenSound = manager.get(namespace.getPath("siren"), Sound.class);
            impactGroundSound = manager.get(namespace.getPath("impact_ground"), Sound.class);
            tickSound = manager.get(namespace.getPath("tick" + CommonAssets.frameSuffixes[0]), Sound.class);
            xpTickerSound = manager.get(namespace.getPath("xp_ticker"), Sound.class);
            sentrySpotSound = manager.get(namespace.getPath("sentry_spot"), Sound.class);
            sentryMalfunctionSound = manager.get(namespace.getPath("sentry_malfunction"), Sound.class);
            impactBodySounds = Assets.loadSounds("impact_body", 3);
            impactMetalSounds = Assets.loadSounds("impact_metal", 5);
            rustleSounds = Assets.loadSounds("rustle", 3);
            sparkSounds = Assets.loadSounds("sparks", 2);
            sentryBuildSounds = Assets.loadSounds("sentry_build", 3);
            bagSounds = Assets.loadSounds("bag", 3);
            zombieIdleSounds = Assets.loadSounds("zombie_idle", 3);
            zombieDeathSounds = Assets.loadSounds("zombie_death", 3);
            ravenSounds = Assets.loadSounds("raven", 3);
        }
        // The glow effect's first emitter is made to draw a sprite created from this atlas,
        // replacing the sprites the effect file set.
        glowEffect = manager.get(namespace.getPath("part_glow"), ParticleEffect.class);
        glowEffect.getEmitters().first().setSprites(Array.with(atlas.createSprite("part_glow")));
        // The pool keeps at most 20 free copies of glowEffect and starts empty. The two lines that
        // follow cast weapons 7 and 8 to ThrowWeapon and point their sprites at the projectile
        // regions loaded above, so those entries must be ThrowWeapon instances and this step must
        // follow those lookups.
        glowEffectPool = new ParticleEffectPool(glowEffect, 0, 20);
        ((ThrowWeapon) WeaponRegistry.weapons[7]).getSprite().setRegion(caltropProjectile);
        ((ThrowWeapon) WeaponRegistry.weapons[8]).getSprite().setRegion(grenadeProjectile);
        sentryBase = atlas.findRegion("sentry_base");
        sentryDBase = new TextureAtlas.AtlasRegion[]{atlas.findRegion("sentry_dbase")};
        sentryBarrel = Assets.loadRegions(atlas, "sentry_barrel", 5);
        sentryHead = Assets.loadRegions(atlas, "sentry_head", 5);
        sentryLight = Assets.loadRegions(atlas, "sentry_light", 5);
        sentryFire = Assets.loadRegionRows(atlas, "sentry_fire", 1, new int[]{5});
        sentryCable = Assets.loadRegionGrid(atlas, "sentry_cable", 5, 3);
        // The big sentry borrows frames from the small one: slot 1 of the big barrel and slot 6 of
        // the big head are overwritten with index 3 of the small barrel and head arrays. That is
        // why these lines must follow the small sentry loads; the regions loaded into those slots
        // are discarded.
        sentryBigBase = Assets.loadRegions(atlas, "sentry_bbase", 10);
        sentryBigBarrel = Assets.loadRegions(atlas, "sentry_bbarrel", 2);
        sentryBigBarrel[1] = sentryBarrel[3];
        sentryBigHead = Assets.loadRegions(atlas, "sentry_bhead", 7);
        sentryBigHead[6] = sentryHead[3];
        // SpawnRegistry.initAnimations runs only after every sentry array has been filled.
        SpawnRegistry.initAnimations();
        sparks = Assets.loadRegionRows(atlas, "spark", 2, new int[]{4});
        explosion = Assets.loadRegionRows(atlas, "expl", 1, new int[]{8});
        blood = Assets.loadRegions(atlas, "blood", 3);
        heavySmokeEffect = manager.get(namespace.getPath("part_smoke1"), ParticleEffect.class);
        waveLine = Assets.loadRegionRows(atlas, "wave_line", 3, new int[]{4});
        waveDoubleLine = Assets.loadRegionRows(atlas, "wave_dline", 1, new int[]{4});
        // Music is fetched only when music is enabled or overridden; skipped music fields keep
        // their old values.
        if (loadMusic) {
            gameOverMusic = manager.get(namespace.getPath("gameover_song"), Music.class);
            firstWaveMusic = manager.get(namespace.getPath("first_wave"), Music.class);
            newWaveMusic = manager.get(namespace.getPath("new_wave"), Music.class);
            // A missing background song is tolerated: AssetManager.get throws GdxRuntimeException
            // for an unloaded key, the exception is handed to SandCatGame.setLastException, and
            // bgmMusic keeps its previous value.
            try {
                bgmMusic = manager.get(namespace.getPath("bgm" + songIndex), Music.class);
            } catch (GdxRuntimeException e) {
                SandCatGame.getInstance().setLastException(e);
            }
        }
        explMark = Assets.loadRegions(atlas, "expl_mark", 2);
        // Thunder needs both active weather and loadSounds; the override flag alone loads it only
        // when weather is enabled.
        if (SessionScreen.weatherState.enabled && loadSounds)
            thunderSounds = Assets.loadSounds("thunder", 2);
        // With auto-loot or the override, the loot frames, unobtainable marker and debris are
        // loaded. The indicator comes from its own atlas and is skipped when
        // Flags.hasFlags(statFlags, 2L) holds, in which case it keeps its prior value. The else
        // branch clears only lootFrames and lootIndicator, leaving lootUnobtainable and lootDebris
        // as they were.
        if (session.isAutoLoot() || loadAll) {
            lootFrames = Assets.loadRegions(atlas, "loot", 2);
            if (!Flags.hasFlags(statFlags, 2L))
                lootIndicator = Assets.loadRegions(manager.get(namespace.getPath("loot_indicator"), TextureAtlas.class), "loot_indicator", 4);
            lootUnobtainable = atlas.findRegion("loot_unobtainable");
            lootDebris = Assets.loadRegions(atlas, "loot_debris", 5);
        } else {
            lootFrames = null;
            lootIndicator = null;
        }
        // Without beacons and without the override, every beacon field is set to null, so readers
        // must check for null. In the loading branch, beacon sounds are fetched only when sounds
        // load, and otherwise they keep earlier values.
        if (!session.hasBeacons() && !loadAll) {
            beaconRegion = null;
            beaconLight = null;
            beaconDisplay = null;
            beaconAlertSound = null;
            beaconDismissSound = null;
            beaconFailSound = null;
            beaconSucceedSound = null;
        } else {
            beaconRegion = atlas.findRegion("beacon");
            beaconLight = atlas.findRegion("beacon_light");
            beaconDisplay = Assets.loadRegions(atlas, "beacon_display", 10);
            if (loadSounds) {
                beaconAlertSound = manager.get(namespace.getPath("beacon_alert"), Sound.class);
                beaconDismissSound = manager.get(namespace.getPath("beacon_dismiss"), Sound.class);
                beaconFailSound = manager.get(namespace.getPath("beacon_fail"), Sound.class);
                beaconSucceedSound = manager.get(namespace.getPath("beacon_succeed"), Sound.class);
            }
        }
        // Goals 0, 1, 3 and 4 show the kill icon and 2 and 5 the loot icon; any other value,
        // including -1, leaves goalIcon unchanged.
        switch (goal) {
            case 0:
            case 1:
            case 3:
            case 4:
                goalIcon = atlas.findRegion("goal_kill");
                break;
            case 2:
            case 5:
                goalIcon = atlas.findRegion("goal_loot");
                break;
        }
        // Six checkmark regions load for every goal except -1.
        if (goal != -1)
            checkmarks = Assets.loadRegions(atlas, "checkmark", 6);
        // The map texture is wrapped whole in a new TextureRegion.
        mapTexture = new TextureRegion(manager.get(namespace.getPath("texture_map" + CommonAssets.frameSuffixes[1]), Texture.class));
        if (sessionConfig == null)
            sessionConfig = CommonAssets.jsonReader.parse(AssetPaths.resolve(namespace.getPath("config_session")));
        // muzzleFlashCount sets the number of rows, and each row takes five indexed regions named
        // "am" plus the row number; a count of 3 reads am0 to am2, indices 0 to 4 each.
        muzzleFlashes = new TextureAtlas.AtlasRegion[sessionConfig.get("muzzleFlashCount").asInt()][];
        for (int r1 = 0; r1 < muzzleFlashes.length; ++r1) {
            muzzleFlashes[r1] = new TextureAtlas.AtlasRegion[5];
            for (int r2 = 0; r2 < 5; r2++) {
                muzzleFlashes[r1][r2] = atlas.findRegion("am" + r1, r2);
            }
        }
        // The body parts, SpriteSet textures and weapon positions load last, after every region
        // field above has been set.
        loadBodyParts(atlas);
        SpriteSet.loadTextures();
        WeaponRegistry.loadPositions();
        sessionEffects = new ParticleEffect[]{footstepEffect, heavySmokeEffect, glowEffect, smokeEffect};
    }
}
