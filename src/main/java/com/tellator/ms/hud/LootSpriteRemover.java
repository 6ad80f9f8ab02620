/*
 * Cleanup posted by LootSprite after its final fade-out when loot was collected: it clears the
 * shared sprite and move hint and unloads the indicator asset.
 */
package com.tellator.ms.hud;

import com.tellator.ms.assets.SessionAssets;
import com.tellator.sandcat.SandCatGame;

class LootSpriteRemover implements Runnable {
    final LootSprite sprite;

    LootSpriteRemover(final LootSprite sprite) {
        this.sprite = sprite;
    }

    @Override
    public void run() {
        LootMarker.sprite = null;
        SandCatGame.getAssets().unload("loot_indicator");
        SessionAssets.lootIndicator = null;
        LootMarker.moveHintLabel.remove();
        LootMarker.moveHintLabel = null;
    }
}
