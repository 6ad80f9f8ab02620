package com.tellator.sandcat.common;

/**
 * An interface that provides the bounds of an object in two dimensions.
 */
public interface Bounds {

    public float getBoundsX();

    public float getBoundsY();

    public float getBoundsWidth();

    public float getBoundsHeight();

}
