package com.tellator.ms.hud;

import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

class ImageFadeAction extends FloatAction
{
    final SessionScreen game;

    ImageFadeAction(SessionScreen game)
    {
        this.game = game;
    }

    /**
     * Every call to update also calls applyCameraTransition, so zooming keeps pace with this action.
     */
    @Override
    protected void update(float percent) {
        super.update(percent);
        SessionScreen.applyCameraTransition(game);
    }

    /**
     * A failure is printed and the remaining HUD images are skipped.
     */
    @Override
    protected void begin() {
        super.begin();
        try
        {
            for (Image image : game.hudImages) {
                game.stage.addActor(image);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void end() {
        // Images are handled before super.end(), and errors are ignored so super.end() always runs.
        try
        {
            for (Image image : game.hudImages) {
                image.remove();
            }
        }
        catch (Exception e)
        {
            // ignore
        }
        super.end();
    }
}
