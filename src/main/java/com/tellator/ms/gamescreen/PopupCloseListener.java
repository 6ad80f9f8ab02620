/*
 * Dialog listener that allows closing but refuses accept. After the dialog closes, it puts the
 * panel back into the container and makes it touchable again.
 */
package com.tellator.ms.gamescreen;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.tellator.ms.dialog.DialogListener;
import com.tellator.ms.dialog.MenuStage;
import com.tellator.ms.stage.widget.BaseButton;

final class PopupCloseListener implements DialogListener {

    final BaseButton panel;
    final float duration;
    final Group container;

    PopupCloseListener(BaseButton panel, float duration, Group
            container) {
        this.panel = panel;
        this.duration = duration;
        this.container = container;
    }

    @Override
    public boolean canClose(MenuStage stage) {
        return true;
    }

    @Override
    public boolean canAccept(MenuStage stage) {
        return false;
    }

    @Override
    public void onClosed(MenuStage stage) {
        // The value stored in duration is used here as the panel's Y position, not as a time.
        panel.setY(duration);
        container.addActor(panel);
        panel.setTouchable(Touchable.enabled);
    }

}
