/*
 * Full-screen overlay, kept as one shared instance, that fades in over a black fill with menu
 * particles, a rotating hint and a spinning message box. show schedules StartAdsTask, which calls
 * startAdCycle. On mobile that may start an ad: AdCountdownTask counts down in the message box,
 * and ShowAdTask clears the ad state and posts onAdComplete. act keeps the ad labels in step with
 * adShowing and runs the idle callback once no assets are queued. dismiss fades audio and the
 * overlay out and removes it; removal drops the lifecycle listener that show added.
 */
package com.tellator.ms.overlay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.OrderedMap;
import com.badlogic.gdx.utils.Timer;
import com.tellator.ms.MortalShowdown;
import com.tellator.ms.assets.strings.UiStrings;
import com.tellator.ms.assets.strings.MobileStrings;
import com.tellator.ms.achievement.Flags;
import com.tellator.ms.dialog.MenuStage;
import com.tellator.ms.hud.SessionScreen;
import com.tellator.ms.ui.styles.LabelStyleCache;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.audio.AudioManager;
import com.tellator.sandcat.assets.Assets;
import com.tellator.sandcat.services.GameServices;
import com.tellator.sandcat.util.ActorEffects;
import com.tellator.sandcat.common.Colors;
import com.tellator.sandcat.common.TaskScheduler;

public class AdOverlay extends Group implements LifecycleListener {
	private static AdOverlay instance;

	public static final Interpolation fadeInterpolation = Interpolation.fade;

	private final boolean mobile;

	/**
	 * Cycles left to skip before the next ad. showAd shows an ad only at zero or below and then
	 * sets this to 1, so ads fall on every other eligible cycle.
	 */
	public int adDelay = 0;
	public Music music;

	/**
	 * startAdCycle sets active and show clears it. adShowing runs from showAd until ShowAdTask
	 * ends the ad, and HintLabel freezes while it is true or while active is false.
	 */
	boolean active, adShowing;
	/**
	 * When set, the next mobile cycle skips its ad and clears the flag.
	 */
	public boolean firstRun;
	private Array hints;
	private int hintIndex;

	private Timer.Task startTask;
	Timer.Task adTask;
	/**
	 * Set by setOnIdle. act runs it once, when the asset manager has no queued assets, and then
	 * clears it.
	 */
	private Runnable pendingRunnable;
	private final AudioManager audio;
	/**
	 * ShowAdTask posts this and then posts ClearCallbackRunnable, so it fires for one ad end only.
	 */
	Runnable onAdComplete;
	private Runnable onDismissed;

	private final float fadeDuration;
	private final Actor background;
	final MessageBox messageBox;
	Label headerLabel, adSubtitle;
	Label hintLabel;

	/**
	 * Unused
	 */
	private final OrderedMap unusedMapA = new OrderedMap();
	/**
	 * Unused
	 */
	private final OrderedMap unusedMapB = new OrderedMap();


	/**
	 * Builds the ad header with one of four random headlines, since MathUtils.random(3) returns 0
	 * to 3 inclusive, and builds the subtitle. act calls it the first frame an ad shows on mobile
	 * and reuses the labels after that.
	 */
	protected void createLabels() {
		String header = null;
		switch (MathUtils.random(3)) {
			case 0:
				header = MobileStrings.adHeader0;
				break;
			case 1:
				header = MobileStrings.adHeader1;
				break;
			case 2:
				header = MobileStrings.adHeader2;
				break;
			case 3:
				header = MobileStrings.adHeader3;
		}

		headerLabel = new Label(header, LabelStyleCache.get(0));
		headerLabel.setAlignment(5);
		headerLabel.setFontScale(3f);
		// Light blue blended halfway to white; cpy leaves the shared Colors constant unchanged.
		headerLabel.setColor(Colors.LIGHT_BLUE.cpy().lerp(Color.WHITE, 0.5f));
		// Both labels anchor at the horizontal center and at 75% of the overlay's top, each by its
		// own label alignment.
		headerLabel.setPosition(getX(Align.center), getY(Align.top) * 0.75f, headerLabel.getLabelAlign());

		adSubtitle = new Label(MobileStrings.adSubtitle, LabelStyleCache.get(0));
		adSubtitle.setAlignment(3);
		adSubtitle.setFontScale(2f);
		adSubtitle.setColor(Colors.LIGHT_BLUE);
		adSubtitle.setPosition(getX(Align.center), getY(Align.top) * 0.75f, adSubtitle.getLabelAlign());
	}

