/*
 * Plain mutable holder of row and column counts, depth, scale and offsets.
 */
package com.tellator.ms.game.actor.sentry.effect;

public class ParticleMetrics {

    public int rowCount;
    public int colCount;
    public int depth;
    public float scale;
    public int offsetX;
    public int offsetY;

}
