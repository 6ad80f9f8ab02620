/*
 * Builds and runs the end-of-round results screen as a full-screen scene2d group layered over a
 * tinted still image of the finished game. setup renders the game and overlay stages into a
 * framebuffer, wraps that texture in a SpriteCache that act draws with a tint shader every frame,
 * and then calls startAnimations. startAnimations computes XP, reads the round's material counts,
 * shows the title and wave line, and schedules task objects at delays that depend on what was
 * earned. The show methods build the score, reward rows, XP widget and buttons; animateLevelUp
 * reuses the actors and actions that showProgress stores in fields, so it must run after it.
 * computeXp writes XP to ProfileRev2.current, and commitResults writes the high score and
 * currencies before ending the session; releaseResources frees the GL objects.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteCache;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectIntMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.tellator.ms.MortalShowdown;
import com.tellator.ms.Shaders;
import com.tellator.ms.assets.CommonAssets;
import com.tellator.ms.assets.SessionAssets;
import com.tellator.ms.assets.strings.GameplayStrings;
import com.tellator.ms.assets.strings.UiStrings;
import com.tellator.ms.splash.hud.goal.GoalRules;
import com.tellator.ms.f.b.c.material.Material;
import com.tellator.ms.dialog.DialogFactory;
import com.tellator.ms.dialog.DialogListener;
import com.tellator.ms.dialog.DialogOption;
import com.tellator.ms.dialog.MenuStage;
import com.tellator.ms.dialog.XpBar;
import com.tellator.ms.stage.widget.BaseButton;
import com.tellator.ms.stage.widget.IconButton;
import com.tellator.ms.actor2.Tracer;
import com.tellator.ms.profile.ProfileRev2;
import com.tellator.ms.util.GameFlags;
import com.tellator.ms.util.LevelUtil;
import com.tellator.ms.ui.styles.LabelStyleCache;
import com.tellator.ms.ui.styles.ProgressBarStyleCache;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.ShaderSources;
import com.tellator.sandcat.actions.LabelCountAction;
import com.tellator.sandcat.actions.SetLabelTextAction;
import com.tellator.sandcat.actions.SoundTweenAction;
import com.tellator.sandcat.assets.AssetManager2;
import com.tellator.sandcat.common.Colors;
import com.tellator.sandcat.common.Geometry;
import com.tellator.sandcat.common.TaskScheduler;
import com.tellator.sandcat.common.collections.MapUtil;
import com.tellator.sandcat.files.AssetPaths;
import com.tellator.sandcat.online.callback.ScoreSubmitListener;
import com.tellator.sandcat.util.ActorEffects;
import com.tellator.sandcat.util.BasePanel;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;

/**
 * The group is sized to the screen in setup, and the actors it adds are placed in those screen
 * coordinates.
 */
public class GameOverScreen extends Group
{
	/**
	 * Supplies the round's score, per-Material counts and level; a Material missing from counts is
	 * read as 0 throughout.
	 */
	private final StatsRecord stats;
	private final SessionScreen session;

	/**
	 * Fed into the shader as the TINT_R, TINT_G and TINT_B defines by createTintShader; static, so
	 * it is built once for all instances.
	 */
	private static final Color tintColor = new Color(
			Colors.channelLookup[205], Colors.channelLookup[32], Colors.channelLookup[0], 1f);
	/**
	 * Copied into accentColor by showCurrencyRewards when the round earned materials other than
	 * scrap and crimson.
	 */
	private static final Color highlightColor =
			new Color(Colors.channelLookup[136], Colors.channelLookup[135], Colors.channelLookup[79], 1f);

	/**
	 * Both flags are copied from the session once, at construction, so later changes to the
	 * session's flags are not seen here.
	 */
	final boolean soundOn;
	private final boolean musicOn;

	private final Runnable onDone;
	private final String colorTag;
	/**
	 * US locale, so the XP range is grouped the same way on every device, for example 12500
	 * becomes "12,500".
	 */
	final NumberFormat numberFormat;

	private Label scoreLabel;
	private Label noScoreLabel;
	Label hintLabel;
	Label progressLabel;
	private Label levelLabel;
	private Label levelValueLabel;

	private BaseButton gameOverDialog;
	BaseButton publishButton;

	private LabelCountAction scoreCounter;
	LabelCountAction[] currencyCounters;
	private SpriteCache snapshotCache;
	private TextureRegion snapshotRegion;
	/**
	 * Length of the score count-up: stats.score / 45 seconds, capped at 0.75 by startCounting.
	 */
	private float counterDuration;

	/**
	 * levelUpX and levelUpY are the centre of the scaled XP widget, set in showProgress and used
	 * by animateLevelUp to place the level-up banner.
	 */
	float baseX;
	float levelUpX;
	private float levelUpY;
	int screenHeight;
	int screenWidth;
	/**
	 * Handle returned by SpriteCache.endCache in setup; refreshCache draws the cached snapshot by
	 * this id.
	 */
	private int cacheId;
	/**
	 * currentXp is the XP before this round and newXp the XP after it; computeXp sets both.
	 */
	private int currentXp;
	private int newXp;

	int tempCount;
	/**
	 * Level derived from currentXp, so it stays at the pre-round level even when newXp crosses a
	 * threshold.
	 */
	int level;
	private BaseButton headBackDialog;
	private boolean started;
	private ShaderProgram tintShader;
	private FrameBuffer snapshotBuffer;
	private String authText;
	private ScoreSubmitListener leaderboardCallback;
	DialogListener menuDialog;
	boolean canPublish;
	private Drawable[] miscDrawables;
	private String[] miscTexts;
	ObjectIntMap miscItems;
	private Color accentColor;

	private XpBar progressBar;
	boolean hasOtherItems;
	private int scrapCount;
	private int crimsonCount;
	private Group progressGroup;
	private Label gameOverLabel;
	Container[] currencyContainers;
	Container hudContainer;
	Container levelUpContainer;
	BasePanel headBackImage;
	BasePanel[] currencyImages;
	private FloatAction progressAction;
	FloatAction fadeAction;
	Image[] currencyIcons;
	Image[] levelImages;

	/**
	 * The field holds the Colors.SILVER object itself, so setting its alpha in the constructor
	 * writes to that shared color.
	 */
	private final Color baseColor = Colors.SILVER;
	/**
	 * White minus the base color in each channel; showMiscItems adds it to a material tint and
	 * clamps, which moves each channel toward white.
	 */
	private final Color shadowColor = Color.WHITE.cpy().sub(baseColor);

	private final Color tempColor = new Color();

	LevelUpDialog levelUpDialog = new LevelUpDialog();

