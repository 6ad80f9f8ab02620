package com.tellator.sandcat.common;

/** A minimal listener for 2D offsets. */
public interface PositionListener {

    public void onOffset(float dX, float dY);

}
