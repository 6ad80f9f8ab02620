/*
 * Runnable that calls the owning TitleScreen's setupMenu when run.
 */
package com.tellator.ms.gamescreen;

class RefreshTask implements Runnable {
    final TitleScreen owner;

    RefreshTask(TitleScreen host) {
        this.owner = host;
    }
    public void run() {
        owner.setupMenu();
    }
}
