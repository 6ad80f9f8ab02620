package com.tellator.ms.gamescreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.tellator.ms.android.activity.HeadlessShowdownActivity;
import com.tellator.ms.appearance.BaseScreen;
import com.tellator.ms.appearance.MultiplayerMenu;
import com.tellator.ms.dialog.MenuStage;
import com.tellator.ms.dialog.OptionListener;
import com.tellator.ms.splash.GameGlobals;
import com.tellator.ms.stage.widget.IconButton;
import com.tellator.sandcat.SandCatGame;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The menu of a phone under Robolectric. ShowdownScreen and its dialogs draw with GL, which the
 * headless phone has not: this one is made without its constructor, holds the real multiplayer page
 * and keeps the matches it is asked to start (startOnline builds the session's screens); the dialog
 * keeps its listener and draws nothing.
 */
public class MenuHost extends ShowdownScreen {
	public Page page;
	public List<Boolean> starts;
	public OptionListener dialogListener;

	/** The multiplayer page, whose cells a test selects as a tap would. */
	public static class Page extends MultiplayerMenu {
		Page(ShowdownScreen game) {
			super(game);
		}

		public void select(int cell) {
			selectCell(cell);
		}
	}

	/** Becomes GameGlobals.menuScreen, as the menu is while no match runs. */
	public static MenuHost open() throws Exception {
		final MenuHost host = allocate(MenuHost.class);
		host.starts = new CopyOnWriteArrayList<Boolean>();
		menuStage().set(null, new MenuStage(new ScreenViewport() {
			@Override
			public void update(int screenWidth, int screenHeight, boolean centerCamera) {
			}
		}, (Batch) Proxy.newProxyInstance(Batch.class.getClassLoader(), new Class[] {Batch.class}, (proxy, method, args) -> null)) {
			public Label showTitle(String title) { return null; }
			public Label showCenterMessage(String text) { return null; }
			public IconButton[] showMessage(String accept, String decline) { return null; }
			public MenuStage setOverlayListener(OptionListener listener) { host.dialogListener = listener; return this; }
			public void show() {}
		});
		GameGlobals.menuScreen = host;
		host.page = new Page(host);
		return host;
	}

	/** An instance whose constructor (which needs GL) never ran. */
	@SuppressWarnings("unchecked")
	public static <T> T allocate(Class<T> type) throws Exception {
		Field field = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		field.setAccessible(true);
		Object unsafe = field.get(null);
		return (T) unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, type);
	}

	/** Runs what was posted to the game's thread; network threads post meanwhile, as libGDX allows. */
	public static void runPosted(HeadlessShowdownActivity phone) throws Exception {
		Field runnables = AndroidApplication.class.getDeclaredField("runnables");
		runnables.setAccessible(true);
		synchronized (runnables.get(phone)) {
			phone.runPosted();
		}
	}

	/** Leaves no bridge, menu or libGDX state to the next test in this sandbox. */
	public static void close() throws Exception {
		Field handlers = SandCatGame.class.getDeclaredField("handlers");
		handlers.setAccessible(true);
		((Array) handlers.get(null)).clear();
		menuStage().set(null, null);
		GameGlobals.menuScreen = null;
		GameGlobals.session = null;
		Gdx.app = null;
		Gdx.graphics = null;
		Gdx.files = null;
	}

	private static Field menuStage() throws Exception {
		Field instance = MenuStage.class.getDeclaredField("instance");
		instance.setAccessible(true);
		return instance;
	}

	@Override
	public BaseScreen getPage(int which) {
		return which == 2 ? page : null;
	}

	@Override
	public void startOnline(boolean online) {
		starts.add(online);
	}
}
