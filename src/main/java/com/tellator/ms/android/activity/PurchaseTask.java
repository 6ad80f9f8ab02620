package com.tellator.ms.android.activity;

import com.tellator.ms.achievement.Callback;

/**
 * Hands a completed purchase to the game's purchase listener.
 */
class PurchaseTask implements Runnable {
    final Callback listener;
    final String sku;

    PurchaseTask(Callback listener, String sku) {
        this.listener = listener;
        this.sku = sku;
    }

    @Override
    public void run() {
        listener.accept(sku);
    }
}
