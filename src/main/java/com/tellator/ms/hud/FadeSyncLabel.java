package com.tellator.ms.hud;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

class FadeSyncLabel extends Label {
    final FloatingTextTask parentTask;

    FadeSyncLabel(FloatingTextTask task, CharSequence text, LabelStyle style) {
        super(text, style);
        this.parentTask = task;
    }

    @Override
    public void a(float delta) {
        super.a(delta);
        // Runs after super.a, so this label's own E().L is always replaced by the source label's
        // value.
        E().L = parentTask.label.E().L;
    }
}
