/*
 * Loads the splash screen's atlas, two of its regions and optional audio into static fields shared
 * by all callers. Each call disposes the previous atlas before building a new one from the asset
 * manager's "splash" path. Music and sound are created only when their flags are true; otherwise
 * those fields keep their earlier values.
 */
package com.tellator.ms.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.tellator.sandcat.assets.AssetManager2;
import com.tellator.sandcat.files.AssetPaths;

public class SplashAssets {
	public static TextureAtlas.AtlasRegion logoRegion;
	public static TextureAtlas.AtlasRegion pixelRegion;
	public static Music riffMusic;
	public static Sound noiseSound;
	private static TextureAtlas splashAtlas;

	/**
	 * The boolean parameters share names with the static fields, so every field write here needs
	 * the SplashAssets prefix.
	 */
	public static final void load(AssetManager2 assetManager, boolean noiseSound, boolean riffMusic) {
		if (SplashAssets.splashAtlas != null)
			SplashAssets.splashAtlas.dispose();
		TextureAtlas atlas = new TextureAtlas(AssetPaths.resolve(assetManager.getPath("splash")));
		SplashAssets.splashAtlas = atlas;
		SplashAssets.logoRegion = atlas.findRegion("plLogo");
		SplashAssets.pixelRegion = atlas.findRegion("pixel");

		if (riffMusic)
			SplashAssets.riffMusic = Gdx.audio.newMusic(AssetPaths.resolve(assetManager.getPath("splash_riff")));
		if (noiseSound) {
			SplashAssets.noiseSound = Gdx.audio.newSound(AssetPaths.resolve(assetManager.getPath("noise" + CommonAssets.frameSuffixes[0])));
		}
	}
}
