/*
 * Dialog listener that accepts every request and allows every close, queuing a task on the
 * application thread that dispatches the feedback event.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.Gdx;
import com.tellator.ms.dialog.DefaultDialogListener;
import com.tellator.ms.dialog.MenuStage;

final class FeedbackListener extends DefaultDialogListener {
    private final Runnable feedbackTask = new FeedbackRunnable(this);

    @Override
    public boolean canClose(MenuStage stage) {
        Gdx.app.postRunnable(feedbackTask);
        return true;
    }

    @Override
    public boolean canAccept(MenuStage stage) {
        return true;
    }
}
