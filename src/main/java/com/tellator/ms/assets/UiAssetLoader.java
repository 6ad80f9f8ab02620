/*
 * Runnable that copies checkbox, dye, menu icon and label background regions from its atlas into
 * MainMenuAssets fields when run. It holds only the atlas it was given and reads nothing from an
 * AssetManager.
 */
package com.tellator.ms.assets;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.tellator.sandcat.assets.Assets;

final class UiAssetLoader implements Runnable {
    final TextureAtlas atlas;

    UiAssetLoader(TextureAtlas atlas) {
        this.atlas = atlas;
    }

    @Override
    public void run() {
        // Each checkbox state takes two regions from Assets.loadRegions, one array for checked and
        // one for unchecked.
        MainMenuAssets.checkboxChecked = Assets.loadRegions(atlas, "checkbox_checked", 2);
        MainMenuAssets.checkboxUnchecked = Assets.loadRegions(atlas, "checkbox_unchecked", 2);

        MainMenuAssets.dyeApplicator = atlas.findRegion("dye_applicator");
        MainMenuAssets.dyePack = atlas.findRegion("dye_pack");

        MainMenuAssets.exitIcon = atlas.findRegion("exit");
        MainMenuAssets.extrasIcon = atlas.findRegion("extras");

        MainMenuAssets.labelBackgroundBig = atlas.findRegion("label_background_big");
        MainMenuAssets.labelBackgroundMedium = atlas.findRegion("label_background_medium");
        MainMenuAssets.labelBackgroundSmall = atlas.findRegion("label_background_small");

        MainMenuAssets.cogIcon = atlas.findRegion("cog");
        MainMenuAssets.infoIcon = atlas.findRegion("info");
    }
}
