/*
 * Hover and click handling for the menu's touch areas. enter and exit mirror each other and are
 * skipped while the ad overlay exists and is active. For tutorialTouch they toggle backButton's
 * disabled state. For other targets they call highlightButton or dimButton with whether the target
 * is singleTouch. clicked routes to the MenuStage back handlers.
 */
package com.tellator.ms.gamescreen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.tellator.ms.dialog.MenuStage;
import com.tellator.ms.overlay.AdOverlay;

class MenuClickListener extends ClickListener
{
    final MainMenuScreen owner;

    MenuClickListener(MainMenuScreen screen)
    {
        super();
        owner = screen;
    }

    @Override
    public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor)
    {
        if (AdOverlay.isUninitialized() || !AdOverlay.getInstance().isActive())
        {
            Actor target = event.getListenerActor();
            if (target == owner.tutorialTouch) owner.backButton.setDisabled(true);
            else owner.highlightButton(target == owner.singleTouch);
        }
    }

    @Override
    public void clicked(final InputEvent event, float x, float y)
    {
        final MenuStage menustage = MenuStage.getInstance();
        Actor actor = event.getListenerActor();
        // With fullMenu set, a tutorialTouch click closes the stage and then still falls through
        // to handleBackSecondary.
        if (owner.fullMenu && actor == owner.tutorialTouch)
        {
            menustage.close();
        }
        if (actor == owner.singleTouch) menustage.handleBackPrimary();
        else menustage.handleBackSecondary();
        // cancel() stops the event from reaching further listeners.
        event.cancel();
    }

    @Override
    public void exit(InputEvent event, float x, float y, int pointer, Actor toActor)
    {
        if (AdOverlay.isUninitialized() || !AdOverlay.getInstance().isActive())
        {
            Actor target = event.getListenerActor();
            if (target == owner.tutorialTouch) owner.backButton.setDisabled(false);
            else owner.dimButton(target == owner.singleTouch);
        }
    }
}
