/*
 * A Timer task that, each time it runs, calls flushPendingMoves on the ArrowKeyListener it was
 * given.
 */
package com.tellator.ms.input;

import com.badlogic.gdx.utils.Timer;

class FlushTask extends Timer.Task {
    final ArrowKeyListener listener;

    FlushTask(ArrowKeyListener listener) {
        this.listener = listener;
    }
    @Override
    public void run() {
        listener.flushPendingMoves();
    }
}
