package com.tellator.sandcat.common.arrays;

import com.badlogic.gdx.math.MathUtils;

/**
 * Picks random elements out of arrays.
 */
public abstract class ArrayPicker {

    /**
     * @return A random element of the array, or null if the array is null or empty.
     */
    public static <T> T pick(T[] array) {
        if (array == null || array.length == 0) {
            return null;
        }

        return array[MathUtils.random(array.length - 1)];
    }

}
