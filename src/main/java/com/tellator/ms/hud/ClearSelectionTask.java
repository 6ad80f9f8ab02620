/*
 * Clears the game-over screen's headBackImage, reaching the screen through the owning
 * ExpandLabelTask.
 */
package com.tellator.ms.hud;

class ClearSelectionTask implements Runnable {

    final ExpandLabelTask owner;

    ClearSelectionTask(ExpandLabelTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.headBackImage = null;

    }
}
