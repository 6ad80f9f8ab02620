/*
 * Per-entry fade timer, direction, active flag and last computed volume.
 */
package com.tellator.sandcat.audio;

class FadeState {
    float elapsed;
    float volume;
    boolean fadeIn;
    boolean active;
    float duration = 0.0f;

    FadeState() {
    }
}
