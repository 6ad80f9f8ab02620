/*
 * canClose and canAccept return false and onClosed does nothing. A subclass therefore inherits
 * these answers for any callback it does not override.
 */
package com.tellator.ms.dialog;

/**
 * No-op base implementation of {@link DialogListener}.
 */
public class DefaultDialogListener implements DialogListener {
    @Override
    public boolean canClose(MenuStage dialog) {
        return false;
    }

    @Override
    public boolean canAccept(MenuStage dialog) {
        return false;
    }

    @Override
    public void onClosed(MenuStage dialog) {
    }
}
