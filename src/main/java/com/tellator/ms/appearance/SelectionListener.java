/*
 * Stores the option picked in the weapon grid on its UpgradeClickListener, then reopens the item
 * info for that listener's current group and item.
 */
package com.tellator.ms.appearance;

import com.tellator.ms.dialog.MenuStage;
import com.tellator.ms.dialog.OptionListener;

class SelectionListener implements OptionListener {
    final UpgradeClickListener owner;

    SelectionListener(UpgradeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected(MenuStage stage, int selection) {
        owner.selectedOption = selection;
        owner.showItemInfo(owner.groupIndex, owner.itemIndex);
    }
}
