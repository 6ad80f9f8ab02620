package com.tellator.ms.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.tellator.sandcat.common.Colors;
import com.tellator.sandcat.util.ActorEffects;
import com.tellator.sandcat.util.RegionRowDrawable;

/**
 * Draws the status icons with pulsing colors
 */
class SentryGlowDrawable extends RegionRowDrawable
{
    /**
     * Sentry instance
     */
    final Sentry sentry;
    /**
     * Drawing color of each icon
     */
    final Color[] colors = new Color[] { new Color(), new Color() };
    /**
     * Set to 10 on creation
     */
    final float glowSize;

    /**
     * Creates a new SentryGlowDrawable instance
     * 
     * @param sentry
     *            Sentry instance
     * @param padding
     *            Padding to be used
     * @param layout
     *            Layout value passed to the row
     * @param parts
     *            Drawable parts
     */
    SentryGlowDrawable(Sentry sentry, float padding, int layout,
            TextureRegion... parts)
    {
        super(padding, layout, parts);
        this.sentry = sentry;
        glowSize = 10f;
    }

    @Override
    protected void drawRegion(TextureRegion img, int index, Batch batch,
            float x_start, float y_start, float oX, float oY, float width,
            float height, float scaleX, float scaleY, float rotation)
    {
        // Colors are computed only for part 0, so both parts of a row share one wave value and
        // part 1 uses what part 0 set. Only two colors exist, so at most two parts may be passed.
        if (index == 0)
        {
            float origAlpha = batch.getColor().a;
            float interpolation = ActorEffects.wave(10f);
            colors[0].set(Color.WHITE).lerp(Colors.SILVER, interpolation);
            colors[1].set(Colors.VERMILION).lerp(Colors.CORAL, interpolation);
            y_start += 6f * scaleY;
            for (Color c : colors)
            {
                // Both colors are scaled by the a value read from batch.getColor() before batch.setColor is
                // called for this row.
                c.a *= origAlpha;
            }
        }
        batch.setColor(colors[index]);
        super.drawRegion(img, index, batch, x_start, y_start, oX, oY, width,
                height, scaleX, scaleY, rotation);
    }
}
