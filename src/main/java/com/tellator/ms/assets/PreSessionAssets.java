/*
 * Fetches the already loaded "pre_session_dialog" atlas from the AssetManager through the key
 * table and stores five of its regions in public static fields for the screen shown before a
 * session starts. load must run after the AssetManager has finished loading that atlas, because
 * AssetManager.get throws for an asset that is not loaded.
 */
package com.tellator.ms.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.tellator.sandcat.assets.AssetManager2;

public class PreSessionAssets {
    public static AtlasRegion backgroundRegion;
    public static AtlasRegion soloRegion;
    public static AtlasRegion multiRegion;
    public static AtlasRegion tutorialRegion;
    public static AtlasRegion swipeRegion;

    public static final void load(AssetManager2 assetManager, AssetManager manager) {
        TextureAtlas atlas = manager.get(assetManager.getPath("pre_session_dialog"), TextureAtlas.class);
        // Repeat wrapping on the first texture page lets regions on that page be drawn tiled past
        // their edges; it changes the texture itself, so every region on that page is affected,
        // while any further pages keep their default wrap.
        atlas.getTextures().first().setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
        backgroundRegion = atlas.findRegion("background");
        soloRegion = atlas.findRegion("solo");
        multiRegion = atlas.findRegion("multi");
        tutorialRegion = atlas.findRegion("tutorial");
        swipeRegion = atlas.findRegion("swipe");
    }
}
