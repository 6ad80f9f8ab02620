package com.tellator.ms.assets;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.tellator.sandcat.assets.Assets;

/**
 * Assigns the main menu regions of MenuAssets from one atlas. It only writes static fields, so
 * running it again just reassigns them.
 */
final class MenuAssetLoader implements Runnable {
    final TextureAtlas atlas;

    MenuAssetLoader(TextureAtlas atlas) {
        this.atlas = atlas;
    }

    @Override
    public void run() {
        MenuAssets.glitchClip = atlas.findRegion("glitch_clip");

        MenuAssets.beacon = atlas.findRegion("beacon");
        MenuAssets.beaconOverlay = atlas.findRegion("beacon_overlay");
        // Two feedback frames, loaded as an array.
        MenuAssets.feedbackFrames = Assets.loadRegions(atlas, "feedback", 2);
        MenuAssets.beaconFreqBooster = atlas.findRegion("beacon_freq_booster");

        MenuAssets.laserSight = atlas.findRegion("laser_sight");
        MenuAssets.explosiveBarrels = atlas.findRegion("expl_barrels");

        // Only slot 0 of settingsFrames is filled here; slots 1 and 2 stay null, so anything
        // drawing them must check for null. storeFrames has one row holding store frame 0 and a
        // null second row.
        MenuAssets.settingsFrames = new TextureAtlas.AtlasRegion[]{atlas.findRegion("settings", 0), null, null};
        MenuAssets.storeFrames = new TextureAtlas.AtlasRegion[][]{{atlas.findRegion("store", 0)}, null};

        MenuAssets.wardrobe = atlas.findRegion("wardrobe");
        MenuAssets.rotateCharBack = atlas.findRegion("rotate_char_back");
        MenuAssets.rotateCharFore = atlas.findRegion("rotate_char_fore");

        MenuAssets.tagScrapParts = atlas.findRegion("tag_scrap_parts");
        MenuAssets.tagCrimsonMetal = atlas.findRegion("tag_crimson_metal");
        MenuAssets.strokeBottom = atlas.findRegion("stroke_bottom");

        MenuAssets.tabPersonalise = atlas.findRegion("tab_personalise");
        MenuAssets.flashlightUpgrade = atlas.findRegion("flashlight_upgrade");
    }
}
