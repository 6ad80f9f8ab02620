/*
 * Object pool for computer-controlled sentries whose obtain builds a freshly dressed character
 * each time. A pooled template is taken, its health is reset, its skin gets random hair, torso and
 * colours, its speed is randomised, and its weapon list is replaced by one starting weapon.
 * newObject supplies templates with a hunter state and this pool attached. The hair and torso
 * filters are built once from the store catalog and reused by every instance.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Pool;
import com.tellator.ms.assets.CommonAssets;
import com.tellator.ms.assets.SessionAssets;
import com.tellator.ms.config.Level;
import com.tellator.ms.config.WeaponRegistry;
import com.tellator.ms.entity.ai.Hunter;
import com.tellator.ms.actor2.TintedSprite;
import com.tellator.ms.actor2.Tracer;
import com.tellator.ms.a.b.sentry.Sentry;
import com.tellator.ms.profile.ProfileRev2;
import com.tellator.ms.data.config.StoreCatalog;
import com.tellator.ms.util.Palette;
import com.tellator.sandcat.common.Flags;
import com.tellator.sandcat.common.arrays.ArrayPicker;
import com.tellator.sandcat.common.collections.MapUtil;

public class SessionPool extends Pool
{
    /**
     * Player-applicable torso and hair entries, filtered once on the first createPlayer and shared
     * by all pools; hairConfigs holds hair and torsoConfigs holds torso.
     */
    private static Array torsoConfigs;
    private static Array hairConfigs;

    /**
     * Health applied to each obtained sentry; callers may change it before calling obtain.
     */
    public int health = 1;
    /**
     * Weapon indices into WeaponRegistry.weapons; after construction enemyTypes holds {3, 4, 5}
     * and playerTypes holds {2, 4}.
     */
    public final Array enemyTypes = new Array();
    public final Array playerTypes = new Array();

    public SessionPool()
    {
        this.playerTypes.addAll(
                new Integer[] { 2, 4 });
        this.enemyTypes.addAll(
                new Integer[] { 3, 4, 5 });
    }

    protected Sentry createTemplate() {
        // The last argument is the first muzzle flash when flashes are loaded, and null otherwise.
        TintedSprite creep = new TintedSprite(CommonAssets.skinFrames, null, null,
                        null, null, CommonAssets.legsRunFrames,
                CommonAssets.legsIdleFrames, 8,
                        SessionAssets.muzzleFlashes == null ? null : SessionAssets.muzzleFlashes[0]);

        Tracer tracer = new Tracer(creep);
        tracer.setSkinHighlight(false);
        Sentry item = new Sentry(0, 0, tracer, 1);
        item.setRecyclable(true);
        item.setState(new Hunter());
        item.setPool(this);
        return item;
    }

    public Sentry createPlayer()
    {
        // The static filter runs once; entries whose playerApplicable is false or missing are
        // skipped.
        if (torsoConfigs == null)
        {
            torsoConfigs = new Array();
            hairConfigs = new Array();
            JsonValue hair = StoreCatalog.hairJson;
            for (int i = 0, n = hair.size; i < n; i++) {

                if (hair.get(i).getBoolean("playerApplicable", false))
                {
                    hairConfigs.add(hair.get(i));
                }
            }
            JsonValue torso = StoreCatalog.torsoJson;
            for (int i = 0, n = torso.size; i < n; i++) {

                if (torso.get(i).getBoolean("playerApplicable", false))
                {
                    torsoConfigs.add(torso.get(i));
                }
            }
        }
        // super.obtain is used because this class's obtain calls createPlayer and would recurse.
        // It returns a recycled or newly created template.
        Sentry sentry = (Sentry) super.obtain();
        sentry.clearLastLife();
        // The sentry gets this pool's health, which defaults to 1.
        sentry.setHealth(health, false);
        TintedSprite sprite = (TintedSprite) sentry.getRenderer().getSkin();
        // Array.random returns null when no hair or torso entry was player-applicable, and that
        // null is what applyConfig then receives.
        sprite.applyConfig(0, (JsonValue) hairConfigs.random());
        sprite.applyConfig(4, (JsonValue) torsoConfigs.random());
        sprite.tintArms.set(ArrayPicker.pick(Palette.sandColors));
        sprite.tintBody.set(ArrayPicker.pick(Palette.hueColors));
        sprite.tintSleeves.set(ArrayPicker.pick(Palette.hueColors));
        sprite.tintHead.set(ArrayPicker.pick(Palette.hueColors));
        sprite.saveDefaults();
        // Walking speed is drawn uniformly between 1.85 and 2.1.
        sentry.setNormalSpeed(MathUtils.random(1.85f, 2.1f));
        sentry.setUserControlled(false);
        sentry.getAvailableActions().clear();
        Level startWeapon;
        // Reads key "sI" from the current profile, defaulting to 0 when absent.
        long savedFlags = MapUtil.getLong(ProfileRev2.current.lV, "sI", 0L);
        // With bit 512 set every sentry starts with an enemy weapon. Otherwise 25% get an enemy
        // type and 75% a player type, so index 4, present in both lists, is the most likely
        // overall at about 46%.
        if (Flags.hasFlags(savedFlags, 512L))
        {
            int weapon = (Integer) enemyTypes.random();
            startWeapon = WeaponRegistry.weapons[weapon];
        }
        else if (MathUtils.randomBoolean(0.25f))  // 25% chance
        {
            int weapon = (Integer) enemyTypes.random();
            startWeapon = WeaponRegistry.weapons[weapon];
        }
        else
        {
            int weapon = (Integer) playerTypes.random();
            startWeapon = WeaponRegistry.weapons[weapon];
        }
        // Registering before setAction puts the weapon into the freshly cleared list before making
        // it current.
        sentry.registerAction(startWeapon);
        sentry.setAction(startWeapon);
        return sentry;
    }

    @Override
    protected Object newObject() {
        return createTemplate();
    }

    @Override
    public Object obtain()
    {
        // Every obtain goes through createPlayer, so callers of the generic pool API also get a
        // configured sentry.
        return createPlayer();
    }
}
