/*
 * Base class for pooled ground pickups drawn as images. Joining a stage registers the pickup in
 * the static active list, notifies the listener and schedules its PickupUpdater to fire the
 * landing effect after pulseDuration; meanwhile draw plays a 16-pixel hop over that same half
 * second. act ages the pickup, blinks it from 11 s (faster from 14 s) and despawns it at 17 s,
 * while onCollect shows a banner and notifies before despawning. The static scheduler and renderer
 * are used without null checks, so their setters must run first; notifier and player may stay
 * null.
 */
package com.tellator.ms.pickup;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.tellator.ms.actor.Unit;
import com.tellator.ms.ambience.EnvironmentEffects;
import com.tellator.ms.assets.CommonAssets;
import com.tellator.ms.assets.SessionAssets;
import com.tellator.ms.a.b.sentry.Sentry;
import com.tellator.ms.g.popup.FloatingTextGroup;
import com.tellator.ms.hud.UpgradeInfo;
import com.tellator.ms.splash.GameGlobals;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.common.Bounds;
import com.tellator.sandcat.common.Collision;
import com.tellator.sandcat.common.TaskScheduler;

public abstract class Pickup extends Image implements Pool.Poolable, Bounds
{
	private static FloatingTextGroup notifier;
	private static TaskScheduler scheduler;
	private static EnvironmentEffects renderer;
	private static Sentry player;

    public static String typeCode = "C";
	
	private static float pulseDuration = 0.5f;
	private static Array <Pickup> active = new Array();
	
	public int count;
	
	public final int kind;

	private float age;

	private PickupListener listener;
	private boolean added;

    protected byte drawCount = 2;
	
	private final AtlasRegion region;
	private final Runnable updater;
	
	

	
	public Pickup(AtlasRegion region, int kind)
	{
		super(region);
		// Pickups are drawn at twice their region's size.
		setSize(getWidth() * 2f, getHeight() * 2f);
		
		this.region = region;
		this.kind = kind;
		this.updater = new PickupUpdater(this);
	}
	
	public static Array getActive()
	{
		return active;
	}
	
	public static Pickup findFor(Bounds bounds)
	{
        if (active.size != 0)
        {
            // Returns the first overlapping pickup in active order, or null when none overlaps.
            for (int i = 0, n = active.size; i < n; ++i)
            {
                final Pickup pickup = active.get(i);

                if (Collision.overlaps(bounds, pickup)) 
                {
                    return pickup;
                }
            }

            return null;
        }
        else
        {
            return null;
        }
	}
	
	public static void setPlayer(Sentry player)
	{
		Pickup.player = player;
	}
	
	public static void setRenderer(EnvironmentEffects particleFactory)
	{
		renderer = particleFactory;
	}
	
	public static void setNotifier(FloatingTextGroup notifier)
	{
		Pickup.notifier = notifier;
	}
	
	public static void setScheduler(TaskScheduler scheduler)
	{
		Pickup.scheduler = scheduler;
	}
    
    
    

    
	/** spawns the landing effects and plays the landing sound */
	protected void fireEvent()
	{
        // drawCount sets how many effects are spawned, each given its own index e.
        for (byte e = 0; e < drawCount; ++e)
        {
            renderer.spawnEffect(
            4,
            getX() + getWidth()*0.5f,
            getY() + getHeight()*0.5f,
            e);
        }
        
        if (GameGlobals.soundOn)
		SandCatGame.lifecycle.playSound(getSound(), 1f);
	}
	
	/** removes from the scene and returns this pickup to its pool */
	public void despawn()
	{
		// Cancelling first stops a still-pending landing effect from firing on a freed pickup.
		// remove() then unstages it, which drops it from active through setStage.
		scheduler.cancel(updater);
		this.remove();
		
		// Pools.free calls reset on this Poolable before the listener hears of the removal.
		Pools.free(this);
		
		if (listener != null) listener.onRemoved(this);
	}
	
	/** @return a sound that should be played when the effect (animation) will start */
	protected Sound getSound()
	{
        return SessionAssets.impactGroundSound;
	}
	
	@Override
	public float getBoundsHeight()
	{
		return getHeight() * getScaleY();
	}

	@Override
	public float getBoundsWidth()
	{
		return getWidth() * getScaleX();
	}

	@Override
	public float getBoundsX()
	{
		return getX();
	}

	@Override
	public float getBoundsY()
	{
		return getY();
	}
	
	/** returns a string that represents a banner that will be fired
	 * when the object is collected */
	protected String getNotifText()
	{
		return "";
	}
	
	@Override
	public void act(float delta)
	{
		age += delta;
		
		// Example: at age 12 the pickup blinks slowly, at 15 it blinks quickly, and at 17 it
		// despawns.
		if (age < 17f)
		{
			if (age >= 14f)
			{
				blink(true);
			}
			else if (age >= 11f)
			{
				blink(false);
			}
		}
		else
		{
			this.despawn();
		}
		
		super.act(delta);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha)
	{
        final float offsetX = region.offsetX;
        final float offsetY = region.offsetY +
		16f * MathUtils.sin((float)(Math.PI * Math.min(age, pulseDuration)/pulseDuration));
		
		// The shift is undone after drawing, so the actor's position and bounds never include the
		// hop.
		moveBy(offsetX, offsetY);
			super.draw(batch, parentAlpha);
		moveBy(-offsetX, -offsetY);
	}
	
	@Override
	protected void setStage(Stage stage)
	{
		if (stage != null)
		{
			// The added flag keeps a stage change while already staged from re-registering or
			// rescheduling the pickup.
			if (!added)
			{
				if (listener != null) listener.onAdded(this);
				
				active.add(this);
				added = true;
				
				this.setVisible(true);
				age = 0f;
				
				scheduler.schedule(updater, pulseDuration);
			}
		}
		else
		{
			if (added)
            {
                active.removeValue(this, true);
            }
			
			added = false;
		}
		
		super.setStage(stage);
	}

	/** collect and disappear from the scene itself */
	public void onCollect(Unit picker)
	{
		String text = this.getNotifText();
		
		// The banner is shown only for the player, or for any picker when no player is set. It is
		// skipped for null or empty text.
		if ((player == null || picker == player)
			&&
			(notifier != null && text != null && text.length() > 0))
		{
			notifier.addText(text, UpgradeInfo.YELLOW);

			if (GameGlobals.soundOn)
            SandCatGame.lifecycle.playSound(
            CommonAssets.notifSounds[0], 1f);
		}
		
		if (listener != null) listener.onPicked(this, picker);
		
		this.despawn();
	}

	/**
	* call this method periodically for effect
	*
	* @param hide blink faster
	*/
	protected void blink(boolean hide)
	{
		// Example: age 12.05 at rate 10 gives 120, which is even, so the pickup is visible; 12.15
		// gives 121, so it is hidden. This toggles every 0.1 s, or every 1/14 s when hide is true.
		this.setVisible((int)(age * (hide ? 14 : 10)) % 2 == 0);
	}
    


	@Override
	public void reset()
	{
		age = 0f;
		this.setVisible(true);
	}
}
