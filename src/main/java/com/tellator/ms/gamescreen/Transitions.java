package com.tellator.ms.gamescreen;

import com.badlogic.gdx.math.Interpolation;

/**
 * easeOut is just another name for Interpolation.sine, and is implicitly public static final.
 */
public interface Transitions {

    Interpolation easeOut = Interpolation.sine;
}