	/**
	 * onDone is built first from this, and the flags and format are read from the session before
	 * any actor exists.
	 */
	public GameOverScreen(final StatsRecord stats, final SessionScreen session)
	{
		this.stats = stats;
		this.session = session;
		onDone = new ResumeTask(this);
		numberFormat = NumberFormat.getInstance(Locale.US);
		soundOn = session.soundOn;
		musicOn = session.musicOn;

		// Color.toString gives eight hex digits of red, green, blue and alpha, so alpha is forced
		// to 1 to make the markup tag fully opaque.
		baseColor.a = 1f;
		colorTag = baseColor.toString();
	}

	/**
	 * Caches scrap and crimson counts and whether any other material is positive; the loop stops
	 * at the first positive one it finds.
	 */
	private void loadCurrencyState()
	{
		boolean hasItems = false;
		int scrap = stats.counts.get(Material.SCRAP_PARTS, 0);
		int crimson = stats.counts.get(Material.CRIMSON_METAL, 0);

		for (Material material : Material.values())
		{
			if (material == Material.SCRAP_PARTS || material == Material.CRIMSON_METAL)
			{
				continue;
			}
			if (stats.counts.get(material, 0) > 0)
			{
				hasItems = true;
				break;
			}
		}

		hasOtherItems = hasItems;
		scrapCount = scrap;
		crimsonCount = crimson;
	}

	/**
	 * Picks the starting XP from one of three flag cases, then adds the round's gain. Nothing is
	 * gained when stats.score is 0 or negative.
	 */
	private void computeXp()
	{
		final boolean hasCapFlag = GameFlags.hasFlag(2048L);
		final ProfileRev2 current = ProfileRev2.current;
		// The 1024 flag is tested first, so it wins over the 2048 flag when both are set.
		if (GameFlags.hasFlag(1024L))
		{
			currentXp = 0;
		}
		else if (hasCapFlag)
		{
			currentXp = LevelUtil.xpForLevel(11);
		}
		else
		{
			currentXp = Math.min(LevelUtil.getCurrentLevelCap(), LevelUtil.levelCapXp);
		}
		// With the 512 flag set, the score is ignored and newXp is set 200 past the next level's
		// threshold, so showLevelUp is always true in that case.
		final boolean skipGain = GameFlags.hasFlag(512L);
		newXp = currentXp;
		// level comes from the starting XP, before any gain is added.
		level = LevelUtil.levelFromXp(currentXp);
		if (!skipGain)
		{
			if (stats.score > 0)
			{
				newXp += GoalRules.toGoalUnits(stats.score);
			}
		}
		else
		{
			newXp = LevelUtil.xpForLevel(level + 1);
			newXp += 200;
		}
		// The profile entry "l" is written only when XP changed, so a round with no gain leaves
		// the stored XP alone.
		if (newXp != currentXp)
		{
			current.iV.put("l", newXp);
		}
		Gdx.app.log("MortalShowdown", "Current XP: " + currentXp + ", new XP: " + newXp);
	}

	/**
	 * Keeps the larger of the stored "hS" and this score; an equal score leaves the profile
	 * unchanged.
	 */
	protected void saveHighScore()
	{
		final ProfileRev2 current = ProfileRev2.current;
		long highScore = MapUtil.get(current.lV, "hS", 0L);
		long score = stats.score;
		if (score > highScore)
		{
			current.lV.put("hS", score);
		}
	}

	/**
	 * The define lines are put before the shader body so it can read the tint channels and
	 * exposure as constants; Java float concatenation writes each value in decimal form, such as
	 * 0.5875.
	 */
	protected ShaderProgram createTintShader()
	{
		String defs = "#define TINT_R " + tintColor.r + "\n#define TINT_G " + tintColor.g +
									"\n#define TINT_B " + tintColor.b + "\n#define EXPOSURE " +
									0.5875f + "\n";
		String shaderCode = defs + Shaders.gameOverShader;
		return new FilteredShader(this, ShaderSources.vertexSource, shaderCode);
	}

	protected Drawable createSnapshotDrawable()
	{
		return new MaterialDrawable(this);
	}

	/**
	 * Every step checks for null, so a second call does nothing more; once snapshotCache is null,
	 * refreshCache returns early and act stops drawing the background.
	 */
	public void releaseResources()
	{
		if (snapshotCache != null)
		{
			snapshotCache.dispose();
		}
		snapshotCache = null;
		if (tintShader != null)
		{
			tintShader.dispose();
			tintShader = null;
		}
		if (snapshotBuffer != null)
		{
			snapshotBuffer.dispose();
			snapshotBuffer = null;
		}
		if (scoreLabel != null)
		{
			scoreLabel.remove();
			scoreLabel = null;
		}
	}

	/**
	 * Sends one event per material with a positive count, and only when analyticsEnabled is set. The
	 * same shared map is refilled for each event.
	 */
	protected void sendCurrencyEvents()
	{
		if (MortalShowdown.analyticsEnabled)
		{
			// The map is cleared before each put, so keys from one material's event do not carry
			// into the next.
			ObjectMap eventData = Geometry.sharedMap;

			for (Material material : Material.values())
			{
				int amount = stats.counts.get(material, 0);
				if (amount > 0)
				{
					eventData.clear();
					eventData.put("virtual_currency_name", material.toString());
					eventData.put("quantity", amount);
					SandCatGame.dispatch("evCall", 0, eventData);
				}
			}
		}
	}

	public void onHidden()
	{
	}

	/**
	 * Sets up the staged reveal. With tileDelay 1.5 and a positive score, ShowPrevTask runs at
	 * 2.9s. When rewards exist, CloseTask and ResumeTask2 add the same amounts except for the
	 * extra 1.2, so ResumeTask2 always runs 1.2s after CloseTask. Example with rewards, XP gained,
	 * score and level-up: CloseTask runs at 1.5+2.0+1.4+2.5 = 7.4s and ResumeTask2 at 8.6s.
	 */
	protected void startAnimations()
	{
		started = true;
		Tracer.disposeOverlay();
		// computeXp and loadCurrencyState must run first, because the three hide flags below read
		// their results.
		computeXp();
		loadCurrencyState();
		showGameOverTitle();
		showWaveText();
		// True only when nothing at all was earned; in that case CloseTask is never scheduled.
		boolean hidePrompt =
				!hasOtherItems && scrapCount == 0 && crimsonCount == 0;
		// True when XP did not move, for example when the score is 0 and the 512 flag is clear.
		boolean hideProgress = (newXp - currentXp) == 0;
		boolean hideSubtitle = stats.score == 0;
		// A level-up is shown only when newXp reaches the threshold of the level after the
		// starting one.
		final boolean showLevelUp =
				!hideProgress && newXp >= LevelUtil.xpForLevel(LevelUtil.levelFromXp(currentXp) + 1);
		if (showLevelUp && musicOn)
		{
			AssetManager2 assets = SandCatGame.getAssets();
			// This music is stored for animateLevelUp, which plays it when musicOn is set.
			SessionAssets.extraMusic =
					Gdx.audio.newMusic(AssetPaths.resolve(assets.getFileName("level_up")));
			// The asset name is added to the session's preload list after the music is loaded.
			session.getPreloadAssets().add((Object) "level_up");
		}

		final float tileDelay = 1.5f;
		final float autoMenuDelay = 0.6f;
		// ShowNextTask always runs at 0.6s, whatever was earned.
		TaskScheduler.scheduleTask(new ShowNextTask(this), autoMenuDelay);
		float titleDelay = tileDelay;

		if (!hideSubtitle)
		{
			titleDelay += 1.4f;
		}

		TaskScheduler.scheduleTask(new ShowPrevTask(this), titleDelay);
		if (!hidePrompt)
		{
			float progressDelay;
			if (hideProgress)
			{
				progressDelay = tileDelay + 1.0f;
			}
			else
			{
				progressDelay = 2.0f + tileDelay;
			}
			if (!hideSubtitle)
			{
				progressDelay += 1.4f;
			}
			if (showLevelUp)
			{
				progressDelay += 2.5f;
			}
			TaskScheduler.scheduleTask(new CloseTask(this), progressDelay);
		}

		float badgeDelay;
		if (!hidePrompt)
		{
			badgeDelay = tileDelay + 1.2f;
		}
		else
		{
			badgeDelay = tileDelay;
		}

		if (hideProgress)
		{
			badgeDelay += 1.0f;
		}
		else
		{
			badgeDelay += 2.0f;
		}

		if (!hideSubtitle)
		{
			badgeDelay += 1.4f;
		}

		if (showLevelUp)
		{
			badgeDelay += 2.5f;
		}

		TaskScheduler.scheduleTask(new ResumeTask2(this), badgeDelay);
	}

