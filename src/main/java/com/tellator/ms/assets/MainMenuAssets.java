/*
 * Holds the main menu's atlas regions, sounds, music and particles as static fields shared across
 * the game. loadMainMenu takes the loaded mainmenu atlas from the AssetManager and passes that
 * same atlas to four loaders, which it hands to the shared TaskRunner instance. loadMenuRegions
 * fills a further set of fields from the atlas it is given. It also writes single slots into
 * arrays it does not create, so those arrays must exist and be long enough before it runs.
 */
package com.tellator.ms.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.tellator.ms.util.GameFlags;
import com.tellator.ms.data.config.StoreCatalog;
import com.tellator.sandcat.assets.AssetManager2;
import com.tellator.sandcat.assets.Assets;
import com.tellator.sandcat.common.task.TaskRunner;

public class MainMenuAssets {

    public static Music                         menuMusic;
    public static Sound                         menuSoundA;
    public static Sound                         menuSoundAA;
    public static Sound                         menuSoundAB;
    public static Sound                         menuSoundAC;
    public static Sound                         menuSoundAD;

    public static TextureAtlas.AtlasRegion      leaderboardRegion;
    public static TextureAtlas.AtlasRegion      menuIconA;
    public static TextureAtlas.AtlasRegion      menuIconD;
    /**
     * loadMenuRegions sets slots 1 and 2 from atlas indices 1 and 2, so the array needs at least
     * three slots before that call; slot 0 is not touched there.
     */
    public static TextureAtlas.AtlasRegion[]    settingsFrames;
    /**
     * loadMenuRegions sets only row 1, to three store1 regions, so the outer array needs at least
     * two rows beforehand.
     */
    public static TextureAtlas.AtlasRegion[][]  storeFrames;
    public static TextureAtlas.AtlasRegion      achievementsRegion;
    public static TextureAtlas.AtlasRegion      invitationsRegion;
    public static TextureAtlas.AtlasRegion      personalSkinRegion;
    public static TextureAtlas.AtlasRegion      personalMiscRegion;
    public static TextureAtlas.AtlasRegion      personalBackRegion;
    /**
     * Sized from the catalog: one region per entry of StoreCatalog.torsoJson, just as
     * personalHairFrames gets one per hairJson entry.
     */
    public static TextureAtlas.AtlasRegion[]    personalTorsoFrames;
    public static TextureAtlas.AtlasRegion[]    personalHairFrames;
    public static TextureAtlas.AtlasRegion[]    personalSleeveFrames;

    public static TextureAtlas.AtlasRegion      onlineLocalFindRegion;

    public static TextureAtlas.AtlasRegion      onlineLocalCreateRegion;
    public static TextureAtlas.AtlasRegion      onlineGlobalInviteRegion;
    public static TextureAtlas.AtlasRegion      onlineGlobalQuickRegion;
    public static TextureAtlas.AtlasRegion      onlinePlayRegion;

    public static TextureAtlas.AtlasRegion[]    menuFramesC;
    public static TextureAtlas.AtlasRegion      adblockRegion;
    public static TextureAtlas.AtlasRegion      adblockOverlayRegion;
    public static TextureAtlas.AtlasRegion      invitationsBadgeRegion;

