package com.tellator.ms.android.activity;

import com.tellator.ms.dialog.MenuStage;

/**
 * Replaces the loading dialog of a restore with what the restore found, which the player closes.
 */
class RestoreResultTask implements Runnable {
    final String header;
    final String message;

    RestoreResultTask(String header, String message) {
        this.header = header;
        this.message = message;
    }

    @Override
    public void run() {
        MenuStage menu = MenuStage.getInstance();
        menu.close();
        menu.showTitle(header);
        menu.showCenterMessage(message);
        menu.show();
    }
}
