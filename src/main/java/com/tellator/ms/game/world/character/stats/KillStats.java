package com.tellator.ms.game.world.character.stats;

/**
 * The player's progress in one session: level, kill counts with the values they started at, and
 * the distance walked.
 */
public class KillStats {
    public int level;
    public int kills;
    public int eliteKills;
    public int startKills;
    public int startEliteKills;
    public float distance;
}
