/*
 * Copies four regions out of the adjust_hud atlas, which must already be loaded in manager, into
 * static fields.
 */
package com.tellator.ms.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.tellator.sandcat.assets.AssetManager2;

public class HudAssets {

    public static TextureAtlas.AtlasRegion  hudInventory;
    public static TextureAtlas.AtlasRegion  hudJoystick;
    public static TextureAtlas.AtlasRegion  hudShoot;
    /**
     * Distinct from CommonAssets.pixelRegion, which comes from the common atlas.
     */
    public static TextureAtlas.AtlasRegion  pixel;

    public static final void loadHud(AssetManager2 assets, AssetManager manager) {
        TextureAtlas atlas = manager.get(assets.getPath("adjust_hud"), TextureAtlas.class);
        hudInventory = atlas.findRegion("hudInventory");
        hudJoystick = atlas.findRegion("hudJoystick");
        hudShoot = atlas.findRegion("hudShoot");
        pixel = atlas.findRegion("pixel");
    }

}
