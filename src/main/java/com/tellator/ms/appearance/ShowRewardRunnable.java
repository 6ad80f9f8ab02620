/*
 * Carries the reward icon, amount, name, tint and flag to a later frame and then calls
 * DailyReward.showRewardScreen with them; show() posts it through Gdx.app.postRunnable after it
 * had to block on loading assets.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

final class ShowRewardRunnable implements Runnable {

    final Image image;

    final int amount;

    final String itemText;

    final Color color;

    final boolean playSound;

    ShowRewardRunnable(Image image, int amount, String itemText, Color color, boolean playSound) {
        this.image = image;
        this.amount = amount;
        this.itemText = itemText;
        this.color = color;
        this.playSound = playSound;
    }

    @Override
    public void run() {
        DailyReward.showRewardScreen(image, amount, itemText, color, playSound);
    }

}
