package com.tellator.ms.assets;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * The two layers of the title logo, found in the "loading_screen" atlas by TitleScreen.
 */
public class LogoAssets {
    public static TextureAtlas.AtlasRegion logoBack;
    public static TextureAtlas.AtlasRegion logoFore;
}
