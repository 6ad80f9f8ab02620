package com.tellator.ms.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.tellator.ms.actor2.Glow;
import com.tellator.ms.actor2.MultiAnimationActor;

/**
 * Image that also updates and draws the shared Glow renderer
 */
final class SentryIcon extends Image
{

    @Override
    public void act(float delta)
    {
        // The shared Glow renderer is moved to this image's getX(), getY() and advanced with the same
        // delta, but only when an instance exists.
        super.act(delta);
        if (!Glow.isAbsent())
        {
            MultiAnimationActor ma = Glow.getInstance();
            ma.setPosition(getX(), getY());
            ma.act(delta);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        // Glow is drawn after the image itself.
        super.draw(batch, parentAlpha);
        if (!Glow.isAbsent())
        {
            Glow.getInstance().draw(batch, parentAlpha);
        }
    }
}
