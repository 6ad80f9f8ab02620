package com.tellator.ms.assets;

/**
 * The name the four menu loaders use for MainMenuAssets: every field they write is one of
 * MainMenuAssets' static fields.
 */
final class MenuAssets extends MainMenuAssets {
    private MenuAssets() {
    }
}
