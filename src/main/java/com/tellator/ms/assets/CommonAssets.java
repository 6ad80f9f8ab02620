/*
 * Loads and keeps, as static fields shared across the game, the common atlas regions, animation
 * frame tables, sounds, music, fonts and particle effects. loadCommon must run first. It reads
 * frame counts from meta_common.json, stores the loaded common atlas in commonAtlas and builds
 * most tables from that atlas; loadLateAssets and WeaponAssets later reuse commonAtlas.
 * loadEarlyRain and loadLateAssets both go through loadRain, which uses two FlagHolder states to
 * decide whether to fetch or unload the rain assets. Anything fetched with manager.get must
 * already be finished loading under the path that AssetManager2 maps its key to.
 */
package com.tellator.ms.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.tellator.ms.splash.GameGlobals;
import com.tellator.ms.hud.SessionScreen;
import com.tellator.ms.splash.hud.state.FlagHolder;
import com.tellator.ms.gamescreen.GameMode;
import com.tellator.ms.gamescreen.ShowdownScreen;
import com.tellator.ms.data.config.StoreCatalog;
import com.tellator.ms.f.b.c.material.Material;
import com.tellator.ms.theme.ThemeSetup;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.assets.AssetManager2;
import com.tellator.sandcat.assets.Assets;
import com.tellator.sandcat.files.AssetPaths;

public final class CommonAssets {

    /**
     * Set by loadCommon. loadLateAssets and WeaponAssets.loadWeaponTextures read regions from it,
     * so both need loadCommon to have run first.
     */
    public static TextureAtlas              commonAtlas;

    public static Music                     introSong;

    public static Sound                     clickSound;

    public static Sound[]                   notifSounds;
    public static Sound[]                   swooshSounds;

    public static Sound                     windSound;

    /**
     * One row per hair index, hairCount rows in all, built by Assets.loadRegionRows with the row
     * spec {5}.
     */
    public static TextureAtlas.AtlasRegion[][]  hairFrames;
    public static Music loadingSong;

    public static Sound                         rainSound;
    public static TextureAtlas.AtlasRegion  scrapPartsRegion;
    public static TextureAtlas.AtlasRegion  clothDyeRegion;
    public static TextureAtlas.AtlasRegion  crimsonMetalRegion;
    public static Sound[]                   impactMetalSounds;

    public static TextureAtlas.AtlasRegion  cursorRegion;

    public static Texture                   dissolveMap;
    public static TextureRegion             strokeMapRegion;
    public static TextureRegion             spareTextureRegion;

    /**
     * loadCommon sets slot 0 and loadLateAssets sets slots 1 and 2; markup is switched on for
     * slots 0 and 2 but not slot 1.
     */
    public static final BitmapFont[]        fonts = new BitmapFont[3];

    public static TextureAtlas.AtlasRegion  pixelRegion;
    public static TextureAtlas.AtlasRegion  roundedCornerRegion;

    public static TextureAtlas.AtlasRegion  touchIndicator;
    public static Sound                     fallbackSound;
    public static Sound[]                   dryfireSounds;

    public static TextureAtlas.AtlasRegion[][]  bloodsplatFrames;

    public static Texture                       rainDrops;

    /**
     * Read from meta_common.json on each loadCommon call. They size hairFrames, ubFrames and
     * idleArmFrames, and zombieArmsIdleFrames times 5 gives the frame count of arm row 0.
     */
    public static int                       armsCount;
    public static int                       torsoCount;
    public static int                       hairCount;
    public static int                       zombieArmsIdleFrames;

    public static TextureAtlas.AtlasRegion[]    catIdleFrames;
    public static TextureAtlas.AtlasRegion[]    catWalkFrames;

    public static TextureAtlas.AtlasRegion[]    legsIdleFrames;

    public static TextureAtlas.AtlasRegion[]    azFrames;
    public static TextureAtlas.AtlasRegion[][]  sleevesFrames;
    public static TextureAtlas.AtlasRegion[]    sleevesZFrames;

    public static ParticleEffect                partFire;
    public static JsonValue                     metaJson;
    public static JsonValue                     configJson;
    public static TextureAtlas.AtlasRegion[]    armsIdleFrames;
    public static TextureAtlas.AtlasRegion[][]  idleArmFrames;
    public static TextureAtlas.AtlasRegion[]    armsKnockbackFrames;
    public static TextureAtlas.AtlasRegion      spareRegion;
    /** Stroke map of the loading box, "loading_map" in the common_priority atlas; set by TitleScreen. */
    public static TextureAtlas.AtlasRegion      maskRegion;
    public static TextureAtlas.AtlasRegion[]    carFrames;
    public static TextureAtlas.AtlasRegion[]    carSnowFrames;

