/*
 * Runs in one pass: it looks up fourteen store regions, fetches three sounds by mapping each key
 * through paths.getPath and then calling manager.get, and finally takes the "pixel" region. The
 * sounds must already be loaded in that AssetManager, or manager.get throws. The run ends by
 * refreshing the label style cache and handing pixel to ProgressBarStyleCache as its bar region,
 * so pixel has to be assigned before those last two steps. Nothing here checks for a null region.
 */
package com.tellator.ms.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.tellator.ms.ui.styles.LabelStyleCache;
import com.tellator.ms.ui.styles.ProgressBarStyleCache;
import com.tellator.sandcat.assets.AssetManager2;
import com.tellator.sandcat.assets.Assets;

/**
 * Fills the store regions and sounds of MainMenuAssets. It needs the atlas for images and the
 * AssetManager with its path table for the sounds.
 */
final class StoreAssetLoader implements Runnable {
    final TextureAtlas atlas;
    final AssetManager manager;
    final AssetManager2 paths;

    StoreAssetLoader(TextureAtlas atlas, AssetManager manager, AssetManager2 paths) {
        this.atlas = atlas;
        this.manager = manager;
        this.paths = paths;
    }

    @Override
    public void run() {
        MainMenuAssets.crimsonScrap = atlas.findRegion("crimson_scrap");
        MainMenuAssets.scrapCrimson = atlas.findRegion("scrap_crimson");
        MainMenuAssets.healthRegen = atlas.findRegion("health_regen");
        MainMenuAssets.facebookIcon = atlas.findRegion("facebook");
        MainMenuAssets.tabWeaponry = atlas.findRegion("tab_weaponry");
        MainMenuAssets.tabBuffs = atlas.findRegion("tab_buffs");
        MainMenuAssets.scrollbar = atlas.findRegion("scrollbar");
        // Three cat food frames come from Assets.loadRegions; the remaining images are single
        // lookups.
        MainMenuAssets.catFoodFrames = Assets.loadRegions(atlas, "cat_food", 3);
        MainMenuAssets.birdFood = atlas.findRegion("bird_food");
        MainMenuAssets.scrollbarBack = atlas.findRegion("scrollbar_back");
        MainMenuAssets.whatsThis = atlas.findRegion("whats_this");
        MainMenuAssets.activeBuffsIcon = atlas.findRegion("active_buffs");
        MainMenuAssets.overlayRegion = atlas.findRegion("overlay");
        MainMenuAssets.ringRegion = atlas.findRegion("ring");
        MainMenuAssets.storePurchasedSound = manager.get(paths.getPath("store_purchased"), Sound.class);
        MainMenuAssets.scissorsSound = manager.get(paths.getPath("scissors"), Sound.class);
        MainMenuAssets.workshopSound = manager.get(paths.getPath("workshop"), Sound.class);
        MainMenuAssets.pixel = atlas.findRegion("pixel");

        // This is the same refresh(3) call that SessionAssets makes after setting its own pixel.
        LabelStyleCache.refresh(3);
        ProgressBarStyleCache.barRegion = MainMenuAssets.pixel;
    }
}
