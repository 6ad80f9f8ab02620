/*
 * Builds a sentry sprite whose head regions are a single base region and whose body regions are
 * the sentry cable, with fixed sleeve and head tints. applySentryColor can then recolor the arm
 * tint from session config according to the weapon.
 */
package com.tellator.ms.actor2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.tellator.ms.assets.SessionAssets;
import com.tellator.sandcat.common.Colors;

/**
 * SentrySprite defines the Sentry sprite behavior.
 */
public class SentrySprite extends TintedSprite {
    public SentrySprite() {
        this(SessionAssets.sentryBase);
    }

    public SentrySprite(final TextureRegion baseRegion) {
        super(null, null, null, null, SessionAssets.sentryCable, null, new TextureRegion[] { baseRegion }, 0, null);
        // Red and green of the sleeve tint share one lookup entry while blue uses another, and the
        // head tint uses one entry for all three channels.
        tintSleeves.set(Colors.channelLookup[65], Colors.channelLookup[65], Colors.channelLookup[45], 1f);
        tintHead.set(Colors.channelLookup[65], Colors.channelLookup[65], Colors.channelLookup[65], 1f);
    }

    /**
     * Only weapon ids 9, 10 and 11 select a config color triple; any other id leaves the tints
     * unchanged.
     */
    public void applySentryColor(final int weaponId) {
        int[] colors = null;
        switch (weaponId) {
            case 9:
                colors = SessionAssets.sessionConfig.get("sentryColorPistol").asIntArray();
                break;
            case 10:
                colors = SessionAssets.sessionConfig.get("sentryColorMg").asIntArray();
                break;
            case 11:
                colors = SessionAssets.sessionConfig.get("sentryColorShotgun").asIntArray();
                break;
        }

        if (colors != null) {
            // colorFor(2) returns tintArms, which part 1 shares, so both arm parts take the new
            // color.
            Color color = colorFor(2);
            color.set(Colors.channelLookup[colors[0]], Colors.channelLookup[colors[1]],
                    Colors.channelLookup[colors[2]], 1f);
            // Darkens toward black by a random fraction of at most 0.05, so sentries with the same
            // weapon differ slightly.
            color.lerp(Color.BLACK, MathUtils.random(.05f));
        }
    }
}
