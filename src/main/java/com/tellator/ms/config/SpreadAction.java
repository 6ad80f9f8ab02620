/*
 * Base for spread actions. After the base fire sound, it fans count projectiles across the
 * sentry's previous facing. It supplies the first dry-fire sound and the colour 167, 244, 253 out
 * of 255 as defaults.
 */
package com.tellator.ms.config;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;
import com.tellator.ms.assets.CommonAssets;
import com.tellator.ms.a.b.sentry.Sentry;

public abstract class SpreadAction extends WeaponAction {

    @Override
    public void playSpread(Sentry sentry, ProjectileManager manager, float baseAngle, float direction, int count) {
        super.playSpread(sentry, manager, baseAngle, direction, count);
        // A looting sentry triggers the hit directly, with no target.
        if (sentry.isLooting()) {
            playHit(sentry, null);
        }
        if (manager != null) {
            float startAngle = sentry.getPrevFacing().getDegrees();
            // Direction 1 gives a 90-degree fan: half is 45, and with count 3 the spacing is 30.
            float totalSpread = direction * 90f;
            float halfSpread = totalSpread * 0.5f;
            float sparkSpacing = totalSpread / count;
            for (int j = 0; j < count; ++j) {
                float randomOffset = MathUtils.random();
                // Each angle starts at the fan's left edge and adds a random share of spacing
                // times j+1; with start 0, j = 2 and offset 0.5 this gives 0 - 45 + 0.5 * 30 * 3 =
                // 0.
                float randomizedAngle = startAngle - halfSpread + (randomOffset * sparkSpacing * (j + 1));
                // weapon is set by Level.setSound and must be bound before a spread fires;
                // baseAngle fills createProjectile's support-ratio slot.
                weapon.createProjectile(sentry, manager, baseAngle, randomizedAngle);
            }
        }
    }

    @Override
    public Sound getSound() {
        return CommonAssets.dryfireSounds[0];
    }

    @Override
    public float getRed() {
        return 167f / 255f;
    }

    @Override
    public float getGreen() {
        return 244f / 255f;
    }

    @Override
    public float getBlue() {
        return 253f / 255f;
    }

}
