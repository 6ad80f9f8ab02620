/*
 * Shows the player's level, XP and profile statistics on a RepeatingBackdropGroup inside a scroll
 * pane scaled by two, with an XpBar animated through a StatsBarAction. onCreate builds two text
 * columns, captions on the left and values on the right, using matching line-break counts so the
 * rows line up. resize sizes and positions everything from the screen width. onFirstShow creates
 * the bar animation and ensureInitialized restarts it, so ensureInitialized needs onFirstShow to
 * have run first because scrollAction is only set there.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.StringBuilder;
import com.tellator.ms.assets.strings.UiStrings;
import com.tellator.ms.profile.ProfileRev2;
import com.tellator.ms.gamescreen.ShowdownScreen;
import com.tellator.ms.ui.styles.LabelStyleCache;
import com.tellator.ms.ui.styles.ProgressBarStyleCache;
import com.tellator.ms.util.ColorTags;
import com.tellator.ms.util.LevelUtil;
import com.tellator.ms.dialog.XpBar;
import com.tellator.sandcat.common.Colors;
import com.tellator.sandcat.common.collections.MapUtil;

import java.text.NumberFormat;
import java.util.Locale;

public class StatsScreen extends AvatarEditorScreen {
    private Label levelLabel;
    private Label statsLabel;
    private Label distanceLabel;
    private ScrollPane scrollPane;
    private FloatAction scrollAction;
    XpBar progressBar;
    private final float padding = 8f;

    /**
     * Filled by loadLevelXp. onFirstShow turns them into the bar's target fraction.
     */
    private int totalXp, levelStartXp, levelEndXp;

    public StatsScreen(ShowdownScreen game) {
        super(game);
        unlockMask = 2;
        layoutFlipped = true;
    }

    /**
     * Left empty, matching listParts returning null and countParts returning 0, because this
     * screen lists no parts.
     */
    @Override
    protected void buildPartTable() {
    }

    @Override
    protected Array listParts(ClothSlot slot) {
        return null;
    }

    @Override
    protected int countParts(ClothSlot slot) {
        return 0;
    }

    @Override
    protected String getBackLabel() {
        return UiStrings.back;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        final NumberFormat formatter = NumberFormat.getInstance(Locale.US);

        // Load the XP values of the current level.
        loadLevelXp();

        final ProfileRev2 profile = ProfileRev2.current;

        final StringBuilder builder = new StringBuilder();
        // The caption column uses the line-break counts 4, 2, 2, 2 and 0, the same as the value
        // column, so each caption lines up with its value. The first entry is blank, leaving room
        // for the level title and XP row.
        appendLine(builder, null, false, (byte) 4);
        appendLine(builder, UiStrings.statHighScore, false, (byte) 2);
        appendLine(builder, UiStrings.statKills, false, (byte) 2);
        appendLine(builder, UiStrings.statGamesPlayed, false, (byte) 2);
        appendLine(builder, UiStrings.statDistanceMoved, false, (byte) 0);

        // The "$" in the level caption becomes the level number wrapped in its level color, with a
        // white tag after it to return to normal text.
        final Label levelTitle = new Label(UiStrings.statLevel.replace("$",
                ColorTags.colorTag(LevelUtil.levelColor(playerLevel, false))
                        + formatter.format(playerLevel) + ColorTags.colorTag(Color.WHITE)),
                LabelStyleCache.get(0));
        levelLabel = levelTitle;
        levelTitle.setAlignment(Align.topLeft);
        levelTitle.setFontScale(1.5f);
        levelTitle.pack();

        final Label stats0 = new Label(builder.toString(), LabelStyleCache.get(0));
        statsLabel = stats0;
        stats0.setAlignment(Align.topLeft);

        // The builder is reused for the value column, with cream as the default value color.
        builder.setLength(0);
        final String highTag = ColorTags.colorTag(Colors.CREAM);
        builder.append(highTag);

        // Build the stats.
        appendLine(builder,
                UiStrings.statXp.replace("$0", ColorTags.colorTag(Color.WHITE) + formatter.format(totalXp) + highTag)
                .replace("$1", formatter.format(levelEndXp)), true, (byte) 4);
        appendLine(builder,
                formatter.format(MapUtil.getLong(profile.lV, "hS", 0L)), true, (byte) 2);
        appendLine(builder,
                "$ zombies".replace("$", formatter.format(MapUtil.getInt(profile.iV, "zK", 0))),
                true, (byte) 2);
        appendLine(builder,
                formatter.format(MapUtil.getShort(profile.sV, "sP", (short) 0)), true, (byte) 2);
        // The stored float is divided by 19 and floored to get meters, then switches to whole
        // kilometers at 1000 meters or more. For example, 38950 / 19 = 2050 m, and floor(2.05)
        // shows 2km.
        final int meters = (int) Math.floor(MapUtil.getFloat(profile.fV, "dM", 0f) / 19.0F);
        final int kilometers = (int) Math.floor(meters * 0.001f);
        boolean kilos = kilometers >= 1;
        appendLine(builder, formatter.format(kilos ? kilometers : meters)
                + (kilos ? "km" : "m"), true, (byte) 0);

        final Label stats1 = new Label(builder.toString(), LabelStyleCache.get(0));
        distanceLabel = stats1;
        stats1.setAlignment(Align.topRight);

        // The initial 1 by 200 size is only a placeholder height, since resize sets the width.
        Group backdrop = new RepeatingBackdropGroup(this);
        backdrop.setSize(1f, 200f);
        backdrop.addActor(levelTitle);
        backdrop.addActor(stats0);
        backdrop.addActor(stats1);

        ScrollPane pane = new StatsScrollPane(this, backdrop);
        scrollPane = pane;
        pane.setSize(backdrop.getWidth(), backdrop.getHeight());
        pane.setOrigin(Align.bottomLeft);
        // Scaling from the bottom-left keeps the pane anchored while it doubles in size. resize
        // divides by this scale to convert screen pixels to local units.
        pane.setScale(2f);
        rootTable.addActor(pane);

        // Add the progress bar.
        progressBar = new XpBar(ProgressBarStyleCache.get(0));
        // The bar is added last, so it draws above the labels.
        backdrop.addActor(progressBar);
    }

    protected void loadLevelXp() {
        totalXp = LevelUtil.getCurrentLevelCap();
        levelStartXp = LevelUtil.xpForLevel(playerLevel);
        levelEndXp = LevelUtil.xpForLevel(playerLevel + 1);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);

        final ScrollPane pane = scrollPane;

        final Actor child = pane.getActor();
        // The backdrop covers 45% of the screen width once scaled. For example, a width of 1280
        // gives 640 local units, so the child is 288 units wide and 576 pixels on screen.
        float width1 = width / pane.getScaleX();
        child.setWidth(width1 * 0.45f);
        pane.setSize(child.getWidth(), child.getHeight());

        // Both left-column labels share the top-left corner, since the caption text starts with
        // blank lines below the title.
        levelLabel.setPosition(padding, child.getHeight() - padding, Align.topLeft);

        distanceLabel.setPosition(child.getWidth() - padding, child.getHeight() - padding, Align.topRight);
        statsLabel.setPosition(padding, child.getHeight() - padding, Align.topLeft);

        // Size the progress bar.
        progressBar.setWidth(child.getWidth() * 0.5f - padding);
        progressBar.setPosition(progressBar.getWidth() + padding,
                distanceLabel.getY(Align.top) - padding / 2 - distanceLabel.getStyle().font.getLineHeight(), Align.topLeft);
        progressBar.setHeight(2f);
    }

    /**
     * Appends the message when it is non-null, then linesAfter platform line separators. With 0
     * separators the next text continues on the same line.
     */
    protected void appendLine(StringBuilder builder, String message, boolean reset, byte linesAfter) {
        if (message != null) builder.append(message);
        for (byte i = 0; i < linesAfter; i++) {
            builder.append(System.lineSeparator());
        }
    }

    @Override
    protected void onFirstShow() {
        super.onFirstShow();

        // Animate the XP bar up to the progress within the current level.
        FloatAction action = new StatsBarAction(this);
        scrollAction = action;
        action.setStart(0f);
        int levelStart = levelStartXp;
        // At level 1 the bar counts from zero XP instead of the level's start value.
        if (playerLevel == 1) levelStart = 0;
        // The target is progress within the level, e.g. total 1500, start 1000 and end 2000 give
        // 0.5.
        action.setEnd((float) (totalXp - levelStart)
                / (levelEndXp - levelStart));
        action.setDuration(0.8f);
        action.setInterpolation(Interpolation.pow4Out);
    }

    @Override
    public void ensureInitialized() {
        super.ensureInitialized();

        // Restart the XP bar animation.
        final FloatAction action = scrollAction;
        // The animation replays only when there is progress to show. Removing the action before
        // adding it keeps it from being registered twice.
        if (action.getEnd() > 0f) {
            action.restart();
            removeAction(action);
            addAction(action);
        }
    }

    @Override
    public void apply() {
        // Applying this screen just opens page 3 of the game.
        game.showPage(3);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