	/**
	 * addWait is true when newXp lands inside the next level, below the threshold for level + 2.
	 * Only then does the banner show, the level-up music play and the session get the pending
	 * level. When XP reaches level + 2 or more, the progress action is removed after 0.6s instead
	 * of 3.0s, and fadeAction starts at once. At level 12 or above, the bar reset and the header
	 * change are skipped.
	 */
	protected void animateLevelUp()
	{
		final boolean addWait = newXp < LevelUtil.xpForLevel(level + 2);
		final boolean maxXp = level >= 12;

		if (!maxXp)
		{
			// The current progress action is captured now, so ActionRemovalTask gets this instance
			// even if progressAction is replaced later.
			final FloatAction progressCopy = progressAction;
			final float progressAnim = addWait ? 3.0f : 0.6f;
			TaskScheduler.scheduleTask(new ActionRemovalTask(this, progressCopy), progressAnim);
			// Created once as a ValueAction from 1 to 0 over 0.4s and restarted on later calls, so
			// repeated level-ups reuse one action object.
			if (fadeAction == null)
			{
				fadeAction = new ValueAction(this, 1.0f, 0f);
				fadeAction.setDuration(0.4f);
				fadeAction.setInterpolation(Interpolation.sineOut);
			}
			else
			{
				fadeAction.restart();
			}
			if (!addWait)
			{
				addAction(fadeAction);
			}
		}

		if (addWait)
		{
			if (musicOn)
			{
				SandCatGame.lifecycle.playMusic(SessionAssets.extraMusic, true);
			}
			// The session is given the pre-level-up level.
			session.setPendingLevel(level);

			// The banner container is built once; its rotation, scale and position are reset on
			// each call, so a second level-up starts from the same pose.
			if (levelUpContainer == null)
			{
				levelUpContainer = new Container(
						new CounterLabel(this, GameplayStrings.levelUp,
								LabelStyleCache.get(0))
				);
				levelUpContainer.pack();
				levelUpContainer.setOrigin(Align.center);
				levelUpContainer.setTransform(true);
			}
			// The banner starts at scale 6; the SoundTweenAction runs for 0.25s, then scaleTo
			// bounces it to 4 over another 0.25s.
			levelUpContainer.setRotation(3.5f);
			levelUpContainer.setScale(6.0f);
			levelUpContainer.setPosition(levelUpX, levelUpY, Align.center);
			new Image();
			SoundTweenAction tween = Actions.action(SoundTweenAction.class);
			tween.setScale(0.25f);
			tween.setDuration(0.25f);
			levelUpContainer.addAction(Actions.sequence(tween, Actions.scaleTo(4f, 4f, 0.25f, Interpolation.bounceOut)));
			BasePanel linePanel;
			// A new stroke panel is made on every call and added before the banner, so it draws
			// beneath it.
			linePanel = new PromptButton(this, CommonAssets.strokeFrames[5],
					CommonAssets.strokeMapRegion);
			linePanel.setColor(Color.GRAY);
			linePanel.setOrigin(Align.center);
			linePanel.setRotation(3.5f);
			linePanel.setScale(1.5f);
			linePanel.setShowing(true);
			linePanel.fadeIn(0.25f, false);
			linePanel.setPosition(levelUpX, levelUpY, Align.center);
			addActor(linePanel);
			addActor(levelUpContainer);

			// The two tasks run 2.25s and 2.5s after the banner appears.
			TaskScheduler.scheduleTask(new IntroAnimationTask(this), 2.25f);
			TaskScheduler.scheduleTask(new DelayedFadeTask(this, linePanel, maxXp), 2.5f);
		}

		// Needs levelValueLabel from showProgress.
		final Label levelHeader = levelValueLabel;
		final Color headerColor = levelHeader.getColor();
		headerColor.a = 1f;

		if (!maxXp)
		{
			final float colorDuration = 0.2f;
			// The number fades out and drops 20 over 0.2s. It then takes the text and color of
			// level + 1 and jumps up 40, ending 20 above where it started. Finally it slides down
			// 20 while fading in, so it finishes where it began.
			levelHeader.addAction(
					Actions.sequence(
							Actions.parallel(
									Actions.alpha(0f, colorDuration, Interpolation.sine),
									Actions.moveBy(0f, -20f, colorDuration, Interpolation.pow3In)
							),
							Actions.alpha(0f),
							SetLabelTextAction.create(String.valueOf(level + 1)),
							Actions.color(LevelUtil.levelColor(level + 1, true)),
							Actions.moveBy(0f, 40f),
							Actions.parallel(
									Actions.moveBy(0f, -20f, colorDuration, Interpolation.pow3Out),
									Actions.alpha(1f, 0.2f, Interpolation.sine)
							),
							Actions.alpha(1f)
					)
			);
		}
	}

	/**
	 * Adds this group's stage to the input multiplexer so its buttons start getting input; the
	 * group must already be on a stage.
	 */
	protected void onContinue()
	{
		SandCatGame.inputMultiplexer.addProcessor(getStage());
	}