    /**
     * Appended to region and sound names rather than passed as indices, for the a_kb knockback
     * frames here and the pump sounds in WeaponAssets.
     */
    public static final String[]            frameSuffixes = new String[] {"0", "1", "2"};

    public static TextureAtlas.AtlasRegion[]     skinFrames;
    public static TextureAtlas.AtlasRegion[]    legsRunFrames;
    public static TextureAtlas.AtlasRegion[]    legsWalkFrames;
    public static TextureAtlas.AtlasRegion[]    birdFrames;

    /**
     * Shared parser for meta_common.json and the config_common file.
     */
    public static final JsonReader jsonReader = new JsonReader();
    public static ParticleEffect partSnow;

    public static TextureAtlas.AtlasRegion[][]  ubFrames;
    public static TextureAtlas.AtlasRegion[]    strokeFrames;

    /**
     * Set at the end of the one-time block in loadLateAssets so later calls skip that block;
     * nothing here clears it.
     */
    private static boolean                      commonLoaded;

    /**
     * Builds a new Texture straight from the file that the stroke_map key resolves to, bypassing
     * the AssetManager, so the manager neither tracks nor unloads it and each call creates another
     * texture.
     */
    public static void loadStrokeMap() {
        strokeMapRegion = new TextureRegion(
                new Texture(AssetPaths.resolve(
                        SandCatGame.getAssets().getPath("stroke_map"))));
    }

