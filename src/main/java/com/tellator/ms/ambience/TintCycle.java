package com.tellator.ms.ambience;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.tellator.ms.a.b.sentry.Sentry;
import com.tellator.sandcat.common.Colors;

/**
 * Cycles the environment tint between a light and a dark half.
 * <br><br>
 * During the light half the base tint is shown.  During the dark half the tint
 * fades towards the darkest color and back, and the beams of all attached
 * sentries are switched on while it is dark and off again as it brightens.
 */
public class TintCycle {

	/** The owning {@link EnvironmentEffects} object */
	private EnvironmentEffects host;
	
	/** The base tint */
	public final Color baseColor = new Color(Color.WHITE);
	
	/** The tint passed through while brightening again */
	public final Color highColor = new Color(1, Colors.channelLookup[248], Colors.channelLookup[0xE0], 1);
	
	/** The tint passed through while darkening */
	public final Color lowColor = new Color(Colors.channelLookup[0xA3], Colors.channelLookup[0xAC], Colors.channelLookup[0xC9], 1);
	
	/** The darkest tint */
	public final Color shadeColor = new Color(Colors.channelLookup[0x44], Colors.channelLookup[0x44], Colors.channelLookup[0x55], 1);
	
	/** Copy of the host's blended color taken on attach, and the color computed by the cycle */
	private final Color hostColor = new Color(), currentColor = new Color();
	
	/** Set length of each half of the cycle */
	public float cycleLength = 105;
	
	/** Depth of the sine curve at which the tint is fully dark */
	public float threshold = 0.75f;
	
	/** Sentries whose beams follow the cycle */
	public final Array sentries = new Array();
	
	/** Current cycle time */
	private float phase;
	
	/** 0 outside the dark half, rising to 1 when it is fully dark */
	private float level;
	
	/** Whether the cycle has started, and whether the beams are currently switched on */
	private boolean initialized, beamsOn;
	
	/**
	 * See {@link #level}.
	 */
	public float getLevel(){
		return level;
	}
	
	/**
	 * Calculates the color for this time in the cycle.
	 * @param delta  Time since last update call
	 */
	public void update(float delta){
		// Start at a random point early in the cycle
		if(!initialized){
			// The bounds passed are 10% and 25% of cycleLength, which is 10.5 and 26.25 for the
			// default length of 105. This runs only on the first update.
			phase = MathUtils.random(cycleLength * 0.1f, cycleLength * 0.25f);
			initialized = true;
		}
		
		phase += delta;
		// One full cycle is two halves, so 210 with the default length. Any overshoot past that is
		// dropped, not carried over, so phase restarts at exactly 0.
		if(phase > cycleLength * 2)
			phase = 0;
		
		Color current = currentColor;
		if(current != null){
			// Sine of the cycle position; negative during the dark half
			float sun = MathUtils.sin(MathUtils.PI * (phase / cycleLength));
			
			// Light half: base tint
			if(sun >= 0){
				current.set(baseColor);
				// level stays 0 for the whole light half, so getLevel() reports darkness only
				// while sun is negative.
				level = 0;
			}
			
			// Fading towards or away from the darkest tint
			else if(sun > -threshold){
				// This branch only runs for sun between -threshold and 0, so progress lies between
				// 0 and 1. For example, with threshold 0.75 and sun -0.3, progress is 0.4.
				float progress = sun / -threshold;
				level = progress;
				// First part of the dark half
				if(phase < cycleLength * 1.5f){
					if(progress < 0.5f)
						current.set(baseColor).lerp(lowColor, progress * 2);
					else
						current.set(lowColor).lerp(shadeColor, (progress - 0.5f) * 2);
				}else{
					// Second part of the dark half
					if(progress >= 0.5f)
						current.set(highColor).lerp(shadeColor, (progress - 0.5f) * 2);
					else
						current.set(baseColor).lerp(highColor, progress * 2);
				}
			}
			// Fully dark
			else{
				// beamsOn is true while the beams are on. This branch switches them on only
				// once per dark stretch.
				if(!beamsOn){
					for(int i = 0; i < sentries.size; i++)
						((Sentry)sentries.get(i)).setBeamActive(true);
					beamsOn = true;
				}
				current.set(shadeColor);
				level = 1;
			}
			
			// Beams off once it is bright enough
			if(sun > threshold * -0.725f){
				if(beamsOn){
					for(int i = 0; i < sentries.size; i++)
						((Sentry)sentries.get(i)).setBeamActive(false);
					beamsOn = false;
				}
			// Beams on while darkening
			}else if(phase < cycleLength * 1.5f && sun < threshold * -0.175f && !beamsOn){
				for(int i = 0; i < sentries.size; i++)
					((Sentry)sentries.get(i)).setBeamActive(true);
				beamsOn = true;
			}
			
			// Combine with the stored host color and take its alpha.
			current.mul(hostColor);
			current.a = hostColor.a;
		}
	}

	/**
	 * Called from {@link EnvironmentEffects#onMapEnter}; registers the cycle's color with the host's tints.
	 */
	public void attach(EnvironmentEffects host){
		this.host = host;
		host.tints.removeValue(currentColor, true);
		host.tints.add(currentColor);
		// hostColor is written only here, so update() keeps using the value taken at the most
		// recent attach.
		hostColor.set(host.getBlendedColor());
	}
	
}
