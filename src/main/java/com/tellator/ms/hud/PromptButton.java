/*
 * Panel on the game-over screen. When its action ends while it is resumed, it creates the screen's
 * level-up dialog on first use, passes that dialog the screen's current level, and then fades
 * itself out.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.tellator.sandcat.util.BasePanel;

class PromptButton extends BasePanel {

    final GameOverScreen owner;

    PromptButton(GameOverScreen owner, TextureRegion upRegion, TextureRegion downRegion) {
        super(upRegion, downRegion);
        this.owner = owner;
    }

    @Override
    protected void onActionEnd() {
        super.onActionEnd();
        // Nothing happens beyond super.onActionEnd unless isResumed() is true.
        if (isResumed()) {
            if (owner.levelUpDialog == null) {
                owner.levelUpDialog = new LevelUpDialog();
            }

            owner.levelUpDialog.onLevelUp(owner.level);
            fadeOut();
        }
    }
}
