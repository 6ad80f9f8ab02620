package com.tellator.ms.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.assets.AssetManager2;
import com.tellator.sandcat.assets.Assets;

/**
 * Fills the HUD regions and one sound of MenuAssets.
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
        MenuAssets.sliderKnob = atlas.findRegion("slider_knob");
        MenuAssets.sliderBack = atlas.findRegion("slider_back");

        // On mobile the menu regions are loaded here too, between the slider and score regions;
        // other platforms skip this call.
        if (SandCatGame.isMobile()) MenuAssets.loadMenuRegions(atlas, paths, manager);

        MenuAssets.scoreBonus = atlas.findRegion("score_bonus");
        MenuAssets.selfPortrait = atlas.findRegion("self_portrait");

        // The two laser bundle frames are kept as separate fields, not an array.
        MenuAssets.laserBundle0 = atlas.findRegion("laser_bundle", 0);
        MenuAssets.laserBundle1 = atlas.findRegion("laser_bundle", 1);

        MenuAssets.connectingFrames = Assets.loadRegions(atlas, "connecting", 7);

        MenuAssets.levelIcon = atlas.findRegion("lv");
        MenuAssets.levelStrokeFrames = Assets.loadRegions(atlas, "lv_stroke", 4);

        MenuAssets.sentryIcon0 = atlas.findRegion("sentry", 0);
        MenuAssets.sentryIcon1 = atlas.findRegion("sentry", 1);
        MenuAssets.sentryIcon2 = atlas.findRegion("sentry", 2);

        // This sound comes through paths.get with a cast, not through manager like the store
        // sounds, and takes the impact_metal4 entry as one sound.
        MenuAssets.metalImpactSound = (Sound) paths.get("impact_metal4", Sound.class);
    }
}
