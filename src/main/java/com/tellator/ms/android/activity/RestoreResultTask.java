package com.tellator.ms.android.activity;

import com.tellator.ms.dialog.MenuStage;

/**
 * Closes the game's dialog, such as the loading dialog of a restore.
 */
class DialogCloseTask implements Runnable {
    @Override
    public void run() {
        MenuStage.getInstance().close();
    }
}
