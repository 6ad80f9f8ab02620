/*
 * Builds and drives the in-session pause screen on a shared MenuStage: a scaled paper note with a
 * scrolling milestone list, wave and score labels, and two buttons. show(), hide() and toggle()
 * keep the paused flag and call setPaused, which freezes or resumes the game stage and gyro and
 * opens or closes the dialog. As dialog listener, canClose resumes play and canAccept swaps in a
 * quit confirmation handled by ConfirmQuitHandler.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Peripheral;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Align;
import com.tellator.ms.MortalShowdown;
import com.tellator.ms.assets.SessionAssets;
import com.tellator.ms.assets.strings.GameplayStrings;
import com.tellator.ms.assets.strings.UiStrings;
import com.tellator.ms.splash.hud.upgrade.UpgradeLine;
import com.tellator.ms.splash.GameGlobals;
import com.tellator.ms.dialog.DialogListener;
import com.tellator.ms.dialog.InputMode;
import com.tellator.ms.dialog.MenuStage;
import com.tellator.ms.stage.widget.BaseButton;
import com.tellator.ms.stage.widget.IconButton;
import com.tellator.ms.ui.styles.LabelStyleCache;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.common.Colors;

public class PauseMenu implements DialogListener
{
	/**
	 * Shown by showQuitDialog as the center message; assign it before the quit dialog opens to
	 * change the text.
	 */
	public String confirmQuitText = GameplayStrings.confirmQuit;
	final SessionScreen game;
	private Group pauseGroup;
	private Image background;
	private Label milestonesLabel;
	private Label waveIconsLabel;
	private Label waveLabel;
	private Label scoreLabel;
	private final MenuStage dialog;
	private final InputProcessor inputProcessor;
	private PauseMenuListener pauseListener;
	/**
	 * Set before setPaused runs; ConfirmQuitHandler reads it to restore the pause view.
	 */
	boolean paused;
	private ScrollPane scrollPane;
	private final boolean wideLayout = SandCatGame.isMobile();
	private int waveNumber;
	private int sessionIndex = 0;

	/**
	 * Read by WaveIconLabel to decide how many strokes to draw; it never exceeds the number of
	 * upgrades, since each index is counted at most once.
	 */
	int milestonesReached;
	/**
	 * One of the scroll pane's own listeners, added to the stage while paused and removed on
	 * resume; both calls must use this same instance.
	 */
	private EventListener scrollListener;
	private DialogListener quitHandler;

	public PauseMenu(SessionScreen sessionScreen, MenuStage menuStage,
					 InputProcessor inputProcessor)
	{
		game = sessionScreen;
		dialog = menuStage;
		this.inputProcessor = inputProcessor;
		// Order matters: buildScore positions and tints the score label from the wave label, and
		// buildLayout needs dialog, assigned above.
		buildWaveLabel();
		buildScore();
		buildLayout();
	}

	protected DialogListener createQuitHandler()
	{
		return new ConfirmQuitHandler(this);
	}

	public void updateMilestones(int waveNumber)
	{
		this.waveNumber = waveNumber;
		UpgradeLine[] milestones = SessionScreen.getSessionConfig().getUpgrades();
		// An upgrade counts once its level is at most the wave and its tier index is at most its
		// currentWave. Counting one moves sessionIndex past it, so earlier upgrades that had not
		// qualified are never counted later: if among indices 0 to 3 only 3 qualifies,
		// sessionIndex becomes 4 and 0 to 2 are skipped for good.
		for (int i = sessionIndex; i < milestones.length; i++)
		{
			if (milestones[i].level <= this.waveNumber
				&& GameConfig.tierIndex[milestones[i].tier] <= milestones[i].currentWave)
			{
				sessionIndex = i + 1;
				milestonesReached++;
			}
		}
	}

	public void setScore(long value)
	{
		scoreLabel.setText(GameplayStrings.pausedScore
			.replace("$", String.valueOf(value)));
	}

	public void setPauseListener(PauseMenuListener pauseListener)
	{
		this.pauseListener = pauseListener;
	}

	protected void setPaused(boolean isPaused)
	{
		MortalShowdown showdown = MortalShowdown.getGame();
		Stage stage = showdown.getStage();
		// Pausing stops both update and draw of the game stage; the gyro runs only when unpaused
		// and the device has a gyroscope.
		showdown.setUpdateStage(!isPaused);
		showdown.setDrawStage(!isPaused);
		SandCatGame.sensors.gyroEnabled =
			!isPaused && Gdx.input.isPeripheralAvailable(Peripheral.Gyroscope);
		if (isPaused)
		{
			stage.addListener(scrollListener);
			if (GameConfig.gyroscopeEnabled) game.getCameraManager().resetDrift();
			// Slide the note in from below
			pauseGroup.setY(-550.0f);
			// The group starts 550 units below its resting y of 0 and eases up over a quarter
			// second.
			pauseGroup.addAction(Actions.moveBy(0.0f, 550.0f, 0.25f, Interpolation.exp5Out));
			dialog.addActor(pauseGroup);
			dialog.addActor(waveLabel);
			dialog.addActor(scoreLabel);
			dialog.showCenterMessage("");
			dialog.setScrollPane(scrollPane);
			// Routes the dialog's close and accept callbacks to this class's canClose and
			// canAccept.
			dialog.setStageListener(this);
			dialog.setInputMode(InputMode.BUTTON).setColor(Colors.DARK_GRAY).show();
			IconButton[] buttons = dialog.showDialog(
				GameplayStrings.pausedResume,
				GameplayStrings.pausedMainMenu, null, null);
			int screenHeight = SandCatGame.getHeight();
			// On a 1080-high screen this layout puts the first button's top-left at (45, 216) and
			// the second's at (45, 108).
			if (!wideLayout)
			{
				buttons[0].setStyleParams(BaseButton.getStyleParams(1));
				buttons[0].setPosition(45.0f, screenHeight * 0.2f, Align.topLeft);
				buttons[0].setOrigin(Align.topLeft);
				buttons[1].setStyleParams(BaseButton.getStyleParams(1));
				buttons[1].setPosition(buttons[0].getX(), (screenHeight * 0.2f) * 0.5f, Align.topLeft);
				buttons[1].setOrigin(Align.topLeft);
			}
			else
			{
				// The buttons straddle mid-height: at 1080 high, the first button's bottom edge
				// sits at 594 and the second's top edge at 486, a 108-unit gap.
				buttons[0].setPosition(24.0f, (screenHeight * 0.5f) + (screenHeight * 0.05f), Align.bottomLeft);
				buttons[0].setOrigin(Align.bottomLeft);
				buttons[1].setPosition(buttons[0].getX(), (screenHeight * 0.5f) - (screenHeight * 0.05f), Align.topLeft);
				buttons[1].setOrigin(Align.topLeft);
			}
			// The paper sound plays only when the session has soundOn set.
			if (game.soundOn) SandCatGame.lifecycle.playSound(SessionAssets.paperSound, 1.0f);
		}
		else
		{
			dialog.updateLayout();
			stage.removeListener(scrollListener);
			dialog.close();
		}
	}

	@Override
	public boolean canClose(MenuStage dialog)
	{
		hide();
		return true;
	}

	protected void buildLayout()
	{
		Image background = this.background = new Image(SessionAssets.paperNote);

		Label waLabel = this.waveIconsLabel = new WaveIconLabel(this,
			SessionScreen.getSessionConfig().describeAll("-"),
			LabelStyleCache.get(2));
		Label miLabel = this.milestonesLabel =
			new Label(GameplayStrings.pausedMilestones, LabelStyleCache.get(2));
		miLabel.setColor(0.1f, 0.1f, 0.1f, 1.0f);
		VerticalGroup scrollGroup = new VerticalGroup();
		scrollGroup.addActor(miLabel);
		scrollGroup.addActor(waLabel);
		scrollGroup.align(Align.topLeft);

		ScrollPane scrollPane = this.scrollPane = new ScrollPane(scrollGroup);

		Group pauseGroup = this.pauseGroup = new Group();

		miLabel.setFontScale(2.0f);
		pauseGroup.setTransform(true);
		pauseGroup.setScale(2.0f);

		// Size is the background's unscaled size times the scale of 2, so bottom-right alignment
		// puts the visible note 20 units inside the dialog's right edge.
		pauseGroup.setSize(background.getWidth() * pauseGroup.getScaleX(), background.getHeight() * pauseGroup.getScaleY());
		pauseGroup.setPosition(dialog.getWidth() - 20, 0.0f, Align.bottomRight);
		scrollGroup.setSize(background.getWidth(), background.getHeight());
		pauseGroup.addActor(background);
		pauseGroup.addActor(scrollPane);
		scrollPane.setSize(background.getWidth(), background.getHeight());
		scrollPane.setX(25.0f);
		scrollPane.setOverscroll(false, false);
		// Keep one of the pane's own listeners aside; it is attached to the stage while paused
		if (SandCatGame.isMobile())
		{
			// The removed index is always the other one, so the kept listener stays on the pane as
			// well as going to the stage while paused.
			scrollListener = scrollPane.getListeners().get(0);
			scrollPane.getListeners().removeIndex(1);
		}
		else
		{
			scrollListener = scrollPane.getListeners().get(1);
			scrollPane.getListeners().removeIndex(0);
		}

	}

	public void setWave(int value)
	{
		waveLabel.setText(GameplayStrings.pausedWave
			.replace("$", String.valueOf(value)));
	}

	@Override
	public boolean canAccept(MenuStage dialog)
	{
		showQuitDialog();
		return false;
	}

	protected void buildScore()
	{
		scoreLabel = new Label("l", LabelStyleCache.get(0));
		if (wideLayout) scoreLabel.setFontScale(5.0f);
		else
			scoreLabel.setFontScale(3.0f);
		// The score sits below the wave label's top by 60 units per 6 of wave font scale: 60 at
		// scale 6, 80 at scale 8.
		scoreLabel.setPosition(40.0f, waveLabel.getY(Align.topLeft) - 60.0f
			* (waveLabel.getFontScaleY() / 6.0f), Align.topLeft);
		// Copies the wave color at 80% brightness with alpha unchanged; the copy leaves the wave
		// label's own color untouched.
		scoreLabel.setColor(waveLabel.getColor().cpy().mul(0.8f, 0.8f, 0.8f, 1.0f));
	}

	@Override
	public void onClosed(MenuStage dialog)
	{
	}

	protected void buildWaveLabel()
	{
		waveLabel = new Label("l", LabelStyleCache.get(0));
		if (wideLayout) waveLabel.setFontScale(8.0f);
		else
			waveLabel.setFontScale(6.0f);
		waveLabel.setPosition(20.0f, SandCatGame.getHeight() - 20, Align.topLeft);
		waveLabel.setColor(UpgradeInfo.LIGHT);
	}

	public void show()
	{
		paused = true;
		setPaused(true);
		if (pauseListener != null) pauseListener.onPauseShown(this);
	}

	public void hide()
	{
		paused = false;
		setPaused(false);
		if (pauseListener != null) pauseListener.onPauseHidden(this);
	}

	protected void showQuitDialog()
	{
		// Created once and reused for later prompts; subclasses may supply another through
		// createQuitHandler.
		if (quitHandler == null) quitHandler = createQuitHandler();
		// Closes the pause dialog first so the same MenuStage can host the confirmation.
		if (dialog.isShowing()) dialog.close();
		dialog.showMessage(GameplayStrings.pausedToMainMenu, UiStrings.dialogDecline0);
		dialog.showCenterMessage(confirmQuitText);
		dialog.setStageListener(quitHandler);
		dialog.show();
	}

	public boolean toggle()
	{
		boolean isPaused;
		if (!paused)
		{
			show();
			isPaused = true;
		}
		else
		{
			hide();
			isPaused = false;
		}
		return isPaused;
	}
}
