/*
 * Rotates the avatar preview by horizontal drags. A left-button touch-down marks the editor dirty,
 * records the x and disables the cell table, and touch-up clears dirty and enables the table
 * again. While dragging, each full 50 units of horizontal travel steps the static
 * AvatarEditorScreen.anchor through eight directions, up for rightward drags and down for leftward
 * ones, then calls applyAnchor.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.tellator.sandcat.common.Direction;

class SwipeListener extends InputListener {

    final AvatarEditorScreen owner;

    final float swipeThreshold;

    float lastX;

    SwipeListener(AvatarEditorScreen owner) {
        this.owner = owner;
        swipeThreshold = 50.0f;
    }

    @Override
    public boolean touchDown(InputEvent event, float xS, float yS, int pointer, int button) {
        boolean handled = false;
        if (button == Buttons.LEFT) {
            owner.dirty = true;
            lastX = xS;
            if (owner.cellTable != null) {
                owner.cellTable.setTouchable(Touchable.disabled);
            }
            // Returning true only for the left button means this listener receives touchDragged
            // and touchUp only for left-button touches.
            handled = true;
        }
        return handled;
    }

    @Override
    public void touchUp(InputEvent event, float xS, float yS, int pointer, int button) {
        owner.dirty = false;

        if (owner.cellTable != null) {
            owner.cellTable.setTouchable(Touchable.enabled);
        }
    }

    @Override
    public void touchDragged(InputEvent event, float xS, float yS, int pointer) {
        float delta = Math.abs(lastX - xS);
        if (delta > swipeThreshold) {
            int value = AvatarEditorScreen.anchor.ordinal();
            // Example: a 130-unit drag gives cnt 2 and moves two directions; lastX then resets to
            // the current x, so the remaining 30 units do not count toward the next step.
            int cnt = (int) Math.floor(delta / swipeThreshold);

            for (int i = 0; i < cnt; ++i) {
                if (lastX < xS) {
                    value++;
                } else {
                    value--;
                }
            }

            // Wrap around the eight directions.
            while (value > 7) {
                value -= 8;
            }

            while (value < 0) {
                value += 8;
            }
            lastX = xS;

            AvatarEditorScreen.anchor = Direction.values()[value];
            owner.applyAnchor();
        }
    }
}
