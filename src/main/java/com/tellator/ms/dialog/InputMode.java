/*
 * Lists four ways a dialog can take input; the factory's helpers use BUTTON.
 */
package com.tellator.ms.dialog;

public enum InputMode {
    MOUSE,
    KEYBOARD,
    MOUSE_KEYBOARD,
    BUTTON;
}
