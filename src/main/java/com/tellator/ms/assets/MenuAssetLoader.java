/*
 * Runnable that, when run, copies regions from the one TextureAtlas given to its constructor into
 * static fields of MainMenuAssets, so whoever runs it must pass the menu atlas first and read
 * those fields afterwards. It keeps no state of its own apart from the atlas. It touches no sounds
 * and no AssetManager. Each plain lookup uses TextureAtlas.findRegion, which yields null for a
 * name the atlas lacks, so a missing region shows up later as a null field and not as an error
 * here.
 */
package com.tellator.ms.assets;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.tellator.sandcat.assets.Assets;

final class MenuAssetLoader implements Runnable {
    final TextureAtlas atlas;

    MenuAssetLoader(TextureAtlas atlas) {
        this.atlas = atlas;
    }

    @Override
    public void run() {
        MainMenuAssets.glitchClip = atlas.findRegion("glitch_clip");

        MainMenuAssets.beacon = atlas.findRegion("beacon");
        MainMenuAssets.beaconOverlay = atlas.findRegion("beacon_overlay");
        // Assets.loadRegions is asked for two "feedback" regions; the beacon regions around it are
        // single lookups.
        MainMenuAssets.feedbackFrames = Assets.loadRegions(atlas, "feedback", 2);
        MainMenuAssets.beaconFreqBooster = atlas.findRegion("beacon_freq_booster");

        MainMenuAssets.laserSight = atlas.findRegion("laser_sight");
        MainMenuAssets.explosiveBarrels = atlas.findRegion("expl_barrels");

        // Only slot 0 of the three-slot settings array and the single cell of the first store row
        // are filled; the other settings slots and the whole second store row stay null here, so
        // any reader must check for null before using them.
        MainMenuAssets.settingsFrames = new TextureAtlas.AtlasRegion[]{atlas.findRegion("settings", 0), null, null};
        MainMenuAssets.storeFrames = new TextureAtlas.AtlasRegion[][]{{atlas.findRegion("store", 0)}, null};

        MainMenuAssets.wardrobe = atlas.findRegion("wardrobe");
        MainMenuAssets.rotateCharBack = atlas.findRegion("rotate_char_back");
        MainMenuAssets.rotateCharFore = atlas.findRegion("rotate_char_fore");

        MainMenuAssets.tagScrapParts = atlas.findRegion("tag_scrap_parts");
        MainMenuAssets.tagCrimsonMetal = atlas.findRegion("tag_crimson_metal");
        MainMenuAssets.strokeRegion = atlas.findRegion("stroke_bottom");

        MainMenuAssets.tabPersonalise = atlas.findRegion("tab_personalise");
        MainMenuAssets.flashlightUpgrade = atlas.findRegion("flashlight_upgrade");
        MainMenuAssets.panelEdgeRegion = atlas.findRegion("panel_edge");
        MainMenuAssets.creditsTile = atlas.findRegion("credits_tile");
    }
}
