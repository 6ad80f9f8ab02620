/*
 * Runnable that restarts the seeker owner's movement; tryFire posts it, delayed by one full
 * phantom animation, after stopping the world.
 */
package com.tellator.ms.entity.ai;

class FireCallback implements Runnable {
    final TargetSeeker owner;

    FireCallback(TargetSeeker aiController) {
        owner = aiController;
    }

    @Override
    public void run() {
        owner.owner.startMoving();
    }
}
