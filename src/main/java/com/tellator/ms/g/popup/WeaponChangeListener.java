/*
 * Receives the previous and new list indices after WeaponSwitcher switches weapon.
 */
package com.tellator.ms.g.popup;

public interface WeaponChangeListener {
    void onWeaponChanged(int oldIndex, int newIndex);
}
