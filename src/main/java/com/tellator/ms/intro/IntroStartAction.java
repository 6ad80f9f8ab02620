package com.tellator.ms.intro;

/**
 * Runnable that calls onActionEnd() on the screen it was built with, once the sequence reaches it.
 */
class IntroStartAction implements Runnable {
    final IntroScreen screen;

    IntroStartAction(IntroScreen parent) {
        this.screen = parent;
    }

    @Override
    public void run() {
        screen.onActionEnd();
    }
}