	/**
	 * A score of 0 or less opens the no-score dialog instead of submitting. The callback is
	 * created once but registered again before every submit.
	 */
	protected void submitScore()
	{
		MortalShowdown.getGame();
		if (stats.score <= 0)
		{
			DialogFactory.openDialog(
					GameplayStrings.noScore, GameplayStrings.noScoreHeader).show();
		}
		else
		{
			if (leaderboardCallback == null)
			{
				leaderboardCallback = new ScoreSubmitCallback(this);
			}
			SandCatGame.dispatch("leaderboardSetSubmitCallback", leaderboardCallback);
			SandCatGame.dispatch("lSubmitScore", "YOUR_LEADERBOARD_ID", stats.score);
		}
	}

	@Override
	public void act(float delta)
	{
		// super.act runs first so actions advance; the snapshot is then drawn again on every frame
		// while snapshotCache is set.
		super.act(delta);
		// Errors while redrawing the background snapshot are ignored
		try
		{
			refreshCache();
		}
		catch (Exception ignored)
		{
		}
	}

	/**
	 * Captures the game and overlay stages into a tinted background and starts the game over sequence.
	 */
	public void setup(SessionScreen screen, String authText, boolean authentic)
	{
		if (!authentic)
		{
			// An unauthentic round replaces the given text with the unauthentic-values string, and
			// it also blocks publishing below.
			this.authText = GameplayStrings.unauthenticValues;
		}
		else
		{
			this.authText = authText;
		}
		// Publishing reads the score from SessionScreen.playerStats rather than from this.stats.
		canPublish = authentic && SessionScreen.playerStats.score > 0;
		tintShader = createTintShader();
		screenWidth = SandCatGame.getWidth();
		screenHeight = SandCatGame.getHeight();
		setSize(screenWidth, screenHeight);
		// The buffer is as wide as the overlay stage and as tall as the screen, in RGB888 with no
		// depth buffer.
		FrameBuffer buffer = new FrameBuffer(Pixmap.Format.RGB888, (int)MortalShowdown.getGame().
				getStage().getWidth(), screenHeight, false);
		snapshotBuffer = buffer;
		Batch batch = new SpriteBatch();
		buffer.begin();
		// The buffer is cleared to opaque black so areas the stages leave undrawn come out black
		// in the snapshot.
		Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		Stage gameStage = screen.getStage();
		// renderMap is called while the framebuffer is bound.
		screen.renderMap();

		gameStage.getCamera().update();
		batch.setProjectionMatrix(gameStage.getCamera().combined);
		batch.begin();
		// Both stage roots are drawn in one batch pass, each with its own camera; changing the
		// projection mid-batch makes SpriteBatch flush what is already queued.
		gameStage.getRoot().draw(batch, 1.0f);
		Stage overlayStage = MortalShowdown.getGame().getStage();
		batch.setProjectionMatrix(overlayStage.getCamera().combined);
		overlayStage.getRoot().draw(batch, 1.0f);
		batch.end();
		buffer.end();
		// Only the temporary batch is disposed; the buffer is kept in snapshotBuffer because
		// snapshotRegion uses its texture.
		batch.dispose();
		snapshotRegion = new TextureRegion(buffer.getColorBufferTexture());
		// OpenGL framebuffer textures are stored bottom-up, so the region is flipped vertically to
		// show the right way up.
		snapshotRegion.flip(false, true);
		SpriteCache spriteCache = new SpriteCache();
		snapshotCache = spriteCache;
		// The cache holds a single sprite drawn with the tint shader and the overlay camera; its
		// id is kept for refreshCache.
		spriteCache.setProjectionMatrix(overlayStage.getCamera().combined);
		spriteCache.setShader(tintShader);
		spriteCache.beginCache();
		spriteCache.add(snapshotRegion, 0f, 0f);
		cacheId = spriteCache.endCache();
		// startAnimations runs after the snapshot so snapshotRegion exists; showCurrencyRewards
		// sizes its rows from its width.
		startAnimations();
		if (musicOn)
		{
			playResultMusic();
		}
		if (soundOn)
		{
			SandCatGame.lifecycle.playSound(CommonAssets.swooshSounds[0], 1f);
		}
	}

	/**
	 * Spreads base over the images as n equal slices, image i covering i/n to (i+1)/n. Images
	 * below base get alpha 0.75, images above it 0.25, and the image whose slice contains base is
	 * set between the two. Example with 4 images and base 0.6: images 0 and 1 get 0.75, image 2
	 * gets 0.25 + 0.4 × 0.5 = 0.45, and image 3 gets 0.25. A base exactly on a slice edge falls to
	 * the lower case.
	 */
	protected void fadeImages(Image[] targetImages, float base)
	{
		int imageCount = targetImages.length;
		float divisor = 1f / imageCount;
		Interpolation offsetInterp = Interpolation.linear;

		for (int i = 0; i < imageCount; ++i)
		{
			if (base >= 1.0f)
			{
				targetImages[i].getColor().a = 0.75f;
			}
			else if (base <= 0f)
			{
				targetImages[i].getColor().a = 0.25f;
			}
			else if (base < divisor * (i + 1) && base > i * divisor)
			{
				targetImages[i].getColor().a = offsetInterp.apply(0.25f, 0.75f, (base -
						i * divisor) * imageCount);
			}
			else if (base >= divisor * (i + 1))
			{
				targetImages[i].getColor().a = 0.75f;
			}
			else if (base <= i * divisor)
			{
				targetImages[i].getColor().a = 0.25f;
			}
		}
	}

	protected void playResultMusic()
	{
		SandCatGame.dispatch("dResetAlAudio");
		final Music music = SessionAssets.gameOverMusic;
		// The music is set to 0.4 volume before playback starts.
		music.setVolume(0.4f);
		SandCatGame.lifecycle.playMusic(music);
		SandCatGame.lifecycle.playMusic(music, false);
	}

	public void refreshCache()
	{
		// A local copy is taken, and a null cache draws nothing, so act keeps working after
		// releaseResources.
		final SpriteCache cache = snapshotCache;
		if (cache == null)
		{
			return;
		}

		cache.begin();
		cache.draw(cacheId);
		cache.end();
	}

	/**
	 * The button starts untouchable; this method neither adds the button or panel to the group nor
	 * enables touch, and only schedules ExpandLabelTask at 0.425s.
	 */
	protected void showHeadBack()
	{
		BaseButton label = new BaseButton("Head back", 0);
		headBackDialog = label;
		label.getLabelCell().padLeft(0f);

		label.addListener(new PlayClickListener(this));

		// The panel is cut from the button's own up region, so it matches the button's shape.
		BasePanel titlePanel = new BasePanel(((TextureRegionDrawable) label.getStyle().up).getRegion(), CommonAssets.strokeMapRegion);
		headBackImage = titlePanel;

		label.setTouchable(Touchable.disabled);

		titlePanel.fadeIn(0.5f, false);

		TaskScheduler.scheduleTask(new ExpandLabelTask(this, titlePanel, label), 0.425f);
	}

