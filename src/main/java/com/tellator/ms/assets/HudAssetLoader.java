package com.tellator.ms.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.assets.AssetManager2;
import com.tellator.sandcat.assets.Assets;

/**
 * Fills the HUD regions and one sound of MainMenuAssets.
 */
final class HudAssetLoader implements Runnable {
    final TextureAtlas atlas;
    final AssetManager2 paths;
    final AssetManager manager;

    HudAssetLoader(TextureAtlas atlas, AssetManager2 paths, AssetManager manager) {
        this.atlas = atlas;
        this.paths = paths;
        this.manager = manager;
    }

    @Override
    public void run() {
        MainMenuAssets.sliderKnob = atlas.findRegion("slider_knob");
        MainMenuAssets.sliderBack = atlas.findRegion("slider_back");

        // The menu regions are loaded here too, between the slider and score regions; the desktop
        // pages read them as well (store items, avatar, the locked-store dialog).
        MainMenuAssets.loadMenuRegions(atlas, paths, manager);

        MainMenuAssets.scoreBonus = atlas.findRegion("score_bonus");
        MainMenuAssets.selfPortrait = atlas.findRegion("self_portrait");

        // The two laser bundle frames are kept as separate fields, not an array.
        MainMenuAssets.laserBundle0 = atlas.findRegion("laser_bundle", 0);
        MainMenuAssets.laserBundle1 = atlas.findRegion("laser_bundle", 1);

        MainMenuAssets.connectingFrames = Assets.loadRegions(atlas, "connecting", 7);

        MainMenuAssets.levelIcon = atlas.findRegion("lv");
        MainMenuAssets.stripPieces = Assets.loadRegions(atlas, "lv_stroke", 4);

        MainMenuAssets.sentryIcon0 = atlas.findRegion("sentry", 0);
        MainMenuAssets.sentryIcon1 = atlas.findRegion("sentry", 1);
        MainMenuAssets.sentryIcon2 = atlas.findRegion("sentry", 2);

        // This sound comes through paths.get with a cast, not through manager like the store
        // sounds, and takes the impact_metal4 entry as one sound.
        MainMenuAssets.metalImpactSound = paths.get("impact_metal4", Sound.class);
    }
}