    /**
     * Must run before loadLateAssets and WeaponAssets.loadWeaponTextures, since both read
     * commonAtlas. Every asset fetched with manager.get must already be loaded, because
     * AssetManager.get throws for an asset that is not.
     */
    public static void loadCommon(
            final AssetManager2 assets, final AssetManager manager) {
        StringBuilder builder = new StringBuilder();
        // metaJson is nulled right after the four counts are read, so this branch runs and
        // reparses the file on every call, refreshing the counts.
        if (metaJson == null) {
            metaJson = jsonReader.parse(AssetPaths.resolve(
                    "graphics/common/meta_common.json"));
            armsCount = metaJson.getInt("armsCount");
            torsoCount = metaJson.getInt("torsoCount");
            hairCount = metaJson.getInt("hairCount");
            zombieArmsIdleFrames = metaJson.getInt("zombieArmsIdleFrames");
            metaJson = null;
        }
        // Unlike metaJson, configJson is parsed once and then kept.
        if (configJson == null) {
            configJson = jsonReader.parse(AssetPaths.resolve(assets.getPath("config_common")));
        }
        final TextureAtlas atlas = manager.get(assets.getPath("common"), TextureAtlas.class);
        commonAtlas = atlas;
        pixelRegion = atlas.findRegion("pixel");
        dissolveMap = manager.get(assets.getPath("dissolve_map"), Texture.class);

        loadingSong = manager.get(assets.getPath("loading_song"), Music.class);
        loadingSong.setLooping(true);
        // introSong is fetched only when offline play is allowed; otherwise it keeps its earlier
        // value, which is null on the first call.
        if (SessionScreen.isOfflineAllowed(GameMode.OFFLINE)) {
            introSong = manager.get(assets.getPath("intro_song"), Music.class);
            introSong.setLooping(true);
        }

        clickSound = manager.get(assets.getPath("click"), Sound.class);

        dryfireSounds = Assets.loadSounds("dryfire", 2);
        notifSounds = Assets.loadSounds("notif", 2);

        swooshSounds = new Sound[2];
        for (int i = 0; i < swooshSounds.length; ++i) {
            if (i != 1) {
                // The builder is cleared before each append, so the key is swoosh followed by the
                // index, for example swoosh0.
                builder.setLength(0); swooshSounds[i] = manager.get(assets.getPath(
                        builder.append("swoosh").append(i).toString()),
                        Sound.class);
            }
        }
        windSound = manager.get(assets.getPath("wind"), Sound.class);

        hairFrames = Assets.loadRegionRows(atlas, "hair", hairCount, new int[] {5});
        scrapPartsRegion = atlas.findRegion("scrap_parts");
        clothDyeRegion = atlas.findRegion("cloth_dye");
        crimsonMetalRegion = atlas.findRegion("crimson_metal");

        // These regions are stored on the shared Material constants, so any code that reads those
        // icons sees the regions from this atlas.
        Material.SCRAP_PARTS.icon = scrapPartsRegion;
        Material.CLOTH_DYE.icon = clothDyeRegion;
        Material.CRIMSON_METAL.icon = crimsonMetalRegion;

        // The loaded fire effect has its first emitter's sprites replaced by the partFire sprite
        // from the common atlas; any other emitters keep the sprites they were loaded with.
        partFire = manager.get(assets.getPath("part_fire"), ParticleEffect.class);
        ParticleEmitter emitter = partFire.getEmitters().first();
        emitter.setSprites(Array.with(atlas.createSprite("partFire")));

        legsRunFrames = Assets.loadRegionGrid(atlas, "legs_run", 5, 8);
        legsWalkFrames = Assets.loadRegionGrid(atlas, "legs_walk", 5, 8);
        skinFrames = Assets.loadRegions(atlas, "skin", 5);
        legsIdleFrames = Assets.loadRegions(atlas, "legs_idle", 5);

        carFrames = Assets.loadRegions(atlas, "car", 2);
        carSnowFrames = Assets.loadRegions(atlas, "car_snow", 2);

        ubFrames = Assets.loadRegionRows(atlas, "ub", torsoCount, new int[] {5});

        // Row lengths: row 0 holds zombieArmsIdleFrames*5 frames, rows 5 and 6 hold 15, and every
        // other row holds 10. With zombieArmsIdleFrames 3 and armsCount 8, rows a0 to a7 get
        // 15,10,10,10,10,15,15,10.
        idleArmFrames = new TextureAtlas.AtlasRegion[armsCount][];
        int armLen;
        for (int i = 0; i < armsCount; ++i) {
            switch (i) {
                case 0:
                    armLen = zombieArmsIdleFrames * 5;
                    break;
                case 5:
                case 6:
                    armLen = 15;
                    break;
                default:
                    armLen = 10;
                    break;
            }
            idleArmFrames[i] =
                    Assets.loadRegions(atlas, "a"+i, armLen);
        }
        int pos;
        // Five groups of five slots. Each group plays a_idle<i> at atlas indices 0,1,2 and then
        // 1,0 again, reusing the same region objects, so the animation bounces back to its start.
        // For i 2, slots 10 to 14 hold indices 0,1,2,1,0.
        armsIdleFrames = new TextureAtlas.AtlasRegion[25];
        for (int i = 0; i < 5; ++i) {
            pos = i*5;
            armsIdleFrames[pos] = atlas.findRegion("a_idle"+i, 0);
            armsIdleFrames[pos + 1] = atlas.findRegion("a_idle"+i, 1);
            armsIdleFrames[pos + 2] = atlas.findRegion("a_idle"+i, 2);
            armsIdleFrames[pos + 3] = armsIdleFrames[pos + 1];
            armsIdleFrames[pos + 4] = armsIdleFrames[pos + 0];
        }

        azFrames = Assets.loadRegionGrid(atlas, "az", 5, 4);
        sleevesZFrames = Assets.loadRegionGrid(atlas, "sleevesz", 5, 4);

        // One row per entry in the sleeves array of StoreCatalog.legsJson, which must already be
        // loaded. An entry with textureId 3 and framesPerDir 4 yields 20 regions named sleeves3.
        JsonValue sleevesJson = StoreCatalog.legsJson.get("sleeves");
        sleevesFrames = new TextureAtlas.AtlasRegion[sleevesJson.size][];
        JsonValue sleeveJson;
        for (int i = 0; i < sleevesFrames.length; ++i) {
            sleeveJson = sleevesJson.get(i);
            sleevesFrames[i] = Assets.loadRegions(
                    atlas, "sleeves" + sleeveJson.getInt("textureId"),
                    sleeveJson.getInt("framesPerDir") * 5);
        }
        roundedCornerRegion = atlas.findRegion("rounded_corner");
        ThemeSetup.initPalette();

        birdFrames = Assets.loadRegions(atlas, "bird", 20);

        strokeFrames = Assets.loadRegions(atlas, "stroke", 6);

        // partSnow is built here from snow.part rather than taken from the manager. Its first
        // emitter then gets the partSnow sprite and additive blending.
        partSnow = new ParticleEffect();
        partSnow.loadEmitters(AssetPaths.resolve("particles/snow.part"));
        emitter = partSnow.getEmitters().first();
        emitter.setSprites(Array.with(atlas.createSprite("partSnow")));
        emitter.setAdditive(true);

        final float worldWidth = SandCatGame.getWidth();
        final float worldHeight = SandCatGame.getHeight();

        // Spawn size is set to the world size and the emitter sits at the world's centre. For
        // example, a 1280 by 720 world spawns over 1280 by 720 around 640, 360.
        emitter.getSpawnWidth().setLow(worldWidth);
        emitter.getSpawnHeight().setLow(worldHeight);
        emitter.setPosition(worldWidth * 0.5f, worldHeight * 0.5f);

        // Desktop gets cursorRegion, while mobile takes the touchInd region from the common_mobile
        // atlas instead, so each platform fills only one of the two.
        if (!SandCatGame.isMobile()) {
            cursorRegion = atlas.findRegion("cursor");
        } else {
            loadTouchIndicator(assets, manager);
        }

        // fonts[0] comes through AssetManager2.get, whereas fonts 1 and 2 come from the raw
        // manager.
        fonts[0] = assets.get("font0", BitmapFont.class);
        fonts[0].getData().markupEnabled = true;
    }

