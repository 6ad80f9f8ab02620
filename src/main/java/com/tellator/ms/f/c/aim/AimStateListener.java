/*
 * Callback told each time AimController's aiming flag turns on or off.
 */
package com.tellator.ms.f.c.aim;

public interface AimStateListener {
    void onAimChanged(boolean on);
}
