/*
 * Runs the Android activity under Robolectric and checks, one test per job, how the game's
 * dispatch commands reach the phone side: the first-start check, profile saving and conversion,
 * portrait sharing, billing purchases and restores, sign-in, network state, leaderboards, the
 * feedback reward and the name dialog. Each test starts from a freshly created
 * HeadlessShowdownActivity and an empty ProfileRev2, and the after-method clears every static the
 * tests set, through reflection where the field is private. Tests that need UI build a dialog
 * stage or atlas regions over GL stubs, and stub makes do-nothing proxies of interfaces. Work the
 * activity posts runs only when a test calls runPosted, and main-looper work only on idle().
 */
package com.tellator.ms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.IabResult;
import com.android.vending.billing.Inventory;
import com.android.vending.billing.Purchase;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.GLOnlyTextureData;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.tellator.ms.android.activity.HeadlessShowdownActivity;
import com.tellator.ms.appearance.BuffStorePage;
import com.tellator.ms.assets.CommonAssets;
import com.tellator.ms.assets.MainMenuAssets;
import com.tellator.ms.assets.strings.MobileStrings;
import com.tellator.ms.dialog.DialogFactory;
import com.tellator.ms.dialog.MenuStage;
import com.tellator.ms.f.b.c.material.Material;
import com.tellator.ms.game.entity.actor2.outfit.PlainOutfit;
import com.tellator.ms.game.entity.actor2.outfit.RandomizedOutfit;
import com.tellator.ms.gamescreen.ShowdownScreen;
import com.tellator.ms.hud.OnlineMatch;
import com.tellator.ms.profile.ProfileRev1;
import com.tellator.ms.profile.ProfileRev2;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.assets.AssetManager2;
import com.tellator.sandcat.assets.Assets;
import com.tellator.sandcat.assets.RegionProvider;
import com.tellator.sandcat.common.Localization;
import com.tellator.sandcat.online.callback.ScoreSubmitListener;
import com.tellator.sandcat.platform.gameservices.BaseGameActivity;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The Android start (issue 24): MortalShowdownActivity under Robolectric, one test a job.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidStartTest {
	/**
	 * Created anew before each test, so no test sees another's activity state.
	 */
	private HeadlessShowdownActivity activity;

	@Before
	public void startActivity() throws Exception {
		// Cleared before the activity is created, so dispatches in the test only reach the bridges
		// registered from this creation on.
		handlers().clear();
		// As on a fresh start: no Play Games screen open.
		BaseGameActivity.uiReady = true;
		// create() runs the activity's onCreate under Robolectric; get() hands back the instance.
		activity = Robolectric.buildActivity(HeadlessShowdownActivity.class).create().get();
		// Set after create(), replacing any profile current by then, so tests that check for an
		// empty iV start from one.
		ProfileRev2.current = new ProfileRev2();
	}

	/**
	 * Other tests share this sandbox's statics: no bridge of this activity is left answering, and
	 * nothing of libGDX or the game is left set.
	 */
	@After
	public void leaveNothingBehind() throws Exception {
		handlers().clear();
		// The Gdx fields are plain statics; nulling them keeps a later test from reaching this
		// test's stubs.
		Gdx.app = null;
		Gdx.graphics = null;
		Gdx.files = null;
		// The chained assignment clears both GL fields at once.
		Gdx.gl = Gdx.gl20 = null;
		ProfileRev2.current = null;
		// Field.set with a null target writes the static field, so the test's MenuStage is
		// dropped.
		menuStage().set(null, null);
		// Resets the flag that the sign-in test turns on.
		mobilePlatform().set(null, false);
	}

	/**
	 * Reads SandCatGame's private static handler array; the returned Array is the live one, so
	 * clear() empties it for dispatch itself.
	 */
	private static Array handlers() throws Exception {
		Field handlers = SandCatGame.class.getDeclaredField("handlers");
		handlers.setAccessible(true);
		return (Array) handlers.get(null);
	}

	/**
	 * Returns the Field rather than its value, so callers can both set the instance and clear it.
	 */
	private static Field menuStage() throws Exception {
		Field instance = MenuStage.class.getDeclaredField("instance");
		instance.setAccessible(true);
		return instance;
	}

	/**
	 * Returned as a Field for the same reason: tests set it to true and the after-method back to
	 * false.
	 */
	private static Field mobilePlatform() throws Exception {
		Field mobile = SandCatGame.class.getDeclaredField("mobilePlatform");
		mobile.setAccessible(true);
		return mobile;
	}

	@Test
	public void startsWithItsBridgesAndAnswersCheckFirstOnce() {
		assertTrue(activity.getApplicationListener() instanceof MortalShowdown);
		// ScriptMultiplayerBridge answers too.
		assertEquals(Boolean.FALSE, SandCatGame.dispatch("mpIsQuick"));

		// checkFirst answers TRUE on its first dispatch and FALSE on each later one within the
		// same activity.
		assertEquals(Boolean.TRUE, SandCatGame.dispatch("checkFirst"));
		assertEquals(Boolean.FALSE, SandCatGame.dispatch("checkFirst"));
	}

	@Test
	public void savedProfileComesBackAndAnOldProfileIsConverted() throws IOException {
		ProfileRev2 profile = new ProfileRev2();
		profile.iV.put("c2", 55);
		profile.pD.shape = 2;
		// Saved through the dispatch path; loadProfile then reads it back through getProfile.
		SandCatGame.dispatch("saveProfile", profile);

		ProfileRev2 loaded = loadProfile();
		assertEquals(profile.iV, loaded.iV);
		assertEquals(2, loaded.pD.shape);

		// A ProfileRev1 written with Java serialization over player.ms; the next getProfile must
		// hand back a ProfileRev2 carrying its iV and pD.lifetime.
		ProfileRev1 old = new ProfileRev1();
		old.iV.put("c0", 7);
		old.pD.lifetime = 1;
		ObjectOutputStream out = new ObjectOutputStream(activity.openFileOutput("player.ms", Context.MODE_PRIVATE));
		out.writeObject(old);
		out.close();

		ProfileRev2 converted = loadProfile();
		assertEquals(old.iV, converted.iV);
		assertEquals(1, converted.pD.lifetime);
	}

	@Test
	public void selfPortraitShowsItsDialogAndSharesAContentUri() throws Exception {
		// Loads what the portrait draws: atlas regions, outfit colours and a dialog stage.
		prepareCommonAssets();

		SandCatGame.dispatch("mSelfPortrait");
		// idle() runs the work queued on the main looper, so the dialog the dispatch posted is
		// showing before the check.
		shadowOf(Looper.getMainLooper()).idle();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("the portrait dialog", dialog);
		assertTrue(dialog.isShowing());
		// Pressing the positive button starts the share, which the second idle() runs.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// The share arrives wrapped in a chooser; its EXTRA_INTENT is the ACTION_SEND with the
		// picture as EXTRA_STREAM.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", uri.getScheme());
	}

	@Test
	public void purchaseRequestReachesBillingWhichAnswersUnpaid() {
		// The game's purchase listener must be set before a request, since it is what credits the
		// profile.
		SandCatGame.dispatch("mIABSetC", new SkuPurchaseListener((MortalShowdown) activity.getApplicationListener()));

		SandCatGame.dispatch("mIABReq", "currencybundle0");
		// Runs what the activity posted: the billing request and the unpaid answer.
		activity.runPosted();
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MortalShowdown");
		// The last log line under the tag names the result and the sku, and nothing is credited:
		// iV stays empty and MS unset.
		assertEquals("Purchase not completed: Unpaid: currencybundle0", logs.get(logs.size() - 1).msg);
		assertTrue(ProfileRev2.current.iV.isEmpty());
		assertNull(ProfileRev2.current.lV.get("MS"));

		// Only here, in the tests, does billing answer paid: then the same request is credited.
		activity.setBilling(new IabHelper(activity) {
			@Override
			public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
				listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "paid"), new Purchase(sku));
			}
		});
		SandCatGame.dispatch("mIABReq", "currencybundle0");
		activity.runPosted();
		// The same request is now credited: lV holds 1 under MS.
		assertEquals(1L, ProfileRev2.current.lV.get("MS"));
	}

	@Test
	public void signInPromptEndsSignedInWithThePromptClosedAndPsiKept() throws Exception {
		// dialogStage installs the MenuStage the sign-in prompt opens on.
		MenuStage prompt = dialogStage();
		mobilePlatform().set(null, true);
		// The connect task runs at once.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The menu without its batch and stage (libGDX native code), as the title screen reaches it.
		new ShowdownScreen() {
			@Override
			protected void initBatch() {
			}

			@Override
			protected Stage createStage() {
				return null;
			}
		}.autoSignIn();
		assertTrue(prompt.isShowing());

		// "Sign in"
		prompt.handleBackPrimary();
		shadowOf(Looper.getMainLooper()).idle();
		activity.runPosted();
		assertEquals(BaseGameActivity.CONNECTION_CONNECTED, activity.getConnectionState());
		assertFalse(prompt.isShowing());
		// The psi preference must still be true after the sign-in completes.
		assertTrue(activity.preferences.getPrefs().getBoolean("psi", false));
	}

	@Test
	public void offlineOnlyWithoutANetwork() {
		// A negative type leaves no active network, which isOffline reports as offline; each of
		// Wi-Fi, mobile and Ethernet counts as online.
		network(-1);
		assertTrue(OnlineMatch.isOffline());
		network(ConnectivityManager.TYPE_WIFI);
		assertFalse(OnlineMatch.isOffline());
		network(ConnectivityManager.TYPE_MOBILE);
		assertFalse(OnlineMatch.isOffline());
		network(ConnectivityManager.TYPE_ETHERNET);
		assertFalse(OnlineMatch.isOffline());
	}

	@Test
	public void leaderboardWhileSignedOutSignsInThenOpens() {
		// Dispatched while signed out: after idle() the connection is CONNECTED and the
		// leaderboard screen has been started for result.
		SandCatGame.dispatch("showLeaderboard");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(BaseGameActivity.CONNECTION_CONNECTED, activity.getConnectionState());
		IntentForResult shown = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(BaseGameActivity.requestLeaderboard, shown.requestCode);
		assertEquals("YOUR_LEADERBOARD_ID", shown.intent.getStringExtra("leaderboardId"));
	}

	@Test
	public void scoreSubmittedSignedOutReachesItsCallback() {
		final List<String> heard = new ArrayList<String>();
		// Records each callback in order, so the assert checks both which ones came and their
		// sequence.
		SandCatGame.dispatch("leaderboardSetSubmitCallback", new ScoreSubmitListener() {
			public void onStart() {
				heard.add("start");
			}

			public void onSuccess() {
				heard.add("success");
			}

			public void onFailure() {
				heard.add("failure");
			}
		});
		SandCatGame.dispatch("lSubmitScore", "YOUR_LEADERBOARD_ID", 1200L);
		shadowOf(Looper.getMainLooper()).idle();
		// Even signed out, the submission ends in start then success, with no failure.
		assertEquals(Arrays.asList("start", "success"), heard);
	}

	@Test
	public void restoreTellsWhatItFoundAndCreditsAnOwnedBundleOnce() throws Exception {
		MenuStage dialog = dialogStage();
		// The phone's words, as the game loads them when it is created.
		Localization.load("common_mobile");
		Localization.injectStrings(MobileStrings.class);
		SandCatGame.dispatch("mIABSetC", new SkuPurchaseListener((MortalShowdown) activity.getApplicationListener()));
		DialogFactory.openLoading().show();
		// With the default helper the restore finds nothing: the dialog says so and the profile
		// stays uncredited.
		SandCatGame.dispatch("mIABRes");
		activity.runPosted();
		assertTrue(dialog.isShowing());
		// Actors 3 and 2 of the dialog stage are labels holding the two texts.
		assertEquals("Nothing to restore", ((Label) dialog.getActor(3)).getText().toString());
		assertEquals("No purchases were found.", ((Label) dialog.getActor(2)).getText().toString());
		assertTrue(ProfileRev2.current.iV.isEmpty());
		assertNull(ProfileRev2.current.lV.get("MS"));

		// Only here, in the tests, does billing own a paid bundle.
		activity.setBilling(new IabHelper(activity) {
			@Override
			public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
				Inventory owned = new Inventory();
				owned.getAllOwnedSkus().add("currencybundle0");
				listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "paid"), owned);
			}
		});
		DialogFactory.openLoading().show();
		SandCatGame.dispatch("mIABRes");
		activity.runPosted();
		assertTrue(dialog.isShowing());
		assertEquals("Purchases restored", ((Label) dialog.getActor(3)).getText().toString());
		assertEquals("Your purchases were restored.", ((Label) dialog.getActor(2)).getText().toString());
		// The owned bundle credits 55 under the iV key of CRIMSON_METAL, "c" followed by its
		// ordinal.
		assertEquals(55, ProfileRev2.current.iV.get("c" + Material.CRIMSON_METAL.ordinal()));
	}

	@Test
	public void feedbackOpensTheStorePageAndIsRewardedOnce() throws Exception {
		MenuStage dialog = dialogStage();
		// Registered as already loaded: the empty atlas and two stub sounds are what the feedback
		// dialog looks up.
		loaded("daily_reward", TextureAtlas.class, new TextureAtlas());
		loaded("tear", Sound.class, stub(Sound.class));
		loaded("chime", Sound.class, stub(Sound.class));
		BuffStorePage.showFeedbackDialog(dialog);
		// Accepting the dialog leads to the store page and the reward, run by the posted passes
		// that follow.
		dialog.handleBackPrimary();
		activity.runPosted();
		activity.runPosted();
		Intent page = shadowOf(activity).getNextStartedActivity();
		// The store page is addressed by the activity's package name.
		assertEquals("market://details?id=" + activity.getPackageName(), page.getDataString());
		// A copy of iV after the first reward, holding exactly one credited entry.
		HashMap credited = new HashMap(ProfileRev2.current.iV);
		assertEquals(1, credited.size());

		SandCatGame.dispatch("showFeedback");
		activity.runPosted();
		// A second showFeedback leaves iV as it was, so the reward is given once.
		assertEquals(credited, ProfileRev2.current.iV);
	}

	@Test
	public void nameDialogTakesTwelveCharactersAndHearsKeyReleases() throws Exception {
		MenuStage dialog = dialogStage();
		final List<String> heard = new ArrayList<String>();
		// Its cursor is drawn white; the field asks the input for a keyboard.
		Texture white = Assets.whiteTexture;
		// GLOnlyTextureData of 1 by 1 needs no pixels, so the texture is built without real GL.
		Assets.whiteTexture = new Texture(new GLOnlyTextureData(1, 1, 0, 0, 0, 0));
		// The stub input answers the field's keyboard calls with zero, false or null.
		Gdx.input = stub(Input.class);
		try {
			// The Personal page's name dialog, as AvatarEditorScreen opens it.
			DialogFactory.setupInput(dialog, "", null, 12, "OK");
			// Actor 4 of the dialog is its text field.
			TextField field = (TextField) dialog.getActor(4);
			assertEquals(12, field.getMaxLength());
			field.addListener(new InputListener() {
				@Override
				public boolean keyDown(InputEvent event, int keycode) {
					heard.add("down");
					return false;
				}

				@Override
				public boolean keyUp(InputEvent event, int keycode) {
					heard.add("up");
					return false;
				}
			});
			// Keys sent to the dialog stage must reach the field's listener, both press and
			// release.
			dialog.keyDown(Input.Keys.A);
			dialog.keyUp(Input.Keys.A);
		} finally {
			Assets.whiteTexture = white;
			Gdx.input = null;
		}
		assertEquals(Arrays.asList("down", "up"), heard);
	}

	/**
	 * An asset as if the game had loaded it.
	 */
	private static void loaded(String name, Class<?> type, Object asset) throws Exception {
		// addAsset is private to AssetManager, so it is invoked by reflection on the wrapped
		// manager, under the path the game resolves from the name; later lookups by name then find
		// this object.
		AssetManager2 assets = SandCatGame.getAssets();
		Method add = AssetManager.class.getDeclaredMethod("addAsset", String.class, Class.class, Object.class);
		add.setAccessible(true);
		add.invoke(assets.getManager(), assets.getPath(name), type, asset);
	}

	private void network(int type) {
		ShadowConnectivityManager network = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
		for (int each : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
			network.setNetworkInfo(each, ShadowNetworkInfo.newInstance(null, each, 0, true, each == type));
		}
		network.setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(null, type, 0, true, true));
	}

	/**
	 * The game's dialog stage, with its first font. Showing only opens it: its backdrop and batch
	 * are libGDX native code.
	 */
	private MenuStage dialogStage() throws Exception {
		// Stubbed before initAssets and loadShaders, so every GL call they make answers zero,
		// false or null.
		Gdx.gl = Gdx.gl20 = stub(GL20.class);
		SandCatGame.initAssets();
		((SandCatGame) activity.getApplicationListener()).loadShaders();
		// One 256 by 256 region over pixel-less texture data serves as font page, stroke frames
		// and feedback frames.
		TextureAtlas.AtlasRegion region = new TextureAtlas.AtlasRegion(new Texture(new GLOnlyTextureData(256, 256, 0, 0, 0, 0)), 0, 0, 256, 256);
		FileHandle fnt = Gdx.files.internal("fonts/font0.fnt");
		CommonAssets.fonts[0] = new BitmapFont(new BitmapFont.BitmapFontData(fnt, false), region, false);
		CommonAssets.strokeFrames = new TextureAtlas.AtlasRegion[] {region, region, region, region, region, region};
		MainMenuAssets.feedbackFrames = new TextureAtlas.AtlasRegion[] {region, region};
		// The viewport's update does nothing, and the batch is a stub, so the stage never reaches
		// libGDX native code.
		MenuStage stage = new MenuStage(new ScreenViewport() {
			@Override
			public void update(int screenWidth, int screenHeight, boolean centerCamera) {
			}
		}, stub(Batch.class)) {
			// Tracks whether the dialog is open; show() only sets it, while close() clears it and
			// then runs the real close.
			boolean open;

			@Override
			public void show() {
				open = true;
			}

			@Override
			public void close() {
				open = false;
				super.close();
			}

			@Override
			public boolean isShowing() {
				return open;
			}

			@Override
			public Actor getActor(int actorId) {
				// 6 is the "tap to continue" label that show() adds.
				return actorId == 6 ? new Actor() : super.getActor(actorId);
			}
		};
		// Installed as MenuStage's static instance, so the game's dialogs open on this stage.
		menuStage().set(null, stage);
		return stage;
	}

	private ProfileRev2 loadProfile() {
		// getProfile adds the profile to the list it is given; the first element is taken.
		ArrayList<Object> out = new ArrayList<Object>();
		SandCatGame.dispatch("getProfile", out);
		return (ProfileRev2) out.get(0);
	}

	/**
	 * What the portrait reads of the game's loaded assets: the common atlas regions (over textures
	 * that hold no pixels, since there is no GL), the zombie colours, and a dialog stage.
	 */
	private void prepareCommonAssets() throws Exception {
		Gdx.gl = Gdx.gl20 = stub(GL20.class);
		SandCatGame.initAssets();
		AssetManager2 assets = SandCatGame.getAssets();

		// The common atlas is parsed as data first, so each page can get a texture before the
		// atlas is built.
		FileHandle pack = Gdx.files.internal(assets.getAtlasPath("common"));
		TextureAtlas.TextureAtlasData data = new TextureAtlas.TextureAtlasData(pack, pack.parent(), false);
		for (TextureAtlas.TextureAtlasData.Page page : data.getPages()) {
			// The page's size, from its PNG header.
			DataInputStream png = new DataInputStream(page.textureFile.read());
			// A PNG starts with an 8-byte signature, then the IHDR chunk's 4-byte length and
			// 4-byte type; after those 16 bytes come width and height as big-endian ints, read in
			// that order since Java evaluates arguments left to right.
			png.skipBytes(16);
			page.texture = new Texture(new GLOnlyTextureData(png.readInt(), png.readInt(), 0, 0, 0, 0));
			png.close();
		}
		// The pages already carry textures, so the atlas is built from their regions.
		TextureAtlas atlas = new TextureAtlas(data);
		// Assets.init would install the same lookup, but it makes its white texture from a Pixmap.
		Assets.setRegionProvider(new RegionProvider() {
			@Override
			public TextureAtlas.AtlasRegion findRegion(TextureAtlas atlas, String name, int i) {
				return atlas.findRegion(name, i);
			}

			@Override
			public TextureAtlas.AtlasRegion findIndexedRegion(TextureAtlas atlas, String name, int count, int index) {
				// The count is appended to the name: name "hair" with count 3 looks up region
				// "hair3" at the given index.
				return atlas.findRegion(name + count, index);
			}
		});
		JsonReader reader = new JsonReader();
		JsonValue meta = reader.parse(Gdx.files.internal("graphics/common/meta_common.json"));
		// Row and frame counts come from meta_common.json, so the regions match what the atlas
		// holds.
		CommonAssets.hairFrames = Assets.loadRegionRows(atlas, "hair", meta.getInt("hairCount"), new int[] {5});
		CommonAssets.ubFrames = Assets.loadRegionRows(atlas, "ub", meta.getInt("torsoCount"), new int[] {5});
		CommonAssets.legsRunFrames = Assets.loadRegionGrid(atlas, "legs_run", 5, 8);
		CommonAssets.skinFrames = Assets.loadRegions(atlas, "skin", 5);
		CommonAssets.legsIdleFrames = Assets.loadRegions(atlas, "legs_idle", 5);
		CommonAssets.idleArmFrames = new TextureAtlas.AtlasRegion[][] {
			Assets.loadRegions(atlas, "a0", meta.getInt("zombieArmsIdleFrames") * 5)};

		JsonValue config = reader.parse(Gdx.files.internal(assets.getPath("config_common")));
		// The plain outfit takes its colours from the normal entry of zombieSkinColors in the
		// common config.
		RandomizedOutfit.jsonByClass.put(PlainOutfit.class, config.get("zombieSkinColors").get("normal"));

		// The viewport is not updated: the camera's frustum is libGDX native code.
		menuStage().set(null, new MenuStage(new ScreenViewport() {
			@Override
			public void update(int screenWidth, int screenHeight, boolean centerCamera) {
			}
		}, stub(Batch.class)));
	}

	/**
	 * An interface whose every method does nothing and answers zero, false or null.
	 */
	@SuppressWarnings("unchecked")
	static <T> T stub(Class<T> type) {
		// The handler answers by return type: false for boolean, 0 for int, 0f for float, 0L for
		// long, and null for void and object returns.
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
			Class<?> r = method.getReturnType();
			if (r == boolean.class) return false;
			if (r == int.class) return 0;
			if (r == float.class) return 0f;
			if (r == long.class) return 0L;
			return null;
		});
	}
}
