package com.tellator.sandcat.common;

/**
 * An interface that provides the bounds of an object in two dimensions.
 */
public interface Bounds {

    public float getX();

    public float getY();

    public float getWidth();

    public float getHeight();

}