	/**
	 * Sizes the overlay to the full game area and places the message box 20 units in from the
	 * bottom-right. It starts fully transparent so that show can fade it in.
	 */
	public AdOverlay() {
		mobile = SandCatGame.isMobile();

		audio = SandCatGame.lifecycle;
		fadeDuration = 0.4f;

		background = new BackgroundActor(this);
		messageBox = new MessageBox();

		setSize(SandCatGame.getWidth(), SandCatGame.getHeight());
		messageBox.setPosition(getWidth() - 20, 20, Align.bottomRight);

		addActor(background);
		addActor(messageBox);

		setColor(0f, 0f, 0f, 0f);
	}

	public static boolean isUninitialized() {
		return instance == null;
	}

	/**
	 * Fades alpha to 0 over one second; with remove set, the actor is also removed from its parent
	 * once the fade ends.
	 */
	public static Action fadeAction(boolean remove) {
		if (remove) {
			return Actions.sequence(
				Actions.alpha(0.f, 1f, fadeInterpolation),
				Actions.removeActor()
			);
		} else {
			return Actions.alpha(0.f, 1f, fadeInterpolation);
		}
	}

	/**
	 * Creates the shared overlay on the first call and returns that same one afterwards.
	 */
	public static AdOverlay getInstance() {
		if (isUninitialized()) {
			instance = new AdOverlay();
		}

		return instance;
	}

	public MessageBox getMessageBox() {
		return messageBox;
	}

	/**
	 * Fades audio through the audio manager, then fades the overlay out over one second and
	 * removes it, queuing onDismissed behind that. Removal unregisters the lifecycle listener
	 * through setStage.
	 */
	public void dismiss() {
		if (audio.getSoundVolume() > 0) {
			audio.fadeAllSounds(true, 1f);
		}
		if (music != null) {
			audio.fadeInMusic(music, false, 1f);
		}
		// Any exception from the lifecycle update is ignored, so the fade-out is still queued.
		try {
			SandCatGame.lifecycle.update(0f);
		} catch (Exception ignored) {}

		SequenceAction action = Actions.sequence(fadeAction(true));

		if (onDismissed != null) {
			action.addAction(Actions.run(onDismissed));
		}

		addAction(action);
	}

	/**
	 * Called by StartAdsTask once the start delay ends. It marks the cycle active, closes an open
	 * menu, and on mobile decides whether this cycle shows an ad, then runs adTask directly.
	 */
	protected void startAdCycle() {
		active = true;

		if (adTask == null) {
			adTask = new ShowAdTask(this);
		}

		if (!MenuStage.isUninitialized() && MenuStage.getInstance().isShowing()) {
			MenuStage.getInstance().close();
		}

		// firstRun suppresses the ad on a single mobile cycle. Other cycles need canShowAds to
		// pass and then go through the adDelay check in showAd.
		if (mobile) {
			if (firstRun) {
				firstRun = false;
			} else if (canShowAds()) {
				showAd();
			}
		}

		adTask.run();
	}

	protected boolean canShowAds() {
		return Flags.enabled && (boolean) GameServices.invoke("adsCheckEnabled");
	}

	/**
	 * Example: with adDelay at 0 an ad shows and adDelay becomes 1; the next call only lowers it
	 * to 0; the call after that shows again. Showing dispatches the platform ad event, stops the
	 * message box's auto-repeat and starts a countdown that runs once a second from now.
	 */
	protected void showAd() {
		if (adDelay <= 0) {
			final int duration = 5;
			adDelay = 1;

			messageBox.setAutoRepeat(false);

			adShowing = true;
			SandCatGame.dispatch("adsShow");

			// Repeat count 5 gives six runs, so the screen shows 5 down to 0.
			Timer.schedule(new AdCountdownTask(this), 0f, 1f, (int) Math.ceil(duration));
		} else {
			adDelay--;
		}
	}

	/**
	 * Shows the next hint and chains to the one after. The list is built and shuffled once, with
	 * mobile hints added on mobile. The first call uses index 0, and later calls advance and wrap:
	 * with three hints the order is 0, 1, 2, 0.
	 */
	public void showNextHint() {
		String hint;

		if (hints == null) {
			hints = new Array(UiStrings.gameHintsGeneral);
			if (mobile) {
				hints.add(MobileStrings.gameHintsMobile);
			}

			hints.shuffle();
		} else {
			hintIndex++;
		}

		if (hintIndex >= hints.size) {
			hintIndex = 0;
		}
		hint = UiStrings.gameHint + (String) hints.get(hintIndex);

		// One HintLabel is created and then reused with new text; pack resizes it to fit.
		if (hintLabel == null) {
			hintLabel = new HintLabel(this, hint, LabelStyleCache.get(0));
			hintLabel.setAlignment(Align.topLeft);
			hintLabel.setFontScale(2f);
		} else {
			hintLabel.setText(hint);
			hintLabel.pack();
		}

		hintLabel.setPosition(getWidth() * 0.05f, getHeight() * 0.95f, Align.topLeft);
		hintLabel.clearActions();
		// Each hint starts invisible at the same top-left anchor, 5% in from the left and top
		// edges.
		hintLabel.getColor().a = 0f;

		addActor(hintLabel);
		// About 12 seconds per hint. For 6 s the label drifts right and down while fading in over
		// 0.5 s. For the next 6 s it drifts back, fading out over 2 s after a 2 s delay.
		// NextHintRunnable then removes it and shows the next hint.
		hintLabel.addAction(Actions.sequence(
			Actions.parallel(
				Actions.moveBy(30f, -18f, 6f, Interpolation.pow2),
				Actions.alpha(1f, 0.5f, Interpolation.sineOut)
			),
			Actions.parallel(
				Actions.moveBy(-15f, 6f, 6f, Interpolation.pow2),
				Actions.sequence(Actions.delay(2f), Actions.alpha(0f, 2f, Interpolation.sine))
			),
			Actions.run(new NextHintRunnable(this))
		));
	}