	protected void showGameOver()
	{
		BannerLabel gameOverMenuLabel = new BannerLabel(this,
				GameplayStrings.gameOverToMainMenu, SessionAssets.backIcon, 5);
		gameOverDialog = gameOverMenuLabel;

		gameOverMenuLabel.setScale(2f);
		gameOverMenuLabel.getLabel().setFontScale(1f);
		gameOverMenuLabel.setColor(gameOverMenuLabel.getColor().mul(Colors.GRAY));

		// The origin is at the left, so the label scales to 2 outward from its left edge.
		gameOverMenuLabel.setOriginX(0f);
		gameOverMenuLabel.setPosition(20f, screenHeight * 0.25f, Align.topLeft);

		// The setter jumps the label left by twice its width plus 20, which takes it fully off
		// screen at scale 2; mover slides it back to its placed spot over 0.2s.
		Action setter = Actions.moveTo(
				-(gameOverMenuLabel.getWidth() * 2f + 20f),
				gameOverMenuLabel.getY());
		Action mover = Actions.moveTo(
				gameOverMenuLabel.getX(),
				gameOverMenuLabel.getY(), 0.2f, slideInterpolation);
		gameOverMenuLabel.addAction(Actions.sequence(setter, mover));
		// act(0f) applies the jump at once, so the first frame does not show the label in its
		// final spot.
		gameOverMenuLabel.act(0f);

		gameOverMenuLabel.addListener(new MenuClickListener(this));

		addActor(gameOverMenuLabel);

		// ShowResultTask runs at 0.2s, the same moment the slide ends.
		TaskScheduler.scheduleTask(new ShowResultTask(this), 0.2f);

		// The publish button is only built here, not added to the group.
		if (canPublish)
		{
			IconButton publishLabel = new IconButton(
					GameplayStrings.gameOverPublishScore, SessionAssets.submitIcon, 2);
			publishButton = publishLabel;
		}
	}

	static final Interpolation slideInterpolation = Interpolation.pow4;

	/**
	 * Needs miscItems, which showCurrencyRewards fills only when other materials exist. The texts
	 * and icons are built on the first call and reused after that.
	 */
	protected void showMiscItems()
	{
		MenuStage menuStage = MenuStage.getInstance();
		menuStage.showTitle(GameplayStrings.miscItemsHeader);

		if (miscTexts == null)
		{
			miscTexts = new String[miscItems.size];
			miscDrawables = new Drawable[miscItems.size];

			StringBuilder builder = new StringBuilder();
			int index = 0;
			for (ObjectIntMap.Entry entry : (Iterable<ObjectIntMap.Entry>) miscItems)
			{
				// Each entry becomes "[#<base color>]Name [#FFFFFF]X<count>", with the name in the
				// base color and the count in white.
				builder.setLength(0);
				builder.append('[');
				builder.append('#');
				builder.append(colorTag);
				builder.append(']');
				builder.append(((Material)entry.key).label);
				builder.append(' ');
				builder.append("[#FFFFFF]");
				builder.append('X');
				builder.append(entry.value);
				miscTexts[index] = builder.toString();
				miscDrawables[index] = new TextureRegionDrawable(((Material)entry.key).icon);
				++index;
			}
		}

		menuStage.spacing = 35f;
		menuStage.buildButtons(miscTexts, miscDrawables, 2, new DialogOption[0]);
		// Array 0 holds the icons and array 1 the labels, in miscItems order; both loops index
		// them by that order.
		Array imageArray = menuStage.getArray(0);
		int arraySize = imageArray.size;

		for (int i = 0; i < arraySize; ++i)
		{
			Image img = (Image) imageArray.get(i);
			Color shade = img.getColor();
			shade.a = 0f;

			img.setScale(0f);
			img.setVisible(false);

			// Each icon starts hidden at scale 0 and alpha 0 and appears i × 0.2s later, so the
			// third icon starts at 0.4s. It then fades in over 0.2s and swings out to scale 4 over
			// 0.3s.
			img.addAction(Actions.sequence(Actions.delay(i * 0.2f), Actions.visible(true),
					Actions.parallel(Actions.alpha(1f, 0.2f, Interpolation.sine), Actions.scaleTo(4f, 4f, 0.3f, Interpolation.swingOut))));
		}

		Array textArray = menuStage.getArray(1);
		int entryIndex = 0;
		for (ObjectIntMap.Entry entry : (Iterable<ObjectIntMap.Entry>) miscItems)
		{
			Label nameLabel = (Label) textArray.get(entryIndex);
			nameLabel.setColor(((Material)entry.key).tint);
			// Each label is lightened by shadowColor and clamped to 0 to 1, then set transparent
			// so the delayed alpha action can fade it in.
			nameLabel.getColor().add(shadowColor).clamp().a = 0f;
			nameLabel.setVisible(false);
			nameLabel.setFontScale(4f);

			nameLabel.addAction(Actions.sequence(Actions.delay(entryIndex * 0.2f), Actions.visible(true),
					Actions.alpha(1f, 0.2f, Interpolation.sine)));
			++entryIndex;
		}

		menuStage.getActor(8).setSize(menuStage.getWidth() * 0.8f, menuStage.getHeight());

		menuStage.show();
	}

