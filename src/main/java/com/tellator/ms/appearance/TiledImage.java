package com.tellator.ms.appearance;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.tellator.sandcat.assets.Assets;

class TiledImage extends Image {

    final CreditsScreen screen;

    TiledImage(CreditsScreen screen, TextureRegion texture) {
        super(texture);
        this.screen = screen;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
       // Repeat the image along its length, then cover the left area with a plain rectangle.
       for (int i = 0; i < screen.tileCount; i ++) {
           // Tile i is offset by getWidth() * tileSpacing * i, the same step resize divides by.
           setY(getWidth() * screen.tileSpacing * i);
           super.draw(batch, parentAlpha);
       }

        // Drawn last from the origin, so it lies over any tiles inside imageWidth by
        // rootTable.getHeight().
        batch.draw(Assets.whiteTexture, 0, 0,
                screen.imageWidth, screen.rootTable.getHeight());
    }
}
