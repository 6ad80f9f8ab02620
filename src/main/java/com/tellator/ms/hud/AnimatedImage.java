/*
 * Plays a frame animation on an Image. Each act call advances stateTime, fetches the current atlas
 * frame and swaps it into the image's drawable, then moves and resizes the actor to fit that
 * frame. Once the animation reports finished, updates stop and the last frame set stays shown.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.tellator.ms.assets.SessionAssets;

class AnimatedImage extends Image {
    final GameHud screen;

    float stateTime;
    /**
     * Frames come from SessionAssets.checkmarks at 0.075 seconds each.
     */
    Animation animation = new Animation(0.075f, Array.with(SessionAssets.checkmarks));

    AnimatedImage(GameHud screen, TextureRegion region) {
        super(region);
        this.screen = screen;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Once animation.isAnimationFinished(stateTime) reports true, stateTime stops advancing and the drawable is
        // no longer updated.
        if (animation.isAnimationFinished(stateTime)) {
            return;
        }
        stateTime += delta;

        // The casts need atlas frames and a TextureRegionDrawable, which Image builds from a
        // TextureRegion. Each frame's offsets, times the actor's scale, place it.
        TextureAtlas.AtlasRegion region = (TextureAtlas.AtlasRegion) animation.getKeyFrame(stateTime);
        TextureRegionDrawable drawable = (TextureRegionDrawable) getDrawable();
        setPosition(region.offsetX * getScaleX(), region.offsetY * getScaleY());
        drawable.setRegion(region);
        setSize(drawable.getMinWidth(), drawable.getMinHeight());
    }
}
