/*
 * Fetches the daily reward envelope regions and two sounds from the AssetManager into static
 * fields.
 */
package com.tellator.ms.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.tellator.sandcat.assets.AssetManager2;

public class DailyRewardAssets {

    public static TextureAtlas.AtlasRegion  envelopeRegion;
    public static TextureAtlas.AtlasRegion  envelopeCutRegion;

    public static Sound                     tearSound;
    public static Sound                     chimeSound;

    public static final void loadDailyReward(AssetManager2 assets, AssetManager manager) {
        TextureAtlas atlas = manager.get(assets.getPath("daily_reward"), TextureAtlas.class);
        envelopeRegion = atlas.findRegion("envelope");
        envelopeCutRegion = atlas.findRegion("envelopeCut");

        // Each sound fetch has its own guard, so a failed tear lookup leaves tearSound unchanged
        // but still lets chime load. The atlas fetch above has no guard and throws if that atlas
        // is not loaded.
        try {
            tearSound = manager.get(assets.getPath("tear"), Sound.class);
        } catch (Exception ignored) {}

        try {
            chimeSound = manager.get(assets.getPath("chime"), Sound.class);
        } catch (Exception ignored) {}
    }
}
