package com.tellator.ms.android.activity;

import android.view.View;

/**
 * Shows or hides the ad view on the UI thread.
 */
class AdVisibilityTask implements Runnable {
    final View view;
    final int visibility;

    AdVisibilityTask(View view, int visibility) {
        this.view = view;
        this.visibility = visibility;
    }

    @Override
    public void run() {
        view.setVisibility(visibility);
    }
}
