package com.tellator.sandcat.common.collection;

import com.badlogic.gdx.utils.Array;

/**
 * An array that is safe to iterate while its elements are notified: each iteration runs over a
 * copy of the elements taken when it starts, so listeners may add or remove listeners from within
 * a callback, and iterations may nest.
 */
public class ListenerList<T> extends Array<T> {

    @Override
    public ArrayIterator<T> iterator() {
        return new ArrayIterator<T>(new Array<T>(this), false);
    }

}
