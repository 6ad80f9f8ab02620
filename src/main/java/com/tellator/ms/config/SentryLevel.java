/*
 * Level whose update places a new sentry entity at the source's muzzle rather than playing a
 * spread. Levels 9 to 11 give the entity that weapon slot, its burst and a turn speed, and for the
 * player they write purchase and toggle bits to the profile. The entity is then registered with
 * the session and starts charging. The camera shakes, two ground effects and an impact sound
 * follow, and each active particle is offered a transform.
 */
package com.tellator.ms.config;

import com.badlogic.gdx.utils.Array;
import com.tellator.ms.assets.SessionAssets;
import com.tellator.ms.ambience.EnvironmentEffects;
import com.tellator.ms.profile.ProfileRev2;
import com.tellator.ms.splash.GameGlobals;
import com.tellator.ms.hud.SessionScreen;
import com.tellator.ms.actor.Sentry;
import com.tellator.ms.game.actor.particle.Particle;
import com.tellator.ms.actor2.SentrySprite;
import com.tellator.ms.actor.Unit;
import com.tellator.sandcat.common.Geometry;

public class SentryLevel extends Level {

    public SentryLevel() {
        state = 0f;
        active = false;
        lootId = -1;
        pierceCount = 6;
        count = 1;
        burst = 1;
    }

    @Override
    public void update(com.tellator.ms.a.b.sentry.Sentry sentry, ProjectileManager manager, float delta) {
        // Stays 0 outside levels 9 to 11, like toggleBit below.
        long purchaseBit = 0L;
        int level = sentry.getLevel();
        Sentry entity = Sentry.obtainSentry();
        // The muzzle point is written into the shared Geometry.tempPoint and read back at once,
        // before anything else can reuse it.
        sentry.getMuzzlePosition(Geometry.tempPoint);
        entity.setPosition(Geometry.tempPoint.x, Geometry.tempPoint.y);
        // Other levels leave the entity with its default action and count.
        switch (level) {
            case 9:
            case 10:
            case 11:
                entity.setAction(WeaponRegistry.weapons[level]);
                // The slot's burst sets how many actions the entity gets.
                entity.setActionCount(WeaponRegistry.weapons[level], WeaponRegistry.weapons[level].burst);
                break;
            default:
                break;
        }
        // Turn speeds: 0.1 for level 9, 0.05 for 10, 0.12 for 11.
        switch (level) {
            case 9:
                entity.setTurnSpeed(0.1f);
                break;
            case 10:
                entity.setTurnSpeed(0.05f);
                break;
            case 11:
                entity.setTurnSpeed(0.12f);
                break;
            default:
                break;
        }
        ((SentrySprite) entity.getRenderer().getSkin()).applySentryColor(level);
        if (sentry.isPlayer()) {
            long toggleBit;
            // Level 9 uses toggle 4096 (bit 12) and purchase 131072 (bit 17); each higher level
            // moves both one bit up.
            switch (level) {
                case 9:
                    toggleBit = 4096L;
                    purchaseBit = 131072L;
                    break;
                case 10:
                    toggleBit = 8192L;
                    purchaseBit = 262144L;
                    break;
                case 11:
                    toggleBit = 16384L;
                    purchaseBit = 524288L;
                    break;
                default:
                    toggleBit = 0L;
                    break;
            }
            ProfileRev2.putLongBits(false, "sI", purchaseBit);
            ProfileRev2.putLongBits(false, "mS", toggleBit);
        }
        SessionScreen session = GameGlobals.session;
        session.registerCharacter(entity);
        entity.startCharging();
        // Failures in the camera, effects or sound are printed and do not stop the particle pass
        // below.
        try {
            session.getCameraManager().shake(0.35f);
            EnvironmentEffects map = session.getGameMap();
            float x = entity.getCenterX(), y = entity.getCenterY();
            // Effect 4 is spawned twice at the entity's centre.
            for (int m = 0; m < 2; ++m) {
                map.spawnEffect(4, x, y, 3);
            }
            if (session.soundOn) {
                session.getPlayer().playSoundAt(
                        SessionAssets.impactGroundSound, x, y
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every active particle gets tryTransform after the entity arrives.
        Array particles = Particle.getActiveParticles();
        for (int i = 0; i < particles.size; i++) {
            ((Particle) particles.get(i)).tryTransform();
        }
    }

}
