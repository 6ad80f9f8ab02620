/*
 * Three play modes, listed in the ordinal order noted beside each.
 */
package com.tellator.ms.gamescreen;

public enum GameMode {
    TUTORIAL, // =0
    ONLINE, // =1
    OFFLINE // =2
}
