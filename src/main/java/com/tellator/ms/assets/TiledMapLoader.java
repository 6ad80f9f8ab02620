/*
 * Returns the TiledMap already loaded under the key "map" plus the number, for example map3 for
 * map 3.
 */
package com.tellator.ms.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.tellator.sandcat.assets.AssetManager2;

public class TiledMapLoader {
    public static final TiledMap loadMap(int map, AssetManager2 assetManager, AssetManager manager) {
        return manager.get(assetManager.getPath("map" + map), TiledMap.class);
    }
}
