package com.tellator.sandcat.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.platform.bridge.GameBridge;
import com.tellator.sandcat.platform.gameservices.BaseGameActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class GameBridgeTest {
	public static class SignedOutActivity extends BaseGameActivity {
		@Override
		protected SandCatGame createGame() {
			return null;
		}

		void prepare() {
			preferences = new GameBridge(this);
			SandCatGame.addHandler(preferences);
			createClient();
		}
	}

	@Test
	public void keepsARegisteredCommandWhileDisconnectedAndReplaysItOnConnect() {
		SignedOutActivity activity = Robolectric.buildActivity(SignedOutActivity.class).get();
		activity.prepare();

		activity.preferences.invoke("showAchievements");
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals(BaseGameActivity.requestAchievements, activity.pendingRequest);

		activity.getClient().connect();
		shadowOf(Looper.getMainLooper()).idle();
		IntentForResult shown = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(BaseGameActivity.requestAchievements, shown.requestCode);
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", shown.intent.getAction());
		assertEquals(0, activity.pendingRequest);
	}
}
