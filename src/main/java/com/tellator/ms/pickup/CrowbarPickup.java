/*
 * Weapon pickup with one landing effect and a random metal impact sound. A Sentry that collects it
 * hears a random bag sound, gains the first entry of WeaponRegistry.weapons as an action and gets
 * a random value stored in the profile. The base class then shows the crowbar banner and despawns
 * the pickup.
 */
package com.tellator.ms.pickup;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.tellator.ms.actor.Unit;
import com.tellator.ms.assets.SessionAssets;
import com.tellator.ms.a.b.sentry.Sentry;
import com.tellator.ms.assets.strings.UiStrings;
import com.tellator.ms.config.WeaponRegistry;
import com.tellator.ms.profile.ProfileRev2;
import com.tellator.ms.splash.GameGlobals;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.common.Colors;
import com.tellator.sandcat.common.arrays.ArrayPicker;
import com.tellator.sandcat.util.ActorEffects;

public class CrowbarPickup extends Pickup
{
    public CrowbarPickup()
    {
        super(SessionAssets.colCrowbar, 3);
        this.drawCount = 1;
    }
    
    
    
    
    
    @Override
    protected Sound getSound()
    {
        return ArrayPicker.pick(SessionAssets.impactMetalSounds);
    }
    
    
    
    @Override
    protected String getNotifText()
    {
        return UiStrings.notifPickupCrowbar;
    }
    
    
    
    /** tints the pickup with a pulsing gray */
    @Override
    public void act(float delta)
    {
        super.act(delta);
        
        // The colour is reset to white first so the gray lerp does not build up frame after frame.
        getColor().set(Color.WHITE)
        .lerp(Colors.GRAY, ActorEffects.wave(0.5f));
    }
    
    
    /** collecting this gives player a weapon */
    @Override
    public void onCollect(Unit picker)
    {
        // Other collectors get only the base banner, listener call and despawn.
        if (picker instanceof Sentry == false)
        {
            super.onCollect(picker);
            return;
        }
        
        Sentry player = (Sentry)picker;
        
        if (GameGlobals.soundOn)
        {
            Sound snd = ArrayPicker.pick(SessionAssets.bagSounds);
            SandCatGame.lifecycle.playSound(snd, 1f);
        }
        
        player.registerAction(WeaponRegistry.weapons[0]);
        
        // MathUtils.random with two ints is inclusive, so the stored value lies in 70..85.
        ProfileRev2.current.iV.put("lTD0", MathUtils.random(70, 85));
        
        super.onCollect(picker);
    }
}