	/**
	 * Resets active, schedules StartAdsTask to begin the cycle, registers for pause and resume,
	 * hides the message text and fades the overlay in over one second. Hints start here only while
	 * session assets are not loaded.
	 */
	public void show() {
		active = false;

		if (startTask == null) {
			startTask = new StartAdsTask(this);
		}

		int duration = 1;
		TaskScheduler.scheduleTask(startTask, duration);
		Gdx.app.addLifecycleListener(this);
		// Empty text makes the message box hide its label.
		messageBox.showText("", false);
		messageBox.setColor(Color.WHITE);
		addAction(Actions.alpha(1f, 1f, fadeInterpolation));

		MortalShowdown showdown = MortalShowdown.getGame();
		showdown.setUpdateStage(true);
		showdown.setDrawStage(true);

		if (!SessionScreen.assetsLoaded) {
			showNextHint();
		}

		audio.fadeAllSounds(false, 1f);
		audio.fadeAllMusic(false, 1f);

		if (SandCatGame.lifecycle.getMusicVolume() > 0 && music != null) {
			SandCatGame.dispatch("dResetAlAudio");
			SandCatGame.lifecycle.playMusic(music, false);
			audio.playMusic(music);
			audio.fadeInMusic(music, true, 1f);
		}
	}

	/**
	 * On mobile the ad labels are on the overlay exactly while adShowing is true. During an ad,
	 * the message box is darkened by half the wave value each frame.
	 */
	@Override
	public void act(float delta) {
		super.act(delta);

		if (mobile) {
			if (adShowing) {
				if (headerLabel == null) {
					createLabels();
				}

				addActor(headerLabel);
				addActor(adSubtitle);
			} else if (headerLabel != null && headerLabel.hasParent()) {
				headerLabel.remove();
				adSubtitle.remove();
			}
		}

		if (adShowing) {
			float amount = ActorEffects.wave(6.6666665f) * 0.5f;
			messageBox.setColor(1f - amount, 1f - amount, 1f - amount, 1f);
		}

		if (pendingRunnable != null && MortalShowdown.getAssets().getManager().getQueuedAssets() == 0) {
			pendingRunnable.run();
			pendingRunnable = null;
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Black fill over the whole overlay at the overlay's alpha, drawn before the children so
		// they appear on top.
		batch.setColor(0f, 0f, 0f, getColor().a * parentAlpha);
		batch.draw(Assets.whiteTexture, 0f, 0f, getWidth(), getHeight());

		super.draw(batch, parentAlpha);
	}

	@Override
	public void pause() {
		if (music != null) {
			music.pause();
		}
	}

	@Override
	public void resume() {
		// Music resumes only when the music volume is nonzero.
		if (audio.getMusicVolume() != 0 && music != null) {
			music.play();
		}
	}

	@Override
	public void dispose() {}

	@Override
	protected void setStage(Stage stage) {
		// Leaving the stage unregisters the lifecycle listener added in show, so pause and resume
		// stop reaching a removed overlay.
		super.setStage(stage);
		if (stage == null) {
			Gdx.app.removeLifecycleListener(this);
		}
	}

	public void setOnAdComplete(Runnable runnable) {
		onAdComplete = runnable;
	}

	public void setOnDismissed(Runnable runnable) {
		onDismissed = runnable;
	}

	public void showMessage(String message) {
		messageBox.showMessage(message);
	}

	public void setOnIdle(Runnable runnable) {
		pendingRunnable = runnable;
	}

	/** True while the hint and ad cycle runs, from the end of the start delay until dismissed. */
	public boolean isActive() {
		return active;
	}

	public boolean isAdShowing() {
		return adShowing;
	}

	/** True while the overlay is on a stage, from show until it is removed. */
	public boolean isShowing() {
		return hasParent();
	}

	/** True once the overlay is on a stage with its cycle running, so it needs no new show. */
	public boolean isReady() {
		return active && hasParent();
	}
}
