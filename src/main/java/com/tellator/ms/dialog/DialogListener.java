package com.tellator.ms.dialog;

/**
 * Listener interface for dialog callbacks.
 */
public interface DialogListener {
    /**
     * Each callback receives the dialog itself, so one listener can serve several dialogs.
     */
    void onClosed(MenuStage dialog);

    boolean canClose(MenuStage dialog);

    boolean canAccept(MenuStage dialog);
}
