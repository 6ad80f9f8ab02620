package com.tellator.ms.assets;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.tellator.sandcat.assets.Assets;

/**
 * Fills the checkbox, dye, icon and label background regions of MenuAssets from one atlas,
 * overwriting whatever those static fields held before.
 */
final class UiAssetLoader implements Runnable {
    final TextureAtlas atlas;

    UiAssetLoader(TextureAtlas atlas) {
        this.atlas = atlas;
    }

    @Override
    public void run() {
        // Each checkbox state is a two-frame array, checked and unchecked loaded the same way.
        MenuAssets.checkboxChecked = Assets.loadRegions(atlas, "checkbox_checked", 2);
        MenuAssets.checkboxUnchecked = Assets.loadRegions(atlas, "checkbox_unchecked", 2);

        MenuAssets.dyeApplicator = atlas.findRegion("dye_applicator");
        MenuAssets.dyePack = atlas.findRegion("dye_pack");

        MenuAssets.exitIcon = atlas.findRegion("exit");
        MenuAssets.extrasIcon = atlas.findRegion("extras");

        MenuAssets.labelBackgroundBig = atlas.findRegion("label_background_big");
        MenuAssets.labelBackgroundMedium = atlas.findRegion("label_background_medium");
        MenuAssets.labelBackgroundSmall = atlas.findRegion("label_background_small");

        MenuAssets.cogIcon = atlas.findRegion("cog");
        MenuAssets.infoIcon = atlas.findRegion("info");
    }
}
