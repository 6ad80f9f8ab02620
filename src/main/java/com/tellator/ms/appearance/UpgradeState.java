package com.tellator.ms.appearance;

/**
 * Lists the four states an upgrade can show, with ordinals 0 to 3.
 */
public enum UpgradeState {

    DISABLED,
    BOUGHT,
    BOUGHT_TOGGLE,
    AVAILABLE
}
