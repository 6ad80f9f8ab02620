/*
 * Builds a tinted sprite from a particle config. The constructor passes starting regions chosen by
 * the config's indices. applyAppearance then copies the config's indices and float fields into the
 * texture ids, region arrays and five tint colours. Because it rereads the stored config each
 * time, calling it again after the config changes refreshes the sprite.
 */
package com.tellator.ms.game.entity.actor2.appearance;

import com.tellator.ms.game.actor.sentry.effect.ParticleConfig;
import com.tellator.ms.actor2.TintedSprite;
import com.tellator.ms.assets.CommonAssets;
import com.tellator.ms.assets.SessionAssets;
import com.tellator.ms.data.config.StoreCatalog;

// a tinted sprite whose textures and tints are read from a config
public class AppearanceBinder extends TintedSprite
{
	private ParticleConfig source;

	public AppearanceBinder(ParticleConfig config)
	{
		// lifetime indexes both ubFrames and StoreCatalog.layerDirections. A layer direction or
		// shape of -1 gives null sleeve or hair regions, and muzzle flashes are null while
		// SessionAssets.muzzleFlashes is null.
		super(CommonAssets.skinFrames, CommonAssets.ubFrames[config.lifetime], CommonAssets.idleArmFrames[1], 
			StoreCatalog.layerDirections[config.lifetime] == -1  ?  null  :  CommonAssets.sleevesFrames[StoreCatalog.layerDirections[config.lifetime]], 
			config.shape != -1  ?  CommonAssets.hairFrames[config.shape]  :  null, 
			CommonAssets.legsRunFrames, CommonAssets.legsIdleFrames, 8, SessionAssets.muzzleFlashes == null  ?  null  :  SessionAssets.muzzleFlashes[0]);

		source = config;
		// This must run after source is set, since applyAppearance reads it. It may replace the
		// sleeve regions chosen above, because those came from layerDirections rather than
		// source.layer.
		applyAppearance();
	}

	public void applyAppearance()
	{
		bodyTextureId = source.shape;
		bodyRegions = (bodyTextureId != -1)  ?  CommonAssets.hairFrames[bodyTextureId]  :  null;

		frontTextureId = source.lifetime;
		frontRegions = CommonAssets.ubFrames[frontTextureId];

		sleeveTextureId = source.layer;
		sleeveRegions = (sleeveTextureId != -1)  ?  CommonAssets.sleevesFrames[sleeveTextureId]  :  null;

		tintBody.r = source.originX;
		tintBody.g = source.originY;
		tintBody.b = source.angle;
		tintArms.r = source.startScale;
		tintArms.g = source.fadeTime;
		tintArms.b = source.spread;
		tintSleeves.r = source.spin;
		tintSleeves.g = source.drag;
		tintSleeves.b = source.gravity;
		// The legs take the same three values as the sleeves.
		tintLegs.r = source.spin;
		tintLegs.g = source.drag;
		tintLegs.b = source.gravity;
		tintHead.r = source.alphaRed;
		tintHead.g = source.alphaGreen;
		tintHead.b = source.alphaBlue;
	}
}
