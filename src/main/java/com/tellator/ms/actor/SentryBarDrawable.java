package com.tellator.ms.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.tellator.sandcat.util.TintedDrawable;

/**
 * Background of the status icons
 */
class SentryBarDrawable extends TintedDrawable
{
    /**
     * Sentry instance
     */
    final Sentry sentry;

    /**
     * Creates a new SentryBarDrawable instance
     * 
     * @param sentry
     *            Sentry instance
     * @param color
     *            Color to be used
     * @param backDrawable
     *            Region drawn behind the content
     * @param foreDrawable
     *            Drawable that's drawn on top
     */
    SentryBarDrawable(Sentry sentry, Color color, TextureRegion backDrawable,
            Drawable foreDrawable)
    {
        super(color, backDrawable, foreDrawable);
        this.sentry = sentry;
    }

    @Override
    public float getMinHeight()
    {
        // This reports 6 more than the superclass value. createStatusImage also sets padding 6f on
        // this drawable.
        return super.getMinHeight() + 6f;
    }
}