	/*
	 * Shows the scrap parts, crimson metal and other materials earned this round
	 */
	protected void showCurrencyRewards()
	{
		// Example: a scaledSize of 1920 gives relativeSize 1.0 and 2.0 before MathUtils.clamp;
		// countScale is twice scaleFactor.
		final float scaledSize = snapshotRegion.getRegionWidth();
		// The scale grows with snapshot width: 640 or less gives 1, and 1920 or more gives 2.
		final float relativeSize = (scaledSize - 640f) / 1280f;
		float scaleFactor = MathUtils.clamp(1.0f + relativeSize, 1f, 2f);
		final float countScale = scaleFactor * 2f;

		// The scale is computed first, but when nothing was earned no rows are built.
		if (!hasOtherItems && scrapCount == 0 && crimsonCount == 0)
		{
			return;
		}

		// countValue is the row count, in the order scrap, crimson, then one shared row for all
		// other materials. Example: 5 scrap, no crimson and some other items give 2 rows, typed
		// SCRAP_PARTS and null.
		int countValue = 0;

		if (scrapCount > 0)
		{
			countValue = 1;
		}

		if (crimsonCount > 0)
		{
			++countValue;
		}

		if (hasOtherItems)
		{
			// Copies every count except scrap and crimson; showMiscItems later lists these.
			miscItems = new ObjectIntMap();

			for (ObjectIntMap.Entry entry : (Iterable<ObjectIntMap.Entry>) stats.counts)
			{
				if (entry.key == Material.SCRAP_PARTS || entry.key == Material.CRIMSON_METAL)
				{
					continue;
				}
				miscItems.put(entry.key, entry.value);
			}

			++countValue;
			accentColor = highlightColor;
		}

		Material[] types = new Material[countValue];
		int typeIndex = 0;

		if (scrapCount > 0)
		{
			types[typeIndex++] = Material.SCRAP_PARTS;
		}

		if (crimsonCount > 0)
		{
			types[typeIndex++] = Material.CRIMSON_METAL;
		}

		if (hasOtherItems)
		{
			// A null type marks the shared row for other materials; it gets the snapshot drawable
			// and light gray text.
			types[typeIndex++] = null;
		}

		currencyImages = new BasePanel[countValue];
		currencyIcons = new Image[countValue];
		currencyCounters = new LabelCountAction[countValue];
		currencyContainers = new Container[countValue];

		TextureAtlas.AtlasRegion logoIcon = null;
		for (int i = 0; i < countValue; ++i)
		{
			float topMargin = screenHeight * 0.95f;
			// Rows step down 120 from 95% of the screen height, for example 1026, 906 and 786 on a
			// 1080 high screen.
			float verticalOffset = topMargin - (160f - 40f) * i;

			BasePanel imagePanel = new BasePanel(CommonAssets.strokeFrames[3], CommonAssets.strokeMapRegion);
			currencyImages[i] = imagePanel;

			imagePanel.setSize(imagePanel.getWidth() * scaleFactor, imagePanel.getHeight() * scaleFactor);
			imagePanel.setPosition(0f, verticalOffset, Align.topLeft);

			Image iconImage;
			if (types[i] != null)
			{
				switch (types[i])
				{
					case SCRAP_PARTS:
						logoIcon = SessionAssets.scrapParts;
						break;
					case CRIMSON_METAL:
						logoIcon = SessionAssets.crimsonMetal;
						break;
					default:
						break;
				}

				iconImage = new Image(logoIcon);
				currencyIcons[i] = iconImage;
			}
			else
			{
				iconImage = new Image(createSnapshotDrawable());
				currencyIcons[i] = iconImage;
			}
			iconImage.setTouchable(Touchable.disabled);

			iconImage.setSize(iconImage.getWidth() * scaleFactor,
					iconImage.getHeight() * scaleFactor);
			iconImage.setOrigin(Align.center);
			// Align value 9 is left plus center, so the icon's left edge sits at x 10, centred on
			// the row vertically.
			iconImage.setPosition(10f, imagePanel.getY(Align.center), 9);

			Label displayLabel = new Label(
					"0", LabelStyleCache.get(0));
			displayLabel.setTouchable(Touchable.disabled);
			displayLabel.setColor(types[i] == null ? Colors.LIGHT_GRAY : types[i].tint);

			Container counterContainer = new Container(displayLabel);
			currencyContainers[i] = counterContainer;
			counterContainer.setTransform(true);
			// The counter is scaled to twice the row scale and tilted −3.5 degrees, and it sits
			// 100 right of and 42 above the row's corner.
			counterContainer.setScale(countScale);
			counterContainer.setRotation(-3.5f);

			counterContainer.setPosition(imagePanel.getX() + 100f, imagePanel.getY() + 42f);

			final LabelCountAction counter = new LabelCountAction(displayLabel);
			currencyCounters[i] = counter;
			counter.prefix = "+";

			// The shared row counts up to the sum of all other materials, not to the number of
			// kinds.
			if (types[i] == null)
			{
				Material[] materialTypes = Material.values();
				int itemTotal = 0;
				for (Material matType : materialTypes)
				{
					if (matType == Material.SCRAP_PARTS || matType == Material.CRIMSON_METAL)
					{
						continue;
					}
					int crystalCount = stats.counts.get(matType, 0);
					itemTotal += crystalCount;
				}
				counter.setEndValue(itemTotal);
			}
			else
			{
				switch (types[i])
				{
					case SCRAP_PARTS:
						counter.setEndValue(scrapCount);
						break;
					case CRIMSON_METAL:
						counter.setEndValue(crimsonCount);
						break;
					default:
						break;
				}
			}
			counter.setDuration(0.5f);

			// Rows are revealed 0.25s apart through ItemRevealTask, by row index.
			final float animDelay = 0.25f * i;
			final int index = i;
			TaskScheduler.scheduleTask(new ItemRevealTask(this, index), animDelay);
		}
	}

