/*
 * Reports the outcome of a score submission in the shared menu stage. onStart marks the request
 * pending and opens a loading dialog. onSuccess or onFailure acts only while the request is
 * pending: it closes any showing dialog, shows a centre message with the screen's menuDialog as
 * listener, and clears pending.
 */
package com.tellator.ms.hud;

import com.tellator.ms.assets.strings.MobileStrings;
import com.tellator.ms.dialog.DialogFactory;
import com.tellator.ms.dialog.MenuStage;
import com.tellator.sandcat.online.callback.ScoreSubmitListener;

class ScoreSubmitCallback implements ScoreSubmitListener {

    final MenuStage service;
    final GameOverScreen owner;
    boolean pending;

    ScoreSubmitCallback(GameOverScreen owner) {
        this.owner = owner;
        service = MenuStage.getInstance();
    }

    @Override
    public void onFailure() {
        // Because pending gates both results, each onStart yields at most one message; a result
        // with no onStart before it, or a second result, is dropped. pending is cleared even when
        // showing the message throws.
        if (pending) {
            try {
                if (service.isShowing()) {
                    service.close();
                }
                service.setStageListener(owner.menuDialog);
                service.showCenterMessage(MobileStrings.submitScoreFailed);
                service.show();
            } catch (Exception e) {
                // no-op
            }
            pending = false;
        }
    }

    @Override
    public void onStart() {
        pending = true;
        DialogFactory.openLoading().show();
    }

    @Override
    public void onSuccess() {
        if (pending) {
            try {
                if (service.isShowing()) {
                    service.close();
                }
                service.setStageListener(owner.menuDialog);
                service.showCenterMessage(MobileStrings.submitScoreSuccess);
                service.show();
            } catch (Exception e) {
                // no-op
            }
            pending = false;
        }
    }
}
