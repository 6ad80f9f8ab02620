/*
 * Static helpers for shared graphics objects and for bulk lookups of sounds and atlas regions.
 * init builds a 1x1 white texture and a 1x1 RGBA pixmap, and installs DirectRegionProvider. Every
 * region loader reads regionProvider into a local, so init or setRegionProvider must run before
 * any of them. setRegionProvider can swap the lookup strategy at any time. dispose frees the
 * texture and pixmap that init created.
 */
package com.tellator.sandcat.assets;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.utils.Array;
import com.tellator.sandcat.SandCatGame;

public abstract class Assets {
	private final static Array objects = new Array();
	public static Pixmap emptyPixmap;
	public static Texture whiteTexture;
	private static RegionProvider regionProvider;

	public static void init() {
		Pixmap tmp = new Pixmap(1, 1, Pixmap.Format.RGB565);
		tmp.setColor(Color.WHITE);
		tmp.fill();
		whiteTexture = new Texture(tmp);
		tmp.dispose();
		emptyPixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);

		setRegionProvider(new DirectRegionProvider());
	}

	public static void setRegionProvider(RegionProvider provider) {
		regionProvider = provider;
	}

	public static final Sound[] loadSounds(String name, int count) {
		Sound[] out = new Sound[count];
		AssetManager2 manager = SandCatGame.getAssets();
		// Keys are the name plus a numeric suffix, so name "hit" with count 3 fetches "hit0",
		// "hit1" and "hit2".
		for(int i = 0; i < out.length; i++)
			out[i] = manager.get(name + i, Sound.class);
		return out;
	}

	public static final AtlasRegion[] loadRegions(TextureAtlas atlas, String name, int count) {
		AtlasRegion[] out = new AtlasRegion[count];
		RegionProvider provider = regionProvider;
		for(int i = 0; i < count; i++)
			out[i] = provider.findRegion(atlas, name, i);

		return out;
	}

	public static final AtlasRegion[] loadRegionGrid(TextureAtlas atlas, String name, final int count, final int length) {
		AtlasRegion[] out = new AtlasRegion[count * length];
		RegionProvider provider = regionProvider;
		for(int i = 0; i < count; i++)
			for(int j = 0; j < length; j++)
				out[i * length + j] = provider.findIndexedRegion(atlas, name, i, j);

		return out;
	}

	public static final AtlasRegion[][] loadRegionRows(TextureAtlas atlas, String name, final int count, final int... counts) {
		AtlasRegion[][] out = new AtlasRegion[count][];
		RegionProvider provider = regionProvider;
		for(int i = 0, j, l; i < count; i++) {
			// Rows past the end of counts reuse its last value, so count 3 with counts {4, 2}
			// gives rows of 4, 2 and 2 regions.
			l = i < counts.length ? counts[i] : counts[counts.length - 1];
			out[i] = new AtlasRegion[l];
			for(j = 0; j < l; j++)
				out[i][j] = provider.findIndexedRegion(atlas, name, i, j);
		}

		return out;
	}

	public static void dispose() {
		whiteTexture.dispose();
		emptyPixmap.dispose();
	}
}
