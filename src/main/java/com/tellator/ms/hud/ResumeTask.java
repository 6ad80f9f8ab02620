/*
 * Runnable that calls proceed on the owning game-over screen.
 */
package com.tellator.ms.hud;

class ResumeTask implements Runnable {

    final GameOverScreen owner;

    ResumeTask(GameOverScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.proceed();
    }
}
