package com.tellator.ms.hud;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

class FadeSyncLabel extends Label {
    final FloatingTextTask parentTask;

    FadeSyncLabel(FloatingTextTask task, CharSequence text, LabelStyle style) {
        super(text, style);
        this.parentTask = task;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Runs after super.act, so this label's own getColor().a is always replaced by the source label's
        // value.
        getColor().a = parentTask.label.getColor().a;
    }
}
