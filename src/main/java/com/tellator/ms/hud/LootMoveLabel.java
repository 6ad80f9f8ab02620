/*
 * A hint label that follows the bobbing indicator sprite while LootMarker.moveHintVisible is true
 * and stops following it while it is false. One MoveToAction is kept, and when visibility returns
 * it is restarted and retargeted each frame, so the label glides back to the sprite instead of
 * jumping.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.tellator.sandcat.common.Colors;

final class LootMoveLabel extends Label {
    private boolean wasSliding;
    private MoveToAction moveAction;
    private boolean firstFrame;
    private final Color silverColor;
    private final Color whiteColor;

    LootMoveLabel(final CharSequence text, final LabelStyle style) {
        super(text, style);
        this.firstFrame = true;
        this.silverColor = Colors.SILVER;
        this.whiteColor = Colors.WHITE;
    }

    @Override
    public void act(final float delta) {
        // The silver colour is applied on the first act rather than in the constructor.
        if (this.firstFrame) {
            this.setColor(this.silverColor);
            this.firstFrame = false;
        }
        super.act(delta);
        // The top-left corner sits 25 right of and 22 below the sprite's bobbing position.
        final float dx = LootMarker.screenOffset.x + 25.0f;
        final float dy = LootMarker.screenOffset.y - 22.0f;
        if (LootMarker.moveHintVisible) {
            if (this.moveAction != null) {
                if (this.wasSliding) {
                    this.setColor(this.silverColor);
                    this.moveAction.restart();
                    this.addAction(this.moveAction);
                    this.wasSliding = false;
                }
                // While the restarted action is still attached, its target follows the sprite;
                // once it has finished and detached, the label is placed directly.
                if (this.moveAction.getActor() != null) {
                    this.moveAction.setPosition(dx, dy, Align.topLeft);
                }
                else {
                    this.setPosition(dx, dy, Align.topLeft);
                }
            }
            else {
                this.setPosition(dx, dy, Align.topLeft);
            }
        }
        else {
            if (this.moveAction == null) {
                (this.moveAction = new MoveToAction()).setDuration(LootMarker.slideDuration);
                this.moveAction.setInterpolation(LootMarker.slideInterpolation);
            }
            // The label turns white once when the slide begins and is set back to silver when
            // following resumes.
            if (!this.wasSliding) {
                this.setColor(this.whiteColor);
            }
            this.wasSliding = true;
        }
    }
}
