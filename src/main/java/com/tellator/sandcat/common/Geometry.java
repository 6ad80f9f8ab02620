package com.tellator.sandcat.common;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.StringBuilder;
import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.tellator.sandcat.util.RegionRowDrawable;

/**
 * Shared scratch objects, so that frequent operations don't allocate. They are not thread-safe:
 * whoever takes one must fill it and consume it right away, since the next user overwrites it.
 */
public abstract class Geometry {

    public static final Vector2 tmp = new Vector2();
    public static final Vector2 tmpVector = new Vector2();
    public static final Vector2 tempVector = new Vector2();
    public static final Vector2 tempPoint = new Vector2();
    public static final Vector2 scratch = new Vector2();
    public static final Vector3 tmpVector3 = new Vector3();

    public static final Color tempColor = new Color();
    public static final Color tmpColor = new Color();
    public static final Color scratchColor = new Color();
    public static final Color sharedColor = new Color();

    public static final StringBuilder sharedBuilder = new StringBuilder();
    public static final StringBuilder tempBuilder = new StringBuilder();
    public static final StringBuilder buffer = new StringBuilder();

    public static final ObjectMap sharedMap = new ObjectMap();
    public static final ObjectMap tempMap = new ObjectMap();
    public static final ObjectMap instance = new ObjectMap();

    public static final TextureRegionDrawable sharedDrawable = new TextureRegionDrawable();
    public static final RegionRowDrawable rowDrawable = new RegionRowDrawable();

    /** Runs background work, such as fetching online data, one task at a time. */
    public static final AsyncExecutor executor = new AsyncExecutor(1);

}
