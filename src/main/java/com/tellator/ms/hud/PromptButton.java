package com.tellator.ms.hud;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.tellator.sandcat.ui.FadeButton;

class PromptButton extends FadeButton {

    final GameOverScreen owner;

    PromptButton(GameOverScreen owner, TextureRegion upRegion, TextureRegion downRegion) {
        super(upRegion, downRegion);
        this.owner = owner;
    }

    @Override
    protected void onPressed() {
        super.onPressed();
        // Nothing happens beyond super.onPressed unless Q() is true.
        if (Q()) {
            // The dialog is created on the first press and reused on later presses.
            if (owner.promptDialog == null) {
                owner.promptDialog = new PromptDialog();
            }

            owner.promptDialog.show(owner.promptParent);
            fadeOut();
        }
    }
}
