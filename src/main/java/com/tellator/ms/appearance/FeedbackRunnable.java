/*
 * Task posted when the feedback dialog closes. It dispatches the showFeedback event with no
 * arguments.
 */
package com.tellator.ms.appearance;

import com.tellator.sandcat.SandCatGame;

class FeedbackRunnable implements Runnable {
    final FeedbackListener owner;

    FeedbackRunnable(FeedbackListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SandCatGame.dispatch("showFeedback", new Object[0]);
    }
}
