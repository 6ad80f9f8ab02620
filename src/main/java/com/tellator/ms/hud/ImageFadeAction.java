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
     * Every call to b also calls zoomIn, so zooming keeps pace with this action.
     */
    @Override
    protected void b(float percent) {
        super.b(percent);
        game.zoomIn();
    }

    /**
     * A failure is printed and the remaining HUD images are skipped.
     */
    @Override
    protected void d() {
        super.d();
        try
        {
            for (Image image : game.hudImages) {
                game.stage.b(image);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void i() {
        // Images are handled before super.i(), and errors are ignored so super.i() always runs.
        try
        {
            for (Image image : game.hudImages) {
                image.b();
            }
        }
        catch (Exception e)
        {
            // ignore
        }
        super.i();
    }
}
