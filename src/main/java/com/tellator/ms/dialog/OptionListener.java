package com.tellator.ms.dialog;

/**
 * Listener interface for option dialog button selection.
 */
public interface OptionListener {
    /**
     * OptionClickListener parses optionIndex from the clicked button after the dialog has already
     * closed.
     */
    void onSelected(MenuStage dialog, int optionIndex);
}
