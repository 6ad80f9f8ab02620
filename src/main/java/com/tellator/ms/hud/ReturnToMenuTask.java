/*
 * Runnable that calls returnToMenu on the game-over screen of its owning ShowResultTask.
 */
package com.tellator.ms.hud;

class ReturnToMenuTask implements Runnable {

    final ShowResultTask owner;

    ReturnToMenuTask(ShowResultTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.owner.returnToMenu();
    }
}