	/**
	 * Builds the XP widget in the top-right corner and starts the count from currentXp to newXp.
	 * It stores the bar, the node images, the value label and the action in fields, so
	 * setCounterValue and animateLevelUp depend on this having run.
	 */
	protected void showProgress()
	{
		ProfileRev2 current = ProfileRev2.current;

		// The progress text starts as "currentXp<separator>threshold of the next level".
		final int nextLevel = LevelUtil.xpForLevel(LevelUtil.levelFromXp(currentXp) + 1);
		StringBuilder builder = new StringBuilder();
		builder.append(currentXp);
		builder.append(UiStrings.progressSeparator);
		builder.append(nextLevel);

		String pText = builder.toString();

		Image barIcon = new Image(SessionAssets.xpChar);
		barIcon.getColor().a = 0.55f;

		// The positions below use node indexes 0 to 3, so SessionAssets.xpNode needs at least four
		// regions.
		Image[] xpParts = new Image[SessionAssets.xpNode.length];
		levelImages = xpParts;
		for (int i = 0; i < xpParts.length; ++i)
		{
			Image part = new Image(SessionAssets.xpNode[i]);
			xpParts[i] = part;
		}

		Group progressBarGroup = new Group();
		progressGroup = progressBarGroup;
		progressBarGroup.setTransform(true);
		progressBarGroup.setScale(3f);

		int BASE_XP_W = 55;
		int BASE_XP_H = 71;
		progressBarGroup.setSize(BASE_XP_W, BASE_XP_H);
		// Align value 18 is top plus right, so the 55 by 71 group, scaled by 3, pins its top-right
		// corner 60 from the right edge and 30 from the top.
		final int align = 18;
		progressBarGroup.setOrigin(align);
		float offsetX = getWidth() - 60f;
		float offsetY = getHeight() - 30f;

		progressBarGroup.setPosition(offsetX, offsetY, align);
		progressBarGroup.getColor().a = 0f;
		progressBarGroup.addAction(Actions.alpha(1f, 0.2f, slideInterpolation));

		Label progressValue = new Label(pText, LabelStyleCache.get(0));
		this.progressLabel = progressValue;
		Container valueContainer = new Container(progressValue);
		// ActionRemovalTask re-adds the XP count-up to this container after each level-up.
		hudContainer = valueContainer;
		valueContainer.setTransform(true);
		valueContainer.pack();
		valueContainer.setScale(2f);
		valueContainer.setOrigin(Align.center);

		XpBar progressDrawable = new XpBar(
				ProgressBarStyleCache.get(0));
		this.progressBar = progressDrawable;
		int BAR_WIDTH = 180;
		progressDrawable.setSize(BAR_WIDTH, 4f);
		progressDrawable.setOrigin(Align.center);

		progressBarGroup.addActor(barIcon);
		for (Image part : xpParts)
		{
			progressBarGroup.addActor(part);
		}

		barIcon.setPosition(17f, 0f);
		xpParts[0].setPosition(34f, 28f);
		xpParts[1].setPosition(0f, 29f);
		xpParts[2].setPosition(32f, 52f);
		xpParts[3].setPosition(-2f, 51f);

		// The scaled width is 55 × 3 = 165, so levelUpX sits 82.5 left of the group's right edge,
		// at its visual centre; levelUpY is found the same way.
		levelUpX = progressBarGroup.getX(Align.right) - progressBarGroup.getWidth() * progressBarGroup.getScaleX() * 0.5f;
		levelUpY = progressBarGroup.getY(Align.top) - progressBarGroup.getHeight() * progressBarGroup.getScaleY() * 0.5f;
		float YBUFFER = 8f;
		float ybottom = progressBarGroup.getY(Align.top) - progressBarGroup.getHeight() * progressBarGroup.getScaleY() - YBUFFER;
		// Align value 3 is top plus center, so the XP text hangs centred 8 below the scaled
		// group's bottom.
		valueContainer.setPosition(levelUpX, ybottom, 3);

		progressDrawable.setPosition(valueContainer.getX(Align.center),
				valueContainer.getY() - 6f, 3);

		Image levelHeaderImage = new Image(CommonAssets.strokeFrames[2]);
		levelHeaderImage.setPosition(progressDrawable.getX(Align.center) + 8f,
				progressDrawable.getY(Align.center) + 12f, Align.center);
		levelHeaderImage.setOrigin(Align.center);
		Color headerColor = levelHeaderImage.getColor();
		headerColor.a = 0f;
		levelHeaderImage.setScale(2.25f);
		levelHeaderImage.addAction(Actions.scaleTo(1.25f,
				1.25f, 0.25f, Interpolation.pow3Out));
		levelHeaderImage.addAction(Actions.alpha(
				1f, 0.25f, Interpolation.pow3Out));
		levelHeaderImage.act(0f);

		Label levelHeader = new Label(GameplayStrings.levelPrefix, LabelStyleCache.get(0));
		this.levelLabel = levelHeader;
		levelHeader.setFontScale(3f);
		levelHeader.pack();
		levelHeader.setAlignment(Align.left);
		levelHeader.setColor(Colors.channelLookup[231], Colors.channelLookup[107], Colors.channelLookup[84], 1f);

		Label levelValueLabel = new Label(String.valueOf(LevelUtil.levelFromXp(currentXp)), LabelStyleCache.get(0));
		this.levelValueLabel = levelValueLabel;
		levelValueLabel.setFontScale(5f);
		levelValueLabel.pack();
		levelValueLabel.setAlignment(Align.left);
		levelValueLabel.setColor(LevelUtil.levelColor(level, true));

		float valuePadding = 8f;

		// The level prefix and value are centred as one row under the XP text: the row is prefix
		// width + 8 + value width wide, and it starts half that width left of the centre.
		float headerWidth = levelHeader.getWidth() + valuePadding + levelValueLabel.getWidth();
		float containerCenter = valueContainer.getX(Align.center);
		containerCenter -= headerWidth * 0.5f;
		float headerOffset = 12f;
		float containerBottom = valueContainer.getY(Align.bottom);
		containerBottom -= headerOffset;
		levelHeader.setPosition(containerCenter, containerBottom, Align.topLeft);
		float valueX = levelHeader.getX(Align.right) + valuePadding;

		levelValueLabel.setPosition(valueX, valueContainer.getY(Align.bottom) + 4f, Align.topLeft);

		addActor(progressBarGroup);
		addActor(levelHeaderImage);
		addActor(valueContainer);
		addActor(progressDrawable);
		addActor(levelHeader);
		addActor(levelValueLabel);

		ActorEffects.fade(valueContainer, 0.25f, 6);
		progressValue.act(0f);

		session.getHud().hideFireButton();
		final int startXp = currentXp;
		final int finalXp = newXp;
		LevelUtil.xpForLevel(level);

		// LevelCounterAction runs from 0 to 1 over 0.8s, carrying the XP from startXp to finalXp.
		// act(0f) applies its first state at once, before the next frame.
		FloatAction progressExplodeAction = new LevelCounterAction(
				this,
				0f,
				1f, startXp, finalXp, progressValue, progressDrawable, valueContainer, xpParts);
		progressAction = progressExplodeAction;
		progressExplodeAction.setDuration(0.8f);

		addAction(progressExplodeAction);
		progressExplodeAction.act(0f);
	}

	/**
	 * scoreLabel is set here, and startCounting then animates it, so this must run before
	 * startCounting.
	 */
	protected void showScore()
	{
		Label scoreLabelBase = new DelayedLabel(this, "0", LabelStyleCache.get(1));
		scoreLabel = scoreLabelBase;
		scoreLabelBase.pack();
		float scoreX = screenWidth * 0.5f;
		float scoreY = screenHeight * 0.5f;

		scoreLabelBase.setPosition(scoreX, scoreY, Align.center);
		addActor(scoreLabelBase);
		// The font scale is reset to 1 because startCounting grows the actor scale from its
		// current value.
		scoreLabelBase.setFontScale(1, 1);

		ActorEffects.fadeActions(scoreLabelBase, 0.2f, 1, Interpolation.exp10In);
	}

	protected void showGameOverTitle()
	{
		Label titleBase = new ParticleLabel(this, GameplayStrings.gameover, LabelStyleCache.get(0));
		gameOverLabel = titleBase;

		addActor(titleBase);
		titleBase.setAlignment(Align.center);

		titleBase.setFontScale(4f);
		titleBase.pack();
		// Align value 3 is top plus center, so the title is centred 60 below the top edge.
		titleBase.setPosition(getWidth() * 0.5f, getHeight() - 60f, 3);

		// authText comes from setup, which sets it before startAnimations calls this method; an
		// empty or null text adds no line.
		if (authText != null && authText.length() > 0)
		{
			Label authLabel = new Label(authText, LabelStyleCache.get(0));
			authLabel.setColor(0.8f, 0.8f, 0.8f, 1f);
			authLabel.setAlignment(3);
			authLabel.setFontScale(2.25f);
			authLabel.setPosition(getWidth() * 0.5f, titleBase.getY() - 22f, 3);

			addActor(authLabel);
		}
	}

