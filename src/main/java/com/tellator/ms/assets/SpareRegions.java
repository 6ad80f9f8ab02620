/*
 * Holds two shared static TextureRegion slots, both null until assigned.
 */
package com.tellator.ms.assets;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class SpareRegions {

    public static TextureRegion emptyRegion;
    public static TextureRegion emptyRegionAlt;
}
