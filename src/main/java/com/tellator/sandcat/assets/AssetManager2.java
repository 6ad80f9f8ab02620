package com.tellator.sandcat.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.SnapshotArray;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.files.AssetPaths;

/**
 * Name-keyed asset registry over libGDX's {@link AssetManager}. The names come from an asset list
 * such as "assets.json": a JSON object mapping each name to an {@link AssetDescriptor}. The
 * manager keys every asset by its descriptor path.
 */
public class AssetManager2 {
	/**
	 * If true, {@link #unload(String)} keeps every asset loaded.
	 */
	public static boolean cacheAll;

	private final AssetManager manager = new AssetManager(new FileHandleResolver() {
		@Override
		public FileHandle resolve(String fileName) {
			return AssetPaths.resolve(fileName);
		}
	});
	private final ObjectMap<String, AssetDescriptor> descriptors = new ObjectMap<String, AssetDescriptor>();
	/**
	 * Names queued but not yet reported to the listeners.
	 */
	private final Array pending = new Array();
	private final SnapshotArray listeners = new SnapshotArray();
	private String latestLoaded;

	/**
	 * Queues the named asset. Any other file name is read as an asset list, whose entries are added
	 * to the names; nothing of it is queued.
	 */
	public void load(String fileName) {
		if (descriptors.containsKey(fileName)) {
			queue(fileName);
			return;
		}
		ObjectMap table = new Json().fromJson(ObjectMap.class, AssetDescriptor.class,
				AssetPaths.resolve(fileName));
		descriptors.putAll(table);
	}

	/**
	 * Queues the named asset in the manager. Listeners hear of it from {@link #update()} once it is
	 * loaded.
	 */
	public void queue(String name) {
		AssetDescriptor entry = getEntry(name);
		manager.load(entry.path, entry.type);
		pending.add(name);
	}

	/**
	 * Same as {@link #queue(String)}.
	 */
	public void loadAsset(String name) {
		queue(name);
	}

	/**
	 * Queues the named asset and blocks until it is loaded.
	 */
	public void finishLoading(String name) {
		queue(name);
		manager.finishLoadingAsset(getPath(name));
	}

	/**
	 * Unloads an asset by name or by path, unless {@link #cacheAll} is set or the manager no longer
	 * holds it (the shared name lists can name an asset more often than it was loaded).
	 */
	public void unload(String name) {
		if (cacheAll || !manager.contains(resolve(name)))
			return;
		pending.removeValue(name, false);
		manager.unload(resolve(name));
	}

	/**
	 * @return the loaded asset of this name.
	 */
	public <T> T get(String name, Class<T> type) {
		return manager.get(getPath(name), type);
	}

	/**
	 * @return the descriptor of this name.
	 * @throws GdxRuntimeException
	 *             if no asset has this name
	 */
	public AssetDescriptor getEntry(String name) {
		AssetDescriptor entry = descriptors.get(name);
		if (entry == null)
			throw new GdxRuntimeException("No asset named: " + name);
		return entry;
	}

	/**
	 * @return the descriptors, keyed by name.
	 */
	public ObjectMap<String, AssetDescriptor> getDescriptors() {
		return descriptors;
	}

	/**
	 * @return the path of the named asset.
	 */
	public String getPath(String name) {
		return getEntry(name).path;
	}

	/**
	 * Same as {@link #getPath(String)}.
	 */
	public String getAtlasPath(String name) {
		return getPath(name);
	}

	/**
	 * Same as {@link #getPath(String)}.
	 */
	public String getFileName(String name) {
		return getPath(name);
	}

	/**
	 * Same as {@link #getPath(String)}.
	 */
	public String getString(String name) {
		return getPath(name);
	}

	/**
	 * @return the path of the named asset, or the argument itself if no asset has that name, so
	 *         paths pass through.
	 */
	public String resolve(String name) {
		AssetDescriptor entry = descriptors.get(name);
		return entry == null ? name : entry.path;
	}

	/**
	 * @return the libGDX manager that holds the assets.
	 */
	public AssetManager getManager() {
		return manager;
	}

	/**
	 * Same as {@link #getManager()}.
	 */
	public AssetManager getAssetManager() {
		return manager;
	}

	/**
	 * Same as {@link #getManager()}.
	 */
	public AssetManager getLoader() {
		return manager;
	}

	/**
	 * Plays the named sound or music through {@link SandCatGame#lifecycle}, if it is loaded.
	 */
	public void play(String name) {
		String path = getPath(name);
		if (!manager.isLoaded(path))
			return;
		Object asset = manager.get(path);
		if (asset instanceof Sound)
			SandCatGame.lifecycle.playSound((Sound) asset, 1f);
		else if (asset instanceof Music)
			SandCatGame.lifecycle.playMusic((Music) asset, false);
	}

	/**
	 * Stops the named sound or music, if it is loaded.
	 */
	public void stopSound(String name) {
		String path = getPath(name);
		if (!manager.isLoaded(path))
			return;
		Object asset = manager.get(path);
		if (asset instanceof Sound)
			((Sound) asset).stop();
		else if (asset instanceof Music)
			((Music) asset).stop();
	}

	/**
	 * Tells the listeners of the named asset now, as {@link #update()} does for each loaded one.
	 */
	public void post(String name) {
		AssetDescriptor entry = getEntry(name);
		latestLoaded = name;
		Object[] items = listeners.begin();
		for (int i = 0, n = listeners.size; i < n; i++)
			((ResourceListener) items[i]).onResourceLoaded(
					entry.type == null ? null : entry.type.getName(), name, this);
		listeners.end();
	}

	public void addListener(ResourceListener listener) {
		listeners.add(listener);
	}

	public void removeListener(ResourceListener listener) {
		listeners.removeValue(listener, true);
	}

	/**
	 * Updates the manager, then tells the listeners of each queued asset that has finished
	 * loading. Called every frame by {@link SandCatGame#render()}.
	 */
	public void update() {
		manager.update();
		for (int i = 0; i < pending.size; i++) {
			String name = (String) pending.get(i);
			if (manager.isLoaded(getPath(name))) {
				pending.removeIndex(i--);
				post(name);
			}
		}
	}

	/**
	 * @return the name of the asset the listeners last heard of, or null.
	 */
	public String getLatestLoaded() {
		return latestLoaded;
	}
}
