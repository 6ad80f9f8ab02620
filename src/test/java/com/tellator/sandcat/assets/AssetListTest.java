/*
 * Checks, without a GL context, that each entry of the game's asset list points at a real,
 * non-empty file and that every image those files refer to exists too. The @BeforeClass hook
 * installs headless file access before anything else runs. The test then loads the list and walks
 * its descriptors. For each one it asks images() to parse the file by its declared type and return
 * the images it names. JSON and WAV entries, which name no images, are parsed or opened directly
 * instead.
 */
package com.tellator.sandcat.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.lwjgl3.audio.Wav;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.BitmapFontData;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData;
import com.badlogic.gdx.maps.tiled.BaseTmxMapLoader;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.XmlReader.Element;
import com.badlogic.gdx.utils.XmlReader;
import java.io.File;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Reads the game's asset list through {@link AssetManager2} and checks every file it names, and
 * every image those files name, without a GL context.
 */
public class AssetListTest {
	/**
	 * Gdx.files is a static field that nothing else here sets, and every internal() lookup below
	 * goes through it, so it must be in place once before any test.
	 */
	@BeforeClass
	public static void files() {
		Gdx.files = new HeadlessFiles();
	}

	@Test
	public void everyListedFileIsThereAndReadable() throws Exception {
		AssetManager2 assets = new AssetManager2();
		// Read from the folder itself: the class path may hold stale copies.
		assets.load("assets/assets.json");
		// Pins the size of the list, so an entry added or removed without updating this number
		// fails here before any file is checked.
		assertEquals(126, assets.getDescriptors().size);
		for (ObjectMap.Entry<String, AssetDescriptor> entry : assets.getDescriptors()) {
			AssetDescriptor asset = entry.value;
			String name = entry.key + " (" + asset.path + ")";
			FileHandle file = Gdx.files.internal("assets/" + asset.path);
			// The message carries both the key and the path, so a failing entry can be found in
			// assets.json.
			assertNotNull(name + ": unknown type", asset.type);
			// A zero-length file counts as missing, just like an absent one.
			assertTrue(name + ": missing or empty", file.exists() && file.length() > 0);
			for (FileHandle image : images(asset.type, file))
				assertTrue(name + ": missing image " + image.path(), image.exists() && image.length() > 0);
			// images() returns nothing for JSON or WAV, so these get their own check: parsing the
			// JSON, or reading the WAV header when the stream is built, throws on a malformed file
			// and fails the test.
			if (asset.type == JsonValue.class)
				new JsonReader().parse(file);
			else if (asset.path.endsWith(".wav"))
				new Wav.WavInputStream(file).close();
		}
	}

	/** Parses the file and returns the images it needs. */
	static Array<FileHandle> images(Class type, FileHandle file) {
		// Any type not matched below returns this empty array, so the caller's image loop does
		// nothing for it.
		Array<FileHandle> images = new Array<FileHandle>();
		if (type == Texture.class)
			images.add(file);
		else if (type == TextureAtlas.class)
			for (TextureAtlasData.Page page : new TextureAtlasData(file, file.parent(), false).getPages())
				images.add(page.textureFile);
		else if (type == BitmapFont.class)
			for (String path : new BitmapFontData(file, false).getImagePaths())
				images.add(Gdx.files.internal(path));
		else if (type == ParticleEffect.class) {
			// Emitter image paths may be written with backslashes and folders. Only the bare file
			// name is kept and looked up beside the effect file, so "fx\spark.png" becomes
			// "spark.png" in the effect's own folder.
			ParticleEffect effect = new ParticleEffect();
			effect.loadEmitters(file);
			for (ParticleEmitter emitter : effect.getEmitters())
				for (String path : emitter.getImagePaths())
					images.add(file.parent().child(new File(path.replace('\\', '/')).getName()));
		} else if (type == TiledMap.class) {
			// Each tileset's image source is resolved against the map's folder. Each layer's tile
			// data is then decoded only so that malformed data throws, and the ids themselves are
			// discarded.
			Element map = new XmlReader().parse(file);
			for (Element tileset : map.getChildrenByName("tileset"))
				images.add(file.parent().child(tileset.getChildByName("image").getAttribute("source")));
			for (Element layer : map.getChildrenByName("layer"))
				BaseTmxMapLoader.getTileIds(layer, layer.getIntAttribute("width"), layer.getIntAttribute("height"));
		}
		return images;
	}
}
