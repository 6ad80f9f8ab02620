/*
 * Scripted tutorial session that takes the player through moving, aiming, pausing, combo
 * multipliers and weapon switching. The integer step drives it. advanceStep runs the setup for the
 * current step, queues that step's texts from stepHeaders and stepMessages, opens the menu stage
 * and increments step. onClosed then switches on the new step to turn controls back on and show a
 * hint. Game callbacks (onLeave, onFade, applyUpgradeCue, the pause callbacks,
 * InventoryHintListener) detect that the player has done the task and schedule advanceTask. Weapon
 * tier indices are saved in onCreate and restored in dispose.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.tellator.ms.assets.CommonAssets;
import com.tellator.ms.assets.strings.TutorialStrings;
import com.tellator.ms.assets.strings.UiStrings;
import com.tellator.ms.config.WeaponRegistry;
import com.tellator.ms.dialog.DialogListener;
import com.tellator.ms.dialog.InputMode;
import com.tellator.ms.dialog.MenuStage;
import com.tellator.ms.actor.Unit;
import com.tellator.ms.input.DirectionListener;
import com.tellator.ms.a.b.sentry.Sentry;
import com.tellator.ms.ambience.AmbienceType;
import com.tellator.ms.ui.styles.LabelStyleCache;
import com.tellator.ms.f.c.aim.AimController;
import com.tellator.ms.splash.hud.spawn.ZombieWaveSpawner;
import com.tellator.ms.g.popup.ComboMeter;
import com.tellator.ms.g.popup.WeaponSwitcher;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.audio.SoundHandle;
import com.tellator.sandcat.common.Direction;
import com.tellator.sandcat.common.Localization;

public class SessionTutorial extends SessionScreen implements DirectionListener, PauseMenuListener {

	/**
	 * Static, so only the first loadTexts call in the process loads the tutorial localization into
	 * TutorialStrings; later calls find it false.
	 */
	public static boolean stringsLoaded = true;
	/**
	 * Both tables are indexed by step as advanceStep reads it, before the increment; a null entry
	 * means no title or no dialog text for that step.
	 */
	public static String[] stepHeaders;
	public static String[][] stepMessages;

	// ------------------------------------------------------------------
	/** The hint label. */
	private Label messageLabel;

	/** The ambience sound. */
	private SoundHandle ambience;

	/** The listener for the quit-confirm dialog. */
	private DialogListener quitListener;
	private final MenuStage ui = MenuStage.getInstance();

	/** The saved flags. */
	public final int[] savedFlags = new int[WeaponRegistry.weapons.length];

	/** The current step. */
	int step;

	/** The advance step task. */
	final Timer.Task advanceTask;

	/** The pointer. */
	Image pointerImage;

	/** The highlighted UI actor. */
	private Actor highlightActor;

	/** Set while the player moves during step 2. */
	boolean waitingForMove;

	/** The player fade trigger. */
	private boolean stepFourDone;

	/** Whether onClosed shows the banner. */
	private boolean hintPending;

	/** Time for pulsing highlight. */
	private float pulseTime;

	// ------------------------------------------------------------------
	protected static final Action fadeInAction() {
		// Alpha is forced to 0 before fading to 1 over 0.4 s, so the actor must already be
		// visible.
		return Actions.sequence(Actions.alpha(0f), Actions.alpha(1f, 0.4f, Interpolation.fade));
	}

	protected static final Action fadeOutAction() {
		// Ends with visible(false), so an actor faded this way must be made visible and opaque
		// again before reuse, as onClosed does for steps 6 to 8.
		return Actions.sequence(Actions.alpha(1f), Actions.alpha(0f, 0.5f, Interpolation.sineIn), Actions.visible(false));
	}

	public SessionTutorial() {
		super(0);
		autoLoot = false;
		introEnabled = false;
		advanceTask = new AdvanceStepTask(this);

		// Raises the progress level to at least 2; for example, 0 becomes 2 and 5 stays 5.
		progress.level = Math.max(progress.level, 2);
	}

	@Override
	protected Sentry createPlayer() {
		final Sentry player = super.createPlayer();
		// The player's listener callbacks reach this screen until onLeave removes it;
		// invulnerability keeps the player alive for the whole tutorial.
		player.listeners.add(this);
		player.flags.invulnerable = true;
		return player;
	}

	@Override
	protected void onCreate() {
		super.onCreate();
		// Copies the tier index of every registered weapon before indices 4 and 5 are forced to 0;
		// dispose writes the copies back.
		for (int i = 0; i < savedFlags.length; i++) {
			savedFlags[i] = GameConfig.tierIndex[i];
		}
		GameConfig.tierIndex[4] = 0;
		GameConfig.tierIndex[5] = 0;
	}

	@Override
	protected void loadTexts() {
		super.loadTexts();
		if (stringsLoaded) {
			Localization.load("session_tutorial");
			Localization.injectStrings(TutorialStrings.class);
			stringsLoaded = false;
		}

		// Keep both tables at 10 entries, aligned with the step numbers used in advanceStep and
		// onClosed.
		stepHeaders = new String[] { 
				// 0
				null, 
				// 1
				null, 
				// 2
				null,
				// 3
				null,
				// 4
				TutorialStrings.sessionTutorialMsgHeaderCombo, 
				// 5
				TutorialStrings.sessionTutorialMsgHeaderUpgradePistol, 
				// 6
				TutorialStrings.sessionTutorialMsgHeaderNewWeapon,
				// 7
				TutorialStrings.sessionTutorialMsgHeaderInventory,
				// 8
				null, 
				// 9
				TutorialStrings.sessionTutorialMsgHeaderFinal };

		// Rebuilt on every call because the combo text embeds the mobile or desktop pause control.
		stepMessages = new String[][] {
				// 0
				TutorialStrings.sessionTutorialMsgIntro,
				// 1
				null, 
				// 2
				null,
				null,
				new String[] {
						TutorialStrings.sessionTutorialMsgCombo0,
						TutorialStrings.sessionTutorialMsgCombo1.replace(
								"$",
								mobile ? TutorialStrings.sessionTutorialPauseControlMobile
										: TutorialStrings.sessionTutorialPauseControl) }, new String[] {
						TutorialStrings.sessionTutorialMsgMul0 },
				TutorialStrings.sessionTutorialMsgMul1 ,
				new String[] { TutorialStrings.sessionTutorialMsgInventory }, null,
				new String[] { TutorialStrings.sessionTutorialMsgFinal } };
	}

	@Override
	public boolean applyUpgradeCue(final int stage) {
		// The base result is returned unchanged. Cues 3 and 6 match the x3 and x6 hints of steps 6
		// and 7: each clears turrets, fades the hint and HUD, pauses spawning, blocks aim or touch
		// input and advances 0.5 s later.
		final boolean result = super.applyUpgradeCue(stage);
		switch (stage) {
		case 3:
		case 6:
			resetTurrets();
			fadeOutMessage();
			final GameHud gameHud = getHud();
			getSpawner().setPaused(true);
			gameHud.addAction(fadeOutAction());
			if (!mobile) {
				final AimController aim = getAimController();
				aim.setEnabled(false);
				aim.setTapEnabled(false);
			}
			else {
				gameHud.getJoystickContainer().setTouchable(Touchable.disabled);
				gameHud.getControlActor().setTouchable(Touchable.disabled);
			}
			tasks.schedule(advanceTask, 0.5f);
			break;
		}
		return result;
	}

	@Override
	protected ZombieWaveSpawner createSpawner(final Group layer) {
		return new ForwardingStepController(this, layer);
	}

	@Override
	public void onPauseShown(final PauseMenu origin) {
		// Pause callbacks act only in step 5, the only step where allowsPause is true; the hint
		// becomes the resume instruction, with button 1 disabled and button 0 checked.
		if (step != 5) {
			return;
		}

		messageLabel.remove();
		ui.getButton(1).setDisabled(true);
		ui.getButton(0).setChecked(true);
		showHint(mobile ? TutorialStrings.sessionTutorialHeaderResumeMobile
				: TutorialStrings.sessionTutorialHeaderResume);
	}

	@Override
	public void onPauseHidden(final PauseMenu origin) {
		if (step != 5) {
			return;
		}

		// Hiding the pause menu completes step 5: button states are restored, HUD touch stays
		// blocked until onClosed, and the next advance runs 0.75 s later.
		messageLabel.remove();
		ui.getButton(1).setDisabled(false);
		ui.getButton(0).setChecked(false);
		getHud().setTouchable(Touchable.disabled);
		tasks.schedule(advanceTask, 0.75f);
	}

	/** Pulses the alpha of the highlighted actor while it runs no actions. */
	@Override
	public void render(final float delta) {
		// Resetting to -π/2 makes sin start at -1, so each new pulse begins at alpha 1.
		if (highlightActor == null || highlightActor.getActions().size != 0) {
			pulseTime = -MathUtils.HALF_PI;
		}
		else {
			// Alpha = 1 - 0.4·(0.5 + 0.5·sin), which swings between 1 and 0.6; at π/2 it is 0.6,
			// and one cycle takes about 1.9 s. RGB is forced to white.
			pulseTime += 3.33f * delta;
			highlightActor.setColor(1, 1, 1, 1f - (0.5f + 0.5f * MathUtils
					.sin(pulseTime)) * 0.4f);
		}
		super.render(delta);
	}

	protected void setHighlight(final Actor actor) {
		if (highlightActor != null) {
			// The old actor gets Color.WHITE before it is replaced, so it is not left at a partial
			// pulse alpha.
			highlightActor.setColor(Color.WHITE);
		}
		// Passing null stops the pulse, because render then only resets pulseTime.
		highlightActor = actor;
	}

	@Override
	public void onFade(final Sentry origin, boolean fadeIn, float offset) {
		super.onFade(origin, fadeIn, offset);
		// Only the player's first fade during step 4 counts, and stepFourDone blocks repeats.
		// EnableInputTask then switches the controls off almost at once.
		if (origin != getPlayer() || stepFourDone || step != 4) {
			return;
		}
		stepFourDone = true;
		tasks.schedule(advanceTask, 0.75f);
		tasks.schedule(new EnableInputTask(this), 0.01f);
		fadeOutMessage();
	}

	@Override
	public boolean canClose(MenuStage origin) {
		return true;
	}

	@Override
	public boolean canAccept(MenuStage origin) {
		return true;
	}

	@Override
	protected void startZoom(final boolean reachedTarget) {
		super.startZoom(reachedTarget);
		// advanceStep passes false at step 10: the session ends, and ResetBusyTask clears
		// sessionActive one second later.
		if (!reachedTarget) {
			tasks.schedule(new ResetBusyTask(this), 1f);
			endSession();
		}
	}

	@Override
	public boolean hasBeacons() {
		return false;
	}

	@Override
	protected boolean allowsTintCycle() {
		return false;
	}

	@Override
	public boolean isBonusSpawnUnlocked() {
		return false;
	}

	@Override
	protected void activate() {
		// The first advance queues the intro dialog; making this screen the stage listener means
		// closing that dialog calls onClosed.
		tasks.schedule(advanceTask, 0.1f);
		ui.setStageListener(this);
	}

	@Override
	public void onEnter(final Unit unit) {
		// Each enter during step 2 schedules both stop-moving hints; they show nothing once
		// onLeave has cleared waitingForMove.
		if (step == 2) {
			waitingForMove = true;
			tasks.schedule(new FirstStopMovingTask(this), 2.5f);
			tasks.schedule(new SecondStopMovingTask(this), 15f);
		}
	}

	@Override
	public void onLeave(final Unit unit) {
		// The first leave after an enter finishes the move task: the advance is scheduled, desktop
		// aim is switched off, the screen stops listening to the player and the hint fades.
		if (step == 2 && waitingForMove) {
			tasks.schedule(advanceTask, 0.75f);
			if (!mobile) {
				final AimController aim = getAimController();
				aim.setTapEnabled(false);
				aim.setEnabled(false);
			}
			getPlayer().listeners.removeValue(this, true);
			fadeOutMessage();
			waitingForMove = false;
		}
	}

	@Override
	public void onDirectionChange(Unit origin, Direction newDirection) {
	}

	@Override
	protected void spawnProps(final int layer) {
		// Only prop layers 0 and 1 are spawned; any other layer gets nothing.
		switch (layer) {
		case 0:
		case 1:
			super.spawnProps(layer);
			break;
		}
	}

	void setMessage(final String caption) {
		final Label caption2 = messageLabel;
		caption2.setText(caption);
		caption2.pack();
		// pack makes getWidth reflect the new text so centring works; with stage width 800 and
		// label width 300, x is 250.
		caption2.setX((stage2.getWidth() - caption2.getWidth()) * 0.5f);
	}

	protected void fadeOutMessage() {
		// The label must already exist from showHint; removing it from its parent sends the next
		// showHint down the slide-in path.
		messageLabel.addAction(Actions.sequence(
				Actions.alpha(0f, 0.5f, Interpolation.exp10In), Actions.removeActor()));
	}

	/**
	 * The label is created lazily. When hasParent() is false, it is reset, placed at stageHeight and
	 * animated over 0.7 s. Otherwise the caption is swapped between two 0.2 s actions.
	 */
	protected void showHint(final String caption) {
		Label messageLabel2 = messageLabel;

		// Create label if required.
		if (messageLabel2 == null) {
			messageLabel2 = new PulsingMessageLabel(this, "", LabelStyleCache.get(0));
			messageLabel2.setFontScale(2f);
			messageLabel2.setAlignment(Align.center);
			messageLabel = messageLabel2;
		}

		// Cancels a pending fadeOutMessage so the new hint is not removed by the old fade.
		messageLabel2.clearActions();
		final float stageHeight;
		final Interpolation interp;
		if (!messageLabel2.hasParent()) {
			// White restores the alpha that an earlier fade left at 0.
			messageLabel2.setColor(Color.WHITE);
			setMessage(caption);
			messageLabel2.pack();
			stageHeight = stage2.getHeight();

			// The label starts with its bottom at the stage top and slides down to 20 px below it;
			// with stage height 480 and label height 40 the move is -60, ending at y 420.
			messageLabel2.setPosition(messageLabel2.getX(), stageHeight, Align.bottomLeft);
			messageLabel2.addAction(Actions.moveBy(0f, stageHeight - messageLabel2.getHeight() - 20f - messageLabel2.getY(), 0.7f,
					Interpolation.fade));
			if (ui.isShowing()) {
				ui.addActor(messageLabel2);
			}
			else {
				stage2.addActor(messageLabel2);
			}
		}
		else {
			interp = Interpolation.sine;
			// The caption changes only at alpha 0, between the 0.2 s fade-out and the 0.2 s
			// fade-in.
			messageLabel2.addAction(Actions.sequence(Actions.alpha(0f, 0.2f, interp),
					Actions.run(new ShowMessageRunnable(this, caption)),
					Actions.alpha(1f, 0.2f, interp)));
		}
	}

	@Override
	protected void startSession() {
		super.startSession();
		// advanceStep pauses this ambience when a dialog opens; onClosed resumes the map's sounds.
		ambience = getGameMap().getSound(AmbienceType.AMBIENCE);
		final GameHud gameHud = getHud();
		getPauseMenu().setPauseListener(this);
		gameHud.getProgressBar().setVisible(false);
		gameHud.getMessagePanel().setVisible(false);
		gameHud.getInfoPanel().setVisible(false);
		gameHud.getInfoPanel().setListener(new InventoryHintListener(this));
		// Every control starts disabled or hidden; advanceStep turns movement on at step 1 and
		// aiming at step 3.
		if (!mobile) {
			final AimController aim = getAimController();
			aim.setEnabled(false);
			aim.setTapEnabled(false);
		}
		else {
			gameHud.getJoystick().setVisible(false);
			gameHud.getControlActor().setVisible(false);
		}
		gameHud.setTouchable(Touchable.disabled);
		// Created here; only InventoryHintListener shows it, and only on mobile.
		pointerImage = new Image(CommonAssets.touchIndicator);
		pointerImage.setOrigin(Align.center);
	}

	@Override
	protected boolean allowsPause() {
		return step == 5;
	}

	@Override
	public void onClosed(final MenuStage origin) {
		final GameHud gameHud = getHud();
		// Steps 1 and 10 follow dialogs that ask no action of the player, so the next advance is
		// simply delayed.
		switch (step) {
		case 0:
		case 1:
		case 10:
			// Advance after a short delay.
			tasks.schedule(advanceTask, 0.5f);
			break;
		}

		gameHud.setTouchable(Touchable.enabled);

		if (hintPending) {
			getBannerImage().setVisible(true);
		}

		final AimController aim = getAimController();
		// advanceStep has already incremented step, so these cases refer to the step whose hint
		// follows the dialog.
		switch (step) {
		case 4:
			aim.setEnabled(true);
			showHint(TutorialStrings.sessionTutorialHeaderAimShootAlt);
			break;

		// Pause
		case 5:
			showHint(TutorialStrings.sessionTutorialHeaderPause.replace("$",
					(mobile ? TutorialStrings.sessionTutorialPauseControlMobile
							: TutorialStrings.sessionTutorialPauseControl)));
			if (mobile) {
				final ComboMeter combo = gameHud.getProgressBar();
				// On mobile the hint moves to the right edge with a 20 px margin while the combo
				// meter is highlighted.
				messageLabel.setX(stage2.getWidth() - messageLabel.getWidth() - 20f);
				combo.setVisible(true);
				setHighlight(combo);
			}
			break;

		// Multiplier x3 and x6
		case 6:
		case 7: {
			if (!mobile) {
				aim.setTapEnabled(true);
				aim.setEnabled(true);
			}
			else {
				setHighlight(null);
			}
			showHint(TutorialStrings.sessionTutorialHeaderMultiplier.replace(
					"#n", step == 6 ? "3" : "6"));
			// Cancels the fade-out from applyUpgradeCue and fades the HUD back in; the combo meter
			// and pads get alpha 1 and visibility back because fadeOutAction left them hidden.
			gameHud.clearActions();
			gameHud.addAction(fadeInAction());

			final ComboMeter combo = gameHud.getProgressBar();
			combo.getColor().a = 1f;
			combo.setVisible(true);

			if (mobile) {
				final DirectionPad joystick = gameHud.getJoystick();
				joystick.getColor().a = 1f;
				joystick.setVisible(true);

				final Actor control = gameHud.getControlActor();
				control.getColor().a = 1f;
				control.setVisible(true);

				gameHud.setTouchable(Touchable.enabled);
				gameHud.getJoystickContainer().setTouchable(Touchable.enabled);
				control.setTouchable(Touchable.enabled);
			}

			// Spawning was paused by cue 3 before the step-7 dialog; step 6 comes straight after
			// startSpawner and needs no resume.
			if (step == 7) {
				getSpawner().setPaused(false);
			}

			break;
		}

		// New weapon.
		case 8: {
			// Undoes the cue-6 HUD fade and shows only the highlighted info panel, so
			// InventoryHintListener can take over at step 8.
			if (gameHud.hasActions()) {
				gameHud.clearActions();
			}
			gameHud.setVisible(true);
			gameHud.getColor().a = 1f;

			final ComboMeter combo = gameHud.getProgressBar();
			combo.setVisible(false);

			if (mobile) {
			final DirectionPad joystick = gameHud.getJoystick();
			joystick.setVisible(false);

			final Actor control = gameHud.getControlActor();
			control.setVisible(false);
			}

			final WeaponSwitcher infoPanel = gameHud.getInfoPanel();
			infoPanel.setVisible(true);
			setHighlight(infoPanel);

			showHint(TutorialStrings.sessionTutorialHeaderNextWep.replace(
					"$",
					mobile ? TutorialStrings.sessionTutorialInventoryControl0Mobile
							: TutorialStrings.sessionTutorialInventoryControl0));
			break;
		}
		}

		super.onClosed(origin);
		getGameMap().resumeSounds();
	}

	@Override
	protected void create() {

		try {
			super.create();
		}
		catch (final Exception e) {
			e.printStackTrace();
		}
	}

	protected void showQuitDialog() {
		if (quitListener == null) {
			quitListener = new QuitDialogListener(this);
		}

		ui.showCenterMessage(TutorialStrings.sessionTutorialConfirmQuit);
		ui.showMessage(UiStrings.dialogAccept1, UiStrings.dialogDecline1);
		ui.showTitle(TutorialStrings.sessionTutorialConfirmQuitHeader);
		// Replaces this screen as stage listener, so the dialog's close and accept callbacks go to
		// QuitDialogListener.
		ui.setStageListener(quitListener);
		ui.show();
	}

	/**
	 * Restores the saved weapon flags.
	 */
	@Override
	public void dispose() {
		super.dispose();
		for (int i = 0; i < savedFlags.length; i++) {
			GameConfig.tierIndex[i] = savedFlags[i];
		}
	}

	protected void advanceStep() {

		// Steps with no case here (0, 4 and 6 to 9) only show their queued texts.
		switch (step) {
		case 1:
			SandCatGame.inputMultiplexer.addProcessor(stage2);
			if (!mobile) {
				getAimController().setTapEnabled(true);
			}
			else {
				final DirectionPad joystick = getHud().getJoystick();
				joystick.setVisible(true);
				joystick.addAction(fadeInAction());
				// act(0) applies the alpha-0 start of the fade at once, so the pad is not drawn
				// opaque for a frame.
				joystick.act(0f);
				setHighlight(joystick);
			}
			showHint(TutorialStrings.sessionTutorialHeaderMoving.replace("$",
					(mobile ? TutorialStrings.sessionTutorialMoveControlMobile
							: TutorialStrings.sessionTutorialMoveControl)));
			break;
		case 2:
			{
				// Step 2 runs straight into step 3: the advance scheduled by onLeave shows the aim
				// hint and leaves step at 4.
				step++;
				advanceStep();
				return;
			}

		case 3:
			if (!mobile) {
				getAimController().setEnabled(true);
			}
			else {
				final Actor control = getHud().getControlActor();
				control.setVisible(true);
				control.addAction(fadeInAction());
				control.act(0f);
				setHighlight(control);
			}

			showHint(TutorialStrings.sessionTutorialHeaderAimShoot.replace(
					"$0",
					(mobile ? TutorialStrings.sessionTutorialAimControlMobile
							: TutorialStrings.sessionTutorialAimControl))
					.replace(
							"$1",
							(mobile ? TutorialStrings.sessionTutorialShootControlMobile
									: TutorialStrings.sessionTutorialShootControl)));
			break;

		case 5:
			enablePause();
			startSpawner();
			break;

		// The last step returns before the tables and the increment, so step stays 10.
		case 10:
			getHud().addAction(fadeOutAction());
			startZoom(false);
			return;
		}

		// Show stored message if defined.
		try {
			// Any exception while queuing texts is printed, and step is still incremented below.
			if (stepMessages[step] != null) {
				if (stepHeaders[step] != null && stepHeaders[step].length() > 0) {
					ui.showTitle(stepHeaders[step]);
				}
				for (String msg : stepMessages[step]) {

					if (step == 3) {
						// At step 3 each message gets an uppercase first letter, so "aim" becomes
						// "Aim".
						msg = msg.substring(0, 1).toUpperCase() + msg.substring(1);
					}

					ui.showCenterMessage(msg);
				}
			}
		}
		catch (final Exception ex) {
			ex.printStackTrace();
		}
		
		// Only when a message is queued: the dialog opens, ambience pauses and sound 1 plays.
		// onClosed resumes the ambience.
		if (ui.hasMessages()) {
			ui.setStageListener(this);
			ui.setInputMode(InputMode.MOUSE);
			ui.show();
			ambience.sound.pause();
			SandCatGame.lifecycle.playSound(CommonAssets.notifSounds[1], 1f);
		}

		// Advance
		step++;
	}

	@Override
	protected boolean showPauseMenu() {
		// If the base refuses to show the pause menu, the quit dialog is shown instead; true is
		// returned either way.
		if (!super.showPauseMenu()) {
			showQuitDialog();
		}
		return true;
	}
}
