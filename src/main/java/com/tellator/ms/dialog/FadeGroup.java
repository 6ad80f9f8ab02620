package com.tellator.ms.dialog;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.tellator.ms.MortalShowdown;

/**
 * Renders the dialog's backdrop snapshot, tinted by the accent color as the
 * transition progresses, before drawing its children.
 */
class FadeGroup extends Group {
    /**
     * Draws the dialog's backdrop first, then always draws its children through the superclass.
     */
    final MenuStage dialog;

    FadeGroup(MenuStage dlg) {
        this.dialog = dlg;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (this.dialog.backdrop != null || this.dialog.frameBuffer != null) {
            boolean drawing = batch.isDrawing();
            // only when the dialog is showing outside of mobile mode
            boolean manageFlush = !this.dialog.mobile && this.dialog.isShowing();
            // The same condition guards both calls so they always run as a pair.
            if (manageFlush && drawing) {
                batch.disableBlending();
            }
            // compute transition color interpolation factor
            float tintFactor;
            // With no positive duration or no interpolation, the full tint applies at once. The
            // elapsed time is counted from dialog.snapshotTime and capped at 1.
            if (this.dialog.transitionDuration > 0.0F && this.dialog.interpolation != null) {
                float elapsed = MortalShowdown.getElapsedTime() - this.dialog.snapshotTime;
                tintFactor = this.dialog.interpolation.apply(
                        Math.min(elapsed / this.dialog.transitionDuration, 1.0F));
            } else {
                tintFactor = 1.0F;
            }
            // Each channel moves from 1.0 at factor 0 to the accent value at factor 1. For
            // example, accent 0.4 at factor 0.5 gives 1 - 0.6 * 0.5 = 0.7. Alpha stays 1.
            batch.setColor(
                    1.0F - (1.0F - this.dialog.accentColor.r) * tintFactor,
                    1.0F - (1.0F - this.dialog.accentColor.g) * tintFactor,
                    1.0F - (1.0F - this.dialog.accentColor.b) * tintFactor,
                    1.0F);
            this.dialog.drawSnapshot(batch);
            if (manageFlush && drawing) {
                batch.enableBlending();
            }
        }
        super.draw(batch, parentAlpha);
    }
}
