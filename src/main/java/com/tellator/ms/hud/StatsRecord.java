/*
 * Mutable holder of statistics in public fields, with keyed integer counts in an ObjectIntMap that
 * the constructor creates empty.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.utils.ObjectIntMap;

public class StatsRecord {

    public final ObjectIntMap counts;
    public long score;
    public boolean hasWon;
    public boolean hasLost;
    public byte level;
    public int angelStatues;
    public boolean boostActive;
    public boolean friendlyFire;

    public StatsRecord() {
        counts = new ObjectIntMap();
    }

}
