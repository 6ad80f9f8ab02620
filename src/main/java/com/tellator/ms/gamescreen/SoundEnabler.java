/*
 * Runnable that switches PostSessionFlow into tutorial mode when run.
 */
package com.tellator.ms.gamescreen;

final class SoundEnabler implements Runnable {

    @Override
    public void run() {
        PostSessionFlow.setTutorialMode(true);
    }

}