    public static TextureAtlas.AtlasRegion      menuIconE;
    public static TextureAtlas.AtlasRegion      menuIconF;
    public static TextureAtlas.AtlasRegion      menuIconG;
    public static TextureAtlas.AtlasRegion      crimsonBundleRegion;
    public static TextureAtlas.AtlasRegion      saleExclRegion;
    public static TextureAtlas.AtlasRegion      saleTagRegion;
    public static TextureAtlas.AtlasRegion[]    saleBackFrames;
    public static TextureAtlas.AtlasRegion      menuIconS;
    public static TextureAtlas.AtlasRegion      menuIconT;
    public static TextureAtlas.AtlasRegion      menuIconU;
    public static TextureAtlas.AtlasRegion      menuIconV;
    public static TextureAtlas.AtlasRegion      menuIconW;
    public static TextureAtlas.AtlasRegion      menuIconX;
    public static TextureAtlas.AtlasRegion      menuIconZ;
    public static TextureAtlas.AtlasRegion      menuIconAA;
    public static TextureAtlas.AtlasRegion      menuIconAC;
    public static TextureAtlas.AtlasRegion      menuIconAD;
    public static TextureAtlas.AtlasRegion      menuIconAE;
    public static TextureAtlas.AtlasRegion      menuIconAF;
    public static TextureAtlas.AtlasRegion      menuIconAG;
    public static TextureAtlas.AtlasRegion      menuIconAH;
    public static TextureAtlas.AtlasRegion      menuIconAJ;
    public static TextureAtlas.AtlasRegion      menuIconAK;
    public static TextureAtlas.AtlasRegion      menuIconAL;
    public static TextureAtlas.AtlasRegion      menuIconAM;
    public static TextureAtlas.AtlasRegion      menuIconAN;
    public static TextureAtlas.AtlasRegion      menuIconAO;
    public static TextureAtlas.AtlasRegion      tabServicesRegion;
    public static TextureAtlas.AtlasRegion      menuIconAQ;
    public static TextureAtlas.AtlasRegion      tabBundlesRegion;
    public static TextureAtlas.AtlasRegion      menuIconAS;
    public static TextureAtlas.AtlasRegion      menuIconAT;
    public static TextureAtlas.AtlasRegion[]    menuIconFrames;
    public static TextureAtlas.AtlasRegion      menuIconAV;
    public static TextureAtlas.AtlasRegion      menuIconAW;
    public static TextureAtlas.AtlasRegion[]    menuIconFramesX;
    public static ParticleEffect                menuParticles;
    /**
     * loadMenuRegions sets slot 1 from atlas index 1 of feedback, so the array needs at least two
     * slots before that call.
     */
    public static TextureAtlas.AtlasRegion[]    feedbackFrames;
    public static TextureAtlas.AtlasRegion[]    menuFramesB;
    public static TextureAtlas.AtlasRegion      menuIconG2;
    public static TextureAtlas.AtlasRegion      menuIconH2;
    public static TextureAtlas.AtlasRegion      menuIconI2;
    public static TextureAtlas.AtlasRegion      menuIconJ2;
    public static TextureAtlas.AtlasRegion[]    menuFramesK;
    public static TextureAtlas.AtlasRegion      menuIconL2;
    public static TextureAtlas.AtlasRegion      menuIconN2;
    public static TextureAtlas.AtlasRegion      menuIconQ2;
    public static TextureAtlas.AtlasRegion      menuIconR2;
    public static TextureAtlas.AtlasRegion      menuIconS2;
    public static TextureAtlas.AtlasRegion      menuIconT2;
    public static TextureAtlas.AtlasRegion      menuIconU2;
    public static TextureAtlas.AtlasRegion      menuIconV2;
    public static TextureAtlas.AtlasRegion      menuIconW2;
    public static TextureAtlas.AtlasRegion      menuIconX2;

    // Filled by UiAssetLoader.
    /** Check box frames while checked and while unchecked, two each. */
    public static TextureAtlas.AtlasRegion[]    checkboxChecked;
    public static TextureAtlas.AtlasRegion[]    checkboxUnchecked;
    public static TextureAtlas.AtlasRegion      dyeApplicator;
    public static TextureAtlas.AtlasRegion      dyePack;
    public static TextureAtlas.AtlasRegion      exitIcon;
    public static TextureAtlas.AtlasRegion      extrasIcon;
    /** Count badges behind a number label: big, medium and small. */
    public static TextureAtlas.AtlasRegion      labelBackgroundBig;
    public static TextureAtlas.AtlasRegion      labelBackgroundMedium;
    public static TextureAtlas.AtlasRegion      labelBackgroundSmall;
    public static TextureAtlas.AtlasRegion      cogIcon;
    public static TextureAtlas.AtlasRegion      infoIcon;

    // Filled by MenuAssetLoader.
    public static TextureAtlas.AtlasRegion      glitchClip;
    public static TextureAtlas.AtlasRegion      beacon;
    public static TextureAtlas.AtlasRegion      beaconOverlay;
    public static TextureAtlas.AtlasRegion      beaconFreqBooster;
    public static TextureAtlas.AtlasRegion      laserSight;
    public static TextureAtlas.AtlasRegion      explosiveBarrels;
    public static TextureAtlas.AtlasRegion      wardrobe;
    /** Back and front of the avatar editor's portrait frame. */
    public static TextureAtlas.AtlasRegion      rotateCharBack;
    public static TextureAtlas.AtlasRegion      rotateCharFore;
    public static TextureAtlas.AtlasRegion      tagScrapParts;
    public static TextureAtlas.AtlasRegion      tagCrimsonMetal;
    public static TextureAtlas.AtlasRegion      strokeRegion;
    public static TextureAtlas.AtlasRegion      tabPersonalise;
    public static TextureAtlas.AtlasRegion      flashlightUpgrade;
    public static TextureAtlas.AtlasRegion      panelEdgeRegion;
    public static TextureAtlas.AtlasRegion      creditsTile;

    // Filled by StoreAssetLoader.
    public static TextureAtlas.AtlasRegion      crimsonScrap;
    public static TextureAtlas.AtlasRegion      scrapCrimson;
    public static TextureAtlas.AtlasRegion      healthRegen;
    public static TextureAtlas.AtlasRegion      facebookIcon;
    public static TextureAtlas.AtlasRegion      tabWeaponry;
    public static TextureAtlas.AtlasRegion      tabBuffs;
    /** Knob and track of a scroll bar. */
    public static TextureAtlas.AtlasRegion      scrollbar;
    public static TextureAtlas.AtlasRegion      scrollbarBack;
    public static TextureAtlas.AtlasRegion[]    catFoodFrames;
    public static TextureAtlas.AtlasRegion      birdFood;
    public static TextureAtlas.AtlasRegion      whatsThis;
    public static Sound                         storePurchasedSound;
    public static Sound                         scissorsSound;
    public static Sound                         workshopSound;
    /**
     * A separate field from HudAssets.pixel, which comes from the adjust_hud atlas, and from
     * CommonAssets.pixelRegion, which comes from the common atlas.
     */
    public static TextureAtlas.AtlasRegion      pixel;
    public static TextureAtlas.AtlasRegion      activeBuffsIcon;
    public static TextureAtlas.AtlasRegion      overlayRegion;
    public static TextureAtlas.AtlasRegion      ringRegion;

