package com.tellator.ms.appearance;

import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;

class StatsBarAction extends FloatAction {
    final StatsScreen screen;

    StatsBarAction(StatsScreen screen) {
        this.screen = screen;
    }

    @Override
    protected void update(float percent) {
        super.update(percent);
        // Each step hands getValue() to the XP bar, so the bar follows the animation.
        screen.progressBar.setFraction(getValue());
    }

}
