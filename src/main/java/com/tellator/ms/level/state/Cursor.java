package com.tellator.ms.level.state;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * The pointer image of the running session; a session sets it when it starts.
 */
public class Cursor {
    public static TextureRegion texture;
}
