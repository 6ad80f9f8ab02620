/*
 * Pickup dropped with a single landing effect and the ground impact sound, tinted by a pulsing
 * gray while it lies on the ground. When a Sentry collects it, it restarts the HUD weapon bar.
 * While Particle reports a first run, it also shows the beacon hint lines, slows time, schedules a
 * camera zoom, plays a notice sound and records a profile flag, then turns first-run off.
 */
package com.tellator.ms.pickup;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.tellator.ms.actor.Unit;
import com.tellator.ms.assets.CommonAssets;
import com.tellator.ms.assets.SessionAssets;
import com.tellator.ms.game.actor.particle.Particle;
import com.tellator.ms.a.b.sentry.Sentry;
import com.tellator.ms.assets.strings.GameplayStrings;
import com.tellator.ms.dialog.WeaponBar;
import com.tellator.ms.g.popup.FloatingTextGroup;
import com.tellator.ms.g.popup.TextStyle;
import com.tellator.ms.profile.ProfileRev2;
import com.tellator.ms.splash.GameGlobals;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.common.Colors;
import com.tellator.sandcat.util.ActorEffects;

public class BeaconPickup extends Pickup
{
    public BeaconPickup()
    {
        super(SessionAssets.colBeacon, 4);
        
        drawCount = 1;
    }
    
    
    
    
    @Override
    protected Sound getSound()
    {
        return SessionAssets.impactGroundSound;
    }
    
    
    
    @Override
    protected String getNotifText()
    {
        // Null makes the base onCollect skip its generic banner, since this class shows its own
        // text instead.
        return null;
    }
    
    
    /** tints the pickup with a pulsing gray */
    @Override
    public void act(float delta)
    {
        super.act(delta);
        
        // Resetting to white each frame before the lerp keeps the tint from compounding from frame
        // to frame.
        getColor().set(Color.WHITE)
        .lerp(Colors.GRAY, ActorEffects.wave(0.5f));
    }
    
    
    /** refreshes the weapon bar; on the first collection also shows the beacon messages */
    @Override
    public void onCollect(Unit picker)
    {
        if (picker instanceof Sentry == false)
        {
            super.onCollect(picker);
            return;
        }
        
        WeaponBar bar = GameGlobals.getHud().getWeaponBar();
        if (bar != null) bar.restart();
        
        if (Particle.isFirstRun())
        {
            FloatingTextGroup banner = GameGlobals.getHud().getHintPanel();
            banner.addText(
            GameplayStrings.beaconPickup, Colors.YELLOW
            );
            
            for (String line : GameplayStrings.beaconPickupExtra)
            banner.addText(line, Colors.YELLOW, 2f, 12f, TextStyle.PULSATE);
            
            GameGlobals.slowMotion(5f);
            GameGlobals.getCameraManager().scheduleZoom(5.25f);
            
            if (GameGlobals.soundOn)
            SandCatGame.lifecycle.playSound(
            CommonAssets.notifSounds[0], 1f);
            
            ProfileRev2.putLongBits(true, "mS", 2048L);
            
            // Clearing the flag keeps later beacon pickups from repeating the slow motion, zoom
            // and hints.
            Particle.disableFirstRun();
        }
        
        super.onCollect(picker);
    }
}
