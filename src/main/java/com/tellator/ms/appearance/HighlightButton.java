/*
 * Store item button whose drawing depends on flags of the owning page. When visibleFlag is set, it
 * draws the full button if dirtyFlag is set, or only its highlight overlay and image if
 * layoutDirty is set. Otherwise it draws as a normal IconButton. The overlay is the first
 * TextureStripImage child, taken out of the children the first time the button gets a stage.
 * Checking or unchecking the button passes the new state to the page's applyBoughtBuffs.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;
import com.tellator.ms.stage.widget.IconButton;
import com.tellator.ms.intro.TextureStripImage;

class HighlightButton extends IconButton {
    private Actor highlighted;
    private boolean overlayBuilt;
    final BuffStorePage screen;
    final int tabIndex;
    final int slotIndex;
    private final Array savedChildren = new Array();

    HighlightButton(BuffStorePage screen, String text, Drawable icon, int align, float scale, int tabIndex, int slotIndex) {
        super(text, icon, align, scale);
        this.screen = screen;
        this.tabIndex = tabIndex;
        this.slotIndex = slotIndex;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Once the page asks for a refresh, a button with no entry in buffActions drops its
        // overlay for good, because setStage never searches for it again.
        if (screen.pendingRefresh && highlighted != null && !screen.buffActions.containsKey(this)) {
            highlighted = null;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (screen.visibleFlag) {
            setScaleLocked(screen.dirtyFlag);
            if (screen.dirtyFlag) {
                drawButton(batch, parentAlpha);
                return;
            }

            drawImage = screen.layoutDirty;
            if (screen.layoutDirty) {
                // Draw only the highlight overlay and the image, then restore the children
                SnapshotArray children = getChildren();
                // The children are copied aside so the full set can be put back in its order.
                // savedChildren is emptied afterwards so the next frame starts with it empty.
                savedChildren.addAll(children);
                children.clear();

                if (highlighted != null) {
                    children.add(highlighted);
                }

                children.add(getImage());
                super.draw(batch, parentAlpha);
                children.clear();
                children.addAll(savedChildren);
                savedChildren.clear();
                return;
            }
        }

        super.draw(batch, parentAlpha);
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        // The search runs only once, so moving the button to another stage keeps the overlay that
        // was found first.
        if (overlayBuilt) {
            return;
        }

        SnapshotArray children = getChildren();

        for (int i = 0; i < children.size; i++) {
            Actor child = (Actor) children.get(i);
            if (child instanceof TextureStripImage) {
                highlighted = child;
                child.remove();
                break;
            }
        }

        overlayBuilt = true;
    }

    @Override
    public void setChecked(boolean state) {
        super.setChecked(state);
        screen.applyBoughtBuffs(tabIndex, slotIndex, state);
    }
}
