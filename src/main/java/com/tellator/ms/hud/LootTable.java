/*
 * Rolls a loot marker's contents from its tier. Cost comes from GameConfig.unlockLevels, and the
 * tier then picks the required weapon index and a material-to-count map. Tier 0 needs no weapon
 * (-1) and gives exactly one material, while every other tier requires weapon 0.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.ObjectIntMap;
import com.tellator.ms.f.b.c.material.Material;

public class LootTable {
    public LootMarker owner;
    public int tier;
    public int cost;
    public int itemIndex;
    public final ObjectIntMap items;

    public LootTable() {
        this.items = new ObjectIntMap();
    }

    public static void fillLoot(final LootTable table, final int tier) {
        table.tier = tier;
        table.cost = GameConfig.unlockLevels[table.tier];
        switch (tier) {
            case 0: {
                final int amount = MathUtils.random(1, 2);
                table.itemIndex = -1;
                // Scrap has a 40% chance; otherwise crimson has 5%, which is 3% overall, and dye
                // takes the remaining 57%.
                if (MathUtils.randomBoolean(0.4f)) {
                    table.items.put(Material.SCRAP_PARTS, amount);
                    break;
                }
                if (MathUtils.randomBoolean(0.05f)) {
                    table.items.put(Material.CRIMSON_METAL, 1);
                    break;
                }
                table.items.put(Material.CLOTH_DYE, amount);
                break;
            }
            case 1: {
                table.itemIndex = 0;
                // Crimson appears 15% of the time, and scrap is always added on top.
                if (MathUtils.randomBoolean(0.15f)) {
                    table.items.put(Material.CRIMSON_METAL, 1);
                }
                final int amount = MathUtils.random(2, 4);
                table.items.put(Material.SCRAP_PARTS, amount);
                break;
            }
            default: {
                table.itemIndex = 0;
                // Both materials are always given, with 1 to 2 crimson and 4 to 5 scrap.
                final int amount = MathUtils.random(1, 2);
                table.items.put(Material.CRIMSON_METAL, amount);
                final int amount2 = MathUtils.random(4, 5);
                table.items.put(Material.SCRAP_PARTS, amount2);
                break;
            }
        }
    }
}
