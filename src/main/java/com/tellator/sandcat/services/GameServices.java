/*
 * Forwards a method name and arguments to the game's dispatcher and returns its result.
 */
package com.tellator.sandcat.services;

import com.tellator.sandcat.SandCatGame;

public class GameServices {
    public static Object invoke(String methodName, Object... args) {
        return SandCatGame.dispatch(methodName, args);
    }
}
