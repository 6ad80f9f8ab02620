/*
 * Sprite sets that, when constructed, look up a JSON palette table in the static jsonByClass map
 * by their runtime class. On restoreDefaults they pick random tints from it. An entry for the
 * concrete subclass must be registered before the instance is built. Within the chosen root, each
 * of the hair, skin, torso and legs arrays is optional, and a present one supplies one random
 * triple of channel indices.
 */
package com.tellator.ms.game.entity.actor2.outfit;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.tellator.ms.actor2.SpriteSet;
import com.tellator.ms.assets.CommonAssets;
import com.tellator.sandcat.common.Colors;

// base outfit whose tints are picked at random from the json registered for its class
public class RandomizedOutfit extends SpriteSet
{
	/**
	 * This is public and mutable, so changing it changes the key that every later restoreDefaults
	 * reads.
	 */
	public static String defaultKey = "default";
	public static ObjectMap<Class<? extends RandomizedOutfit>, JsonValue> jsonByClass = 
		new ObjectMap<Class<? extends RandomizedOutfit>, JsonValue>();

	private final JsonValue json;

	public RandomizedOutfit()
	{
		this(CommonAssets.ubFrames[0], null, null);
	}

	public RandomizedOutfit(TextureRegion[] headRegions, TextureRegion[] sleeveRegions, TextureRegion[] frontRegions)
	{
		super(CommonAssets.skinFrames, headRegions, CommonAssets.idleArmFrames[0], 
			  sleeveRegions, frontRegions, CommonAssets.legsIdleFrames, 8);

		// getClass() is the concrete subclass, for example PlainOutfit, so each subclass needs its
		// own map entry; an entry for the base class is not used for it.
		json = jsonByClass.get(getClass());
	}

	@Override
	public void restoreDefaults(boolean recursive)
	{
		super.restoreDefaults(recursive);

		// 2% chance of a rare palette set, falling back to the default one
		boolean rare = MathUtils.randomBoolean(0.02f);
		String key = rare  ?  "rare"  :  defaultKey;
		JsonValue root = json.get(key);
		// Only the rare case falls back, so the default key must exist in every registered table.
		if (root == null && rare)
			root = json.get(defaultKey);

		// set the tints
		JsonValue values;
		if ((values = root.get("hair")) != null)
		{
			// MathUtils.random(n) is inclusive, so three palettes give index 0, 1 or 2. Each
			// palette needs at least three indices into Colors.channelLookup.
			int[] palette = values.get(MathUtils.random(values.size - 1)).asIntArray();
			tintBody.r = Colors.channelLookup[palette[0]];
			tintBody.g = Colors.channelLookup[palette[1]];
			tintBody.b = Colors.channelLookup[palette[2]];
		}
		if ((values = root.get("skin")) != null)
		{
			int[] palette = values.get(MathUtils.random(values.size - 1)).asIntArray();
			tintArms.r = Colors.channelLookup[palette[0]];
			tintArms.g = Colors.channelLookup[palette[1]];
			tintArms.b = Colors.channelLookup[palette[2]];
		}
		if ((values = root.get("torso")) != null)
		{
			int[] palette = values.get(MathUtils.random(values.size - 1)).asIntArray();
			tintSleeves.r = Colors.channelLookup[palette[0]];
			tintSleeves.g = Colors.channelLookup[palette[1]];
			tintSleeves.b = Colors.channelLookup[palette[2]];
		}
		if ((values = root.get("legs")) != null)
		{
			int[] palette = values.get(MathUtils.random(values.size - 1)).asIntArray();
			tintHead.r = Colors.channelLookup[palette[0]];
			tintHead.g = Colors.channelLookup[palette[1]];
			tintHead.b = Colors.channelLookup[palette[2]];
		}
		// This assigns the same object rather than a copy, so a later change to either colour
		// shows in both.
		tintLegs = tintBody;
	}
}
