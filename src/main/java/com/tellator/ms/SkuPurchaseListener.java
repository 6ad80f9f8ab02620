/*
 * Applies a completed purchase to the current profile by SKU, notifies the store page, then saves;
 * an unknown SKU is logged and returns early.
 */
package com.tellator.ms;

import com.badlogic.gdx.Gdx;
import com.tellator.ms.achievement.Callback;
import com.tellator.ms.profile.ProfileRev2;
import com.tellator.ms.splash.GameGlobals;
import com.tellator.ms.appearance.BuffStorePage;
import com.tellator.ms.f.b.c.material.Material;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.common.collections.MapUtil;

class SkuPurchaseListener implements Callback {

    SkuPurchaseListener(MortalShowdown showdown) {
        super();
        game = showdown;
    }

    @Override
    public void accept(String sku) {
        ProfileRev2 profile = ProfileRev2.current;

        // Set before the SKU is checked, so it is set even for an unknown SKU, though that path
        // returns without saving.
        ProfileRev2.putLongBits(true, "MS", 1L);

        if (sku.contentEquals("currencybundle0")) {
            // Material here is the imported class from another package, not this package's enum;
            // 55 is added under "c" plus its ordinal.
            MapUtil.add(profile.iV, "c" + Material.CRIMSON_METAL.ordinal(),
                    55);
        }
        else if (sku.contentEquals("weaponbundle0")) {
            ProfileRev2.putLongBits(true, "sI", 8192L);
            ProfileRev2.putIntBits(true, "aS", 1);
        }
        else if (sku.contentEquals("weaponbundle1")) {
            ProfileRev2.putLongBits(true, "sI", 16384L);
            ProfileRev2.putIntBits(true, "aS", 2);
        }
        else if (sku.contentEquals("adblock")) {
            SandCatGame.dispatch("adsDisable", new Object[0]);
        }
        else {
            Gdx.app.log("MortalShowdown", "Invalid SKU: " + sku);
            return;
        }

        // A failure notifying the store page is recorded, not thrown, so the profile is still
        // saved.
        try {
            ((BuffStorePage)GameGlobals.menuScreen.getPage(0)).onPurchaseComplete(sku);
        }
        catch (Exception e) {
            SandCatGame.getInstance().setLastException(e);
        }

        ProfileRev2.save();
    }

    final MortalShowdown game;
}
