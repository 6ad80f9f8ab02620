package com.tellator.ms.appearance;

import com.badlogic.gdx.utils.Array;

/**
 * Holds the listeners that are told of a feedback count; BuffStorePage registers itself while it
 * is built and removes itself when disposed.
 */
class CountNotifier {
    private static CountNotifier instance;

    public final Array listeners = new Array();

    static CountNotifier getInstance() {
        if (instance == null) {
            instance = new CountNotifier();
        }
        return instance;
    }
}