    /**
     * In the early pass (latePass false), rain is skipped and unloaded whenever the
     * feature-flag holder is disabled. In the late pass, rain is skipped when feature flags are
     * enabled or weatherState is disabled, but unloaded only when weatherState is disabled.
     * Otherwise the method loads rainDrops and possibly the rain sound.
     */
    private static void loadRain(final AssetManager2 assets, final AssetManager manager,
                                 boolean latePass) {
        FlagHolder timeHolder = SessionScreen.weatherState;
        FlagHolder assetsHolder = ShowdownScreen.getFeatureFlags();

        // The early pass checks the feature flags and the late pass checks weatherState. active
        // holds the flag of whichever holder is checked, and it decides whether a skip also
        // unloads.
        FlagHolder checkHolder = latePass ? timeHolder : assetsHolder;

        boolean active = checkHolder.enabled;

        // Late pass, flags off and weatherState on: condition is false, so rain loads. Late pass,
        // flags on and weatherState on: condition is true but active is true, so the method
        // returns without unloading. Early pass, flags on: condition is false, so rain loads.
        boolean condition = latePass ? assetsHolder.enabled || !timeHolder.enabled :
                !assetsHolder.enabled;
        if (condition) {
            if (!active) {
                // Any exception from unload is swallowed, so the skip still reaches the return.
                try {
                    assets.unload("rain_drops");
                    assets.unload("rain");
                } catch (Exception ignored) {}
            }
            return;
        }
        rainDrops = manager.get(assets.getPath("rain_drops"), Texture.class);
        // setWrap issues GL calls, so it is posted to run on the render thread. The task reads
        // rainDrops when it runs, after the assignment above.
        Gdx.app.postRunnable(new RepeatWrapTask());
        // The early pass always fetches the rain sound; the late pass fetches it only when the
        // session has sound on.
        if (latePass ? GameGlobals.session.soundOn : true) {
            rainSound = manager.get(assets.getPath("rain"), Sound.class);
        }
    }

    public static void loadEarlyRain(
            final AssetManager2 assets, final AssetManager manager) {
        loadRain(assets, manager, false);
    }

    /**
     * Needs loadCommon first, because the one-time block reads commonAtlas.
     */
    public static void loadLateAssets(
            final AssetManager2 assets, final AssetManager manager) {
        fonts[1] = manager.get(assets.getPath("font1"), BitmapFont.class);
        fonts[2] = manager.get(assets.getPath("font2"), BitmapFont.class);
        fonts[2].getData().markupEnabled = true;

        loadRain(assets, manager, true);

        // impactMetalSounds is loaded only while volume is above zero; at zero it keeps its
        // earlier value.
        if (SandCatGame.lifecycle.getSoundVolume() > 0) {
            impactMetalSounds = Assets.loadSounds("impact_metal", 5);
        }
        // This block runs only until commonLoaded is set, so the frames below are built on the
        // first call alone.
        if (!commonLoaded) {
            TextureAtlas atlas = commonAtlas;
            bloodsplatFrames = Assets.loadRegionRows(atlas, "bloodsplat",  3, new int[] {4});

            catIdleFrames = new TextureAtlas.AtlasRegion[] {
                    atlas.findRegion("cat_idle")
            };
            catWalkFrames = Assets.loadRegions(atlas, "cat_walk", 3 * 5);
            StoreCatalog.legsJson.get("sleeves");

            // Five groups of three slots; each name joins a_kb, the group number and a suffix.
            // Group 4, for example, fills slots 12 to 14 with a_kb40, a_kb41 and a_kb42.
            armsKnockbackFrames = new TextureAtlas.AtlasRegion[3*5];
            int pos;
            for (int i1 = 0; i1 < 5; ++i1) {
                pos = i1*3;
                armsKnockbackFrames[pos] = atlas.findRegion("a_kb"+i1+frameSuffixes[0]);
                armsKnockbackFrames[pos+1] = atlas.findRegion("a_kb"+i1+frameSuffixes[1]);
                armsKnockbackFrames[pos+2] = atlas.findRegion("a_kb"+i1+frameSuffixes[2]);
            }
            commonLoaded = true;
        }
    }

    /**
     * Needs the common_mobile atlas to be loaded in manager. loadCommon calls it only when
     * SandCatGame reports a mobile platform.
     */
    private static void loadTouchIndicator(final AssetManager2 assets, final AssetManager manager) {
        touchIndicator = manager.get(assets.getPath("common_mobile"), TextureAtlas.class).
                findRegion("touchInd");

    }
}
