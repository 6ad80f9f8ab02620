/*
 * A ScrollPane that holds a reference to its StatsScreen. Its act only forwards to ScrollPane, so
 * scrolling works exactly as in the base class.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

class StatsScrollPane extends ScrollPane {
    final StatsScreen screen;

    StatsScrollPane(StatsScreen screen, Actor actor) {
        super(actor);
        this.screen = screen;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

}
