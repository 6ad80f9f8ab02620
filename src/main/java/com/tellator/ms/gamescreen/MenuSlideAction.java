package com.tellator.ms.gamescreen;

import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;

/**
 * Menu slide action.
 * Controls the slide offset of the menu images.
 */
class MenuSlideAction extends FloatAction {
    /** MainMenuScreen; access to slide offset config */
    final MainMenuScreen menu;

    /** Set if scroll actions are processed */
    boolean active;

    MenuSlideAction(MainMenuScreen menu, float start, float end) {
        super(start, end);
        this.menu = menu;
    }

    /**
     * Set slide offset.
     * Overriden to account for inverse movement and disablement.
     */
    @Override
    protected void update(float progress) {
        super.update(progress);

        if (active) {
            // The offset shrinks from 30 toward 0 as the value returned by getValue() moves from its
            // start of 0 to its end of 1.
            menu.slideOffset = 30.0F * (1.0F - getValue());

            /*
             * Scroll progress starts at zero regardless of target;
             * invert offset for forward scrolls.
             */
            if (menu.transitioningForward)
                menu.slideOffset *= -1;
        }
    }

    /** Read the menu flag when the action starts */
    @Override
    protected void begin() {
        super.begin();
        // Read once per start, so changing menuActive mid-slide does not affect a running slide.
        active = menu.menuActive;
    }
}
