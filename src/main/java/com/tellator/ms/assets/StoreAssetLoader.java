package com.tellator.ms.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.tellator.ms.ui.styles.LabelStyleCache;
import com.tellator.ms.ui.styles.ProgressBarStyleCache;
import com.tellator.sandcat.assets.AssetManager2;
import com.tellator.sandcat.assets.Assets;

/**
 * Fills the store regions and sounds of MenuAssets. It needs the atlas for images and the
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
        MenuAssets.crimsonScrap = atlas.findRegion("crimson_scrap");
        MenuAssets.scrapCrimson = atlas.findRegion("scrap_crimson");
        MenuAssets.healthRegen = atlas.findRegion("health_regen");
        MenuAssets.facebookIcon = atlas.findRegion("facebook");
        MenuAssets.tabWeaponry = atlas.findRegion("tab_weaponry");
        MenuAssets.tabBuffs = atlas.findRegion("tab_buffs");
        MenuAssets.scrollbar = atlas.findRegion("scrollbar");
        // Cat food has three frames.
        MenuAssets.catFoodFrames = Assets.loadRegions(atlas, "cat_food", 3);
        MenuAssets.birdFood = atlas.findRegion("bird_food");
        MenuAssets.scrollbarBack = atlas.findRegion("scrollbar_back");
        MenuAssets.whatsThis = atlas.findRegion("whats_this");
        // These three sounds must already be loaded in manager under the keys paths.getPath
        // returns, because AssetManager.get throws for an asset that is not loaded.
        MenuAssets.storePurchasedSound = manager.get(paths.getPath("store_purchased"), Sound.class);
        MenuAssets.scissorsSound = manager.get(paths.getPath("scissors"), Sound.class);
        MenuAssets.workshopSound = manager.get(paths.getPath("workshop"), Sound.class);
        MenuAssets.pixel = atlas.findRegion("pixel");

        LabelStyleCache.refresh(3);
        // barRegion is copied from pixel, so pixel has to be assigned above before this line.
        ProgressBarStyleCache.barRegion = MenuAssets.pixel;
    }
}
