/*
 * The shared floating indicator hovering over LootMarker.activeMarker, which plays the indicator
 * animation forward while LootMarker.active is set and backward when it is cleared. Each frame it
 * bobs around screenPos, publishes the result in screenOffset for the hint label, then shifts by
 * the current frame's atlas offset. When the reversed timer drops below zero it removes itself
 * and, if loot was collected, posts a LootSpriteRemover to run on the render thread.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

final class LootSprite extends Image {
    private float startX;
    private float startY;
    private float offsetX;
    private float offsetY;
    /**
     * Animation time in seconds, driven between zero and the animation duration and reset to zero
     * whenever the stage changes.
     */
    private float timer;
    private final Vector2 targetPosition;
    private float angle;
    private boolean positionTracking;
    private boolean firstLayout;

    LootSprite(final TextureRegion region) {
        super(region);
        this.targetPosition = new Vector2();
        this.positionTracking = true;
        this.firstLayout = true;
    }

    @Override
    public void act(final float delta) {
        super.act(delta);
        if (LootMarker.activeMarker != null && LootMarker.activeMarker.hasParent()) {
            // x swings by cos(angle) times 5 and y by sin(angle / 2) times 5, so the vertical
            // motion runs at half speed; at angle 0 the offset is +5 in x and 0 in y.
            this.angle += delta;
            LootMarker.screenOffset.set(LootMarker.screenPos);
            LootMarker.screenOffset.x += MathUtils.cos(this.angle) * 5.0f;
            LootMarker.screenOffset.y -= MathUtils.sin(this.angle * 0.5f) * 5.0f;
            this.targetPosition.set(LootMarker.screenOffset);
            // The target is centred using half of the fixed 64 x 65 size set in sizeChanged(), which is 32
            // and 32.5.
            this.targetPosition.x -= this.offsetX * 0.5f;
            this.targetPosition.y -= this.offsetY * 0.5f;
            this.setPosition(this.targetPosition.x, this.targetPosition.y);
        }
        final float duration = LootMarker.animation.getAnimationDuration();
        if (LootMarker.active) {
            if (this.timer < duration) {
                this.timer += delta;
            }
        }
        else {
            // Trims any overshoot from the forward phase so reversing starts exactly at the last
            // frame.
            if (this.timer > duration) {
                this.timer = duration;
            }
            this.timer -= delta;
            if (this.timer < 0.0f) {
                this.remove();
                if (LootMarker.lootCollected) {
                    Gdx.app.postRunnable(new LootSpriteRemover(this));
                }
                return;
            }
        }
        final TextureRegionDrawable drawable = (TextureRegionDrawable)this.getDrawable();
        final AtlasRegion armedFrame = (AtlasRegion)LootMarker.animation.getKeyFrame(this.timer);
        // positionChanged() records startX and startY only while positionTracking is true. Disabling it here
        // keeps the per-frame offset from becoming the new base position.
        this.positionTracking = false;
        // Atlas offsets are doubled to match the scale of 2 set in initSprites().
        this.setPosition(this.startX + armedFrame.offsetX * 2.0f, this.startY + armedFrame.offsetY * 2.0f);
        this.positionTracking = true;
        drawable.setRegion(armedFrame);
        // The size follows the current frame's region.
        this.setSize(armedFrame.getRegionWidth(), armedFrame.getRegionHeight());
    }

    @Override
    protected void setStage(final Stage stage) {
        super.setStage(stage);
        this.timer = 0.0f;
    }

    // Remembers the base position, except while a frame offset is being applied.
    @Override
    protected void positionChanged() {
        super.positionChanged();
        if (this.positionTracking) {
            this.startX = this.getX();
            this.startY = this.getY();
        }
    }

    // Fixes the size used to centre the sprite on its marker.
    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        if (this.firstLayout) {
            this.offsetX = 64.0f;
            this.offsetY = 65.0f;
            this.firstLayout = false;
        }
    }
}
