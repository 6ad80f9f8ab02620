/*
 * Option listener that reports the chosen index to the avatar editor as the selection for the part
 * the editor currently has open.
 */
package com.tellator.ms.appearance;

import com.tellator.ms.dialog.MenuStage;
import com.tellator.ms.dialog.OptionListener;

class IndexSelectListener implements OptionListener {

    final AvatarEditorScreen owner;

    IndexSelectListener(AvatarEditorScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected(MenuStage stage, int index) {
        owner.onPartSelected(owner.currentPart, index);
    }

}
