/*
 * Polls Gdx.input every frame in act and turns horizontal drags that start inside this actor's
 * bounds into menu paging. The distance from startX drives screen.scrollSpeed and slideOffset.
 * Passing swipeThreshold moves one page and sets releaseWait, which ignores the finger until it
 * lifts. The buttons become untouchable once a drag passes dragThreshold and are re-enabled after
 * release. While nothing holds the actor, scrollSpeed decays toward zero.
 */
package com.tellator.ms.gamescreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.tellator.sandcat.SandCatGame;

class SwipeActor extends Actor
{
    /**
     * World x from the previous frame. A drag update runs only on frames where x has changed.
     */
    int lastX;
    /**
     * World x where the tracked press began. The drag distance is measured from it.
     */
    int startX;

    /**
     * True while a press that began inside the bounds is being tracked.
     */
    boolean pressedInside;
    /**
     * Holds the previous frame's holding value, so a new press is checked against the bounds only
     * when the previous frame was not holding.
     */
    boolean wasDragging;
    /**
     * Set after a page change. It keeps holding false until the finger lifts.
     */
    boolean releaseWait;
    /**
     * Set once the drag passes dragThreshold, so the buttons are disabled only once per drag.
     */
    boolean moved;

    // Drag distance after which the buttons stop taking touches
    int dragThreshold;

    final MainMenuScreen screen;

    // Converts screen coordinates to world coordinates
    final float scaleX;
    final float scaleY;

    SwipeActor(MainMenuScreen menuscreen)
    {
        super();
        screen = menuscreen;
        dragThreshold = 10;
        scaleX = (float)SandCatGame.getWidth() / (float)Gdx.graphics.getWidth();
        scaleY = (float)SandCatGame.getHeight() / (float)Gdx.graphics.getHeight();
    }

    @Override
    public void act(float delta)
    {
        boolean touched = Gdx.input.isTouched();
        boolean holding;
        if (touched && !releaseWait)
        {
            holding = true;
        } else
        {
            holding = false;
        }
        if (touched && !wasDragging)
        {

            int touchX = (int)((float)Gdx.input.getX() * scaleX);
            int touchY = (int)((float)Gdx.input.getY() * scaleY);

            // Check if the touch started inside the bounds of this actor
            if (Rectangle.tmp.set(getX(), getY(), getWidth(), getHeight()).contains(touchX, touchY))
            {
                lastX = touchX;
                startX = touchX;
                pressedInside = true;
            }
        }
        // On the release after a page change, releaseWait and menuActive are cleared and the
        // buttons come back unless a transition is still running. Once scrollSpeed is 0, buttons
        // that are still off come back as well.
        if (!touched)
        {
            if (releaseWait)
            {
                screen.menuActive = false;
                releaseWait = false;
                if (!screen.transitioningForward && !screen.transitioning)
                {
                    screen.setButtonsTouchable(Touchable.enabled);
                }
            }
            if (screen.scrollSpeed == 0.0F && !screen.singleTouch.isTouchable())
            {
                screen.setButtonsTouchable(Touchable.enabled);
            }
        }
        // While releaseWait is set, holding is false, so a press recorded above is cleared again
        // in the same frame.
        if (!holding)
        {
            moved = false;
            pressedInside = false;
            if (screen.scrollSpeed != 0.0F)
            {
                // Momentum drops by a quarter each frame, is rounded to hundredths and snaps to 0
                // below 0.1. For example, 0.2 becomes 0.15, then 0.11, then 0.08, which snaps to
                // 0.
                screen.scrollSpeed *= 0.75F;
                screen.scrollSpeed = (float)Math.round(screen.scrollSpeed * 100F) * 0.01F;
                if (screen.scrollSpeed < 0.1F && screen.scrollSpeed > -0.1F)
                {
                    screen.scrollSpeed = 0.0F;
                }
                if (!screen.transitioningForward && !screen.transitioning)
                {
                    screen.slideOffset = screen.scrollSpeed * screen.inverseSwipeThreshold * 30F;
                }
            }
        }
        wasDragging = holding;
        int currentX = (int)((float)Gdx.input.getX() * scaleX);
        if (pressedInside && !screen.transitioningForward && !screen.transitioning && currentX != lastX)
        {
            // offset keeps the clamped distance from before the page limits zero scrollSpeed, so
            // the checks below still see it. For example, with swipeThreshold 100, startX 300 and
            // currentX 180, the distance of -120 clamps to -101. On page 0 that passes -100 and
            // moves forward.
            int offset = (int)(screen.scrollSpeed = MathUtils.clamp((float)(currentX - startX), -screen.swipeThreshold - 1.0F, screen.swipeThreshold + 1.0F));
            if (screen.currentPage == 0 && screen.scrollSpeed > 0.0F)
            {
            	screen.scrollSpeed = 0.0F;
            } else
            if (screen.currentPage == 1 && screen.scrollSpeed < 0.0F)
            {
            	screen.scrollSpeed = 0.0F;
            }
            screen.slideOffset = screen.scrollSpeed * screen.inverseSwipeThreshold * 30F;
            boolean dragging;
            // Once moved is set, the gesture counts as a drag even if the finger comes back within
            // dragThreshold.
            if (moved || Math.abs(offset) >= dragThreshold)
            {
                dragging = true;
            } else
            {
                dragging = false;
            }
            if (dragging && !moved)
            {
                screen.setButtonsTouchable(Touchable.disabled);
            }
            moved = dragging;
            // After a page change the press is dropped and releaseWait blocks input until the
            // finger lifts, so one swipe moves one page.
            if (screen.currentPage > 0 && offset >= screen.swipeThreshold)
            {
                screen.menuActive = true;
                screen.navigate(false);
                releaseWait = true;
                pressedInside = false;
                wasDragging = false;
                screen.setButtonsTouchable(Touchable.disabled);
            } else
            if (screen.currentPage < 1 && offset <= -screen.swipeThreshold)
            {
                screen.menuActive = true;
                screen.navigate(true);
                releaseWait = true;
                pressedInside = false;
                wasDragging = false;
                screen.setButtonsTouchable(Touchable.disabled);
            }
        }
        lastX = currentX;
    }
}