    // Filled by HudAssetLoader.
    public static TextureAtlas.AtlasRegion      sliderKnob;
    public static TextureAtlas.AtlasRegion      sliderBack;
    public static TextureAtlas.AtlasRegion      scoreBonus;
    public static TextureAtlas.AtlasRegion      selfPortrait;
    public static TextureAtlas.AtlasRegion      laserBundle0;
    public static TextureAtlas.AtlasRegion      laserBundle1;
    public static TextureAtlas.AtlasRegion[]    connectingFrames;
    public static TextureAtlas.AtlasRegion      levelIcon;
    /** Level strip pieces: three strip frames, then the divider. */
    public static TextureAtlas.AtlasRegion[]    stripPieces;
    public static TextureAtlas.AtlasRegion      sentryIcon0;
    public static TextureAtlas.AtlasRegion      sentryIcon1;
    public static TextureAtlas.AtlasRegion      sentryIcon2;
    public static Sound                         metalImpactSound;

    /** Set by TitleScreen.show. */
    public static Sound                         windSound;

    /**
     * The mainmenu atlas must already be loaded in manager, otherwise manager.get throws before
     * any loader is created. StoreAssetLoader and HudAssetLoader also receive manager and assets,
     * while UiAssetLoader and MenuAssetLoader get only the atlas.
     */
    public static final void loadMainMenu(
            AssetManager2 assets,
            AssetManager manager) {
        TextureAtlas atlas =
                manager.get(assets.getPath("mainmenu"), TextureAtlas.class);

        GameFlags.hasFlag(65536L);
        TaskRunner.getInstance().execute(new UiAssetLoader(atlas), new MenuAssetLoader(atlas),
                new StoreAssetLoader(atlas, manager, assets),
                        new HudAssetLoader(atlas, assets, manager));
    }

    /**
     * Reads every region from the atlas argument and takes the personal torso and hair counts from
     * StoreCatalog, so torsoJson and hairJson must already be loaded.
     */
    static final void loadMenuRegions(
            TextureAtlas atlas, AssetManager2 assets, AssetManager manager) {
        achievementsRegion = atlas.findRegion("achievements");
        leaderboardRegion = atlas.findRegion("leaderboards");

        // findRegion with an index picks the region saved under that name and index. libGDX
        // returns null when nothing matches, and that null is stored as it is.
        settingsFrames[1] = atlas.findRegion("settings", 1);
        settingsFrames[2] = atlas.findRegion("settings", 2);

        storeFrames[1] = Assets.loadRegions(atlas, "store1", 3);

        onlinePlayRegion = atlas.findRegion("online_play");

        personalSkinRegion = atlas.findRegion("personal_skin");

        personalMiscRegion = atlas.findRegion("personal_misc");

        personalBackRegion = atlas.findRegion("personal_back");
        // The catalog size sets the count, so a torsoJson with 6 entries yields 6 personal_torso
        // regions.
        personalTorsoFrames = Assets.loadRegions(atlas,
                "personal_torso", StoreCatalog.torsoJson.size);
        personalHairFrames = Assets.loadRegions(atlas,
                "personal_hair", StoreCatalog.hairJson.size);
        // Fixed at a single personal_sleeves region, whereas the torso and hair counts follow the
        // catalog.
        personalSleeveFrames = Assets.loadRegions(atlas, "personal_sleeves", 1);

        onlineLocalFindRegion = atlas.findRegion("online_local_find");

        onlineLocalCreateRegion = atlas.findRegion("online_local_create");
        onlineGlobalInviteRegion = atlas.findRegion("online_global_invite");
        onlineGlobalQuickRegion = atlas.findRegion("online_global_quick");
        tabBundlesRegion = atlas.findRegion("tab_bundles");
        tabServicesRegion = atlas.findRegion("tab_services");
        adblockRegion = atlas.findRegion("adblock");
        adblockOverlayRegion = atlas.findRegion("adblock_overlay");

        invitationsRegion = atlas.findRegion("invitations");
        invitationsBadgeRegion = atlas.findRegion("invitations_badge");

        crimsonBundleRegion = atlas.findRegion("crimson_bundle");
        feedbackFrames[1] = atlas.findRegion("feedback", 1);

        // Two sale_back frames, while sale_excl and sale_tag are single regions.
        saleBackFrames = Assets.loadRegions(atlas, "sale_back", 2);
        saleExclRegion = atlas.findRegion("sale_excl");
        saleTagRegion = atlas.findRegion("sale_tag");
    }
}