	protected void showWaveText()
	{
		// The "$" in the wave string is replaced with the current wave number.
		Label waveLabel = new Label(GameplayStrings.gameoverWave.replace("$",
				String.valueOf(session.getCurrentWave())), LabelStyleCache.get(0));
		waveLabel.setColor(Colors.MAROON);
		waveLabel.getColor().lerp(Color.WHITE, 0.2f);
		waveLabel.getColor().a = 0f;
		waveLabel.setAlignment(Align.center);
		waveLabel.setFontScale(2f);

		// Needs gameOverLabel, so showGameOverTitle must run first.
		waveLabel.setPosition(getWidth() * 0.5f, gameOverLabel.getY() - 4f, 3);
		// The label starts transparent; ColorAction also moves alpha to the target's alpha, so it
		// fades in while shifting to salmon over 2s and then to coral over 3s.
		waveLabel.addAction(Actions.sequence(Actions.color(Colors.SALMON, 2.0f, Interpolation.pow2In),
				Actions.color(Colors.CORAL, 3.0f,
				Interpolation.pow2Out)));

		addActor(waveLabel);
	}

	protected void showNoScoreComment()
	{
		ScaledLabel commentLabel = new ScaledLabel(this,
				GameplayStrings.noScoreComment, LabelStyleCache.get(0));
		noScoreLabel = commentLabel;
		commentLabel.setColor(0.97f, 0.72f, 0.72f, 1f);
		commentLabel.setFontScale(2f);
		commentLabel.setAlignment(Align.center);

		// The comment sits centred at 40% of the screen height, just under the score label at 50%.
		commentLabel.setPosition(screenWidth * 0.5f, screenHeight * 0.4f, Align.center);

		addActor(commentLabel);

		ActorEffects.fadeActions(commentLabel, 0.1f, 1, Interpolation.exp10In);
	}

	/**
	 * Profile writes happen before session.endSession.
	 */
	protected void commitResults()
	{
		saveHighScore();
		sendCurrencyEvents();
		saveCurrencies();
		session.endSession();
	}

	/**
	 * Adds each round count to the stored total under "c" plus the material's ordinal. Example: a
	 * material with ordinal 3 earning 12 on top of a stored 40 leaves "c3" at 52. A material never
	 * stored starts from 0.
	 */
	public void saveCurrencies()
	{
		ProfileRev2 current = ProfileRev2.current;

		for (ObjectIntMap.Entry material : (Iterable<ObjectIntMap.Entry>) stats.counts)
		{
			StringBuilder builder = new StringBuilder();
			String key = builder.append(
					"c").append(
					((Material)material.key).ordinal()).toString();

			HashMap<String, Integer> map = current.iV;
			int currentAmount = MapUtil.get(current.iV, key, 0);
			map.put(key, material.value + currentAmount);
		}

		// The round's level is stored as a short under "aSC".
		MapUtil.put(current.sV,
				"aSC", (short)stats.level);

		ProfileRev2.putLongBits(true, "mS", 8L);
	}

	protected void startCounting()
	{
		// A score of 0 skips the count-up; RefreshTask runs 0.05s later instead.
		if (stats.score == 0)
		{
			final float refreshDelay = 0.05f;
			TaskScheduler.scheduleTask(new RefreshTask(this), refreshDelay);
		}
		else
		{
			final float maxScoreDisplayTime = 0.75f;
			// The count takes one second per 45 points, capped at 0.75s; for example, 30 points
			// take 0.667s and 500 points take 0.75s.
			final float scoreAnimDuration = stats.score / 45.0f;
			counterDuration = Math.min(scoreAnimDuration, maxScoreDisplayTime);

			Label label = scoreLabel;
			LabelCountAction counter = new LabelCountAction(label);
			scoreCounter = counter;
			counter.setEndValue(stats.score);

			counter.setDuration(counterDuration);
			addAction(counter);

			final float baseWidth = label.getScaleX();
			final float baseHeight = label.getScaleY();

			// The label grows by 1 during the count, pops to +3 over 0.25s, then springs back over
			// 0.75s.
			Action growAction = Actions.scaleTo(
					baseWidth + 1f,
					baseHeight + 1f,
					counter.getDuration(), Interpolation.linear);
			Action popAction = Actions.scaleTo(baseWidth + 3f,
					baseHeight + 3f,
					0.25f, Interpolation.sineIn);
			Action settleAction = Actions.scaleTo(
					baseHeight + 1f, baseHeight + 1f, 0.75f, Interpolation.elasticOut);
			Action comboAction = Actions.sequence(growAction, popAction, settleAction);
			label.addAction(comboAction);

			// The tick sound plays only with soundOn set, and StopMusicTask is scheduled for the
			// end of the count-up.
			if (session.soundOn)
			{
				SandCatGame.lifecycle.playSound(SessionAssets.tickSound, 1f, true, false);
				TaskScheduler.scheduleTask(new StopMusicTask(this), counter.getDuration());
			}
		}
	}

	/**
	 * The "Rank $" label that ShowResultTask places under the publish button; null until a rank
	 * is known.
	 */
	Container<Label> scoreCountContainer;

	/**
	 * On mobile the last reward row gets a click target that lists the other materials.
	 */
	final boolean isMobile = SandCatGame.isMobile();

	/**
	 * The one-time "tap for the list" hint ItemRevealTask puts beside the last reward row; null
	 * until it is shown.
	 */
	Label tutorialLabel;

	/**
	 * Set by dismiss, so a second click on the menu label or the head-back button does not save
	 * the currencies twice.
	 */
	private boolean dismissed;

	/**
	 * Run by the publish button (ContinueClickListener) and by onDone: submits the score to the
	 * leaderboard.
	 */
	void proceed()
	{
		submitScore();
	}

	/**
	 * Leaves the results screen: the menu label and the head-back button both end here. The
	 * results are committed once; later calls do nothing.
	 */
	void dismiss()
	{
		if (dismissed)
		{
			return;
		}
		dismissed = true;
		// Touch is disabled before committing, so the group stops taking clicks while the session
		// ends.
		setTouchable(Touchable.disabled);
		commitResults();
	}

	/**
	 * Scheduled by startCounting in place of the count-up when the score is 0: the zero score is
	 * explained by the no-score comment.
	 */
	void refresh()
	{
		showNoScoreComment();
	}

	/**
	 * Run by ShowResultTask once the buttons have slid in: the screen takes input, so the
	 * main-menu label (and the publish button) respond.
	 */
	void returnToMenu()
	{
		onContinue();
	}

	/**
	 * Written by fadeAction after a level-up: the XP bar and its node images drain from full to
	 * value, and the progress label shows the XP range of the given level.
	 */
	void setCounterValue(int level, float value)
	{
		// The same value drives the bar fill and the node alphas; see fadeImages for how it maps
		// to each node.
		progressBar.setFraction(value);
		fadeImages(levelImages, value);
		final int from = LevelUtil.xpForLevel(level);
		final int to = LevelUtil.xpForLevel(level + 1);
		// The label shows the XP range of the given level, formatted with US grouping; the text
		// from the separator on is colored by the "[#dddddd]" markup.
		progressLabel.setText(GameplayStrings.xpPrefix + numberFormat.format(from) + "[#dddddd]"
				+ UiStrings.progressSeparator + numberFormat.format(to));
	}
}
