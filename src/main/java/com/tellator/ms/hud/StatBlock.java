/*
 * Holds map, tile and world sizes plus a weather type in package-private fields, and exposes them
 * as ints looked up by a numeric id through getStat.
 */
package com.tellator.ms.hud;

public class StatBlock {
    int mapIndex;
    int worldWidth;
    int worldHeight;
    int tileWidth;
    int tileHeight;
    float mapPixelWidth;
    float mapPixelHeight;
    int weatherType;

    /**
     * Both an unmapped id and a mapped field that holds 0 return 0, so the result alone cannot
     * tell them apart.
     */
    public int getStat(int id) {
        int value = 0;
        // Ids 0 to 6 and 8 are mapped, and 7 or any other id gives 0. mapPixelWidth and mapPixelHeight are
        // truncated, so 2.9 becomes 2.
        switch (id) {
            case 1:
                value = worldWidth;
                break;
            case 2:
                value = worldHeight;
                break;
            case 3:
                value = (int) mapPixelWidth;
                break;
            case 4:
                value = (int) mapPixelHeight;
                break;
            case 5:
                value = tileWidth;
                break;
            case 6:
                value = tileHeight;
                break;
            case 0:
                value = this.mapIndex;
                break;
            case 8:
                // As the last case it needs no break, since control falls out of the switch.
                value = weatherType;
        }
        return value;
    }
}
