/*
 * Animates an XP counter as a FloatAction that can span a level-up. Each update() interpolates
 * between from and to and writes the value into the label as the XP text, the separator and the
 * next-level threshold. It also fills the XpBar and fades the images, and shares tempCount, baseX
 * and level with the GameOverScreen. begin() caps to at the threshold for screen.level + 1. If the
 * cap was hit, end() plays the level-up, increments the level and sets from and to so that another
 * run counts the rest.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.tellator.ms.assets.strings.GameplayStrings;
import com.tellator.ms.assets.strings.UiStrings;
import com.tellator.ms.dialog.XpBar;
import com.tellator.ms.util.LevelUtil;
import com.tellator.sandcat.SandCatGame;
import com.tellator.ms.assets.SessionAssets;

class LevelCounterAction extends FloatAction {
	final GameOverScreen screen;
	final Label label;
	final int startValue, endValue;
	final XpBar xpBar;
	final Container container;
	final Image[] images;
	int from, to, current;
	String suffix;
	final String prefix, separator = UiStrings.progressSeparator;
	final StringBuilder builder = new StringBuilder();
	boolean finished;

	LevelCounterAction(GameOverScreen screen, float start, float end,
		int startValue, int endValue, Label label, XpBar xpBar,
		Container container, Image[] images) {
		super(start, end);
		this.screen = screen;
		this.startValue = startValue;
		this.endValue = endValue;
		this.label = label;
		this.xpBar = xpBar;
		this.container = container;
		this.images = images;
		prefix = "[#dddddd]";
		from = startValue;
		to = endValue;
	}

	@Override
	protected void update(float percent) {
		super.update(percent);
		builder.setLength(0);
		// getValue() moves from the action's start to its end. With start 0, end 1, from 100 and
		// to 150, halfway gives round(125) = 125.
		final int value = MathUtils.round(from +
			(to - from) * getValue());
		screen.tempCount = value;
		// Progress toward the threshold is measured from from, not from zero. For example, (125 -
		// 100) / (200 - 100) = 0.25 fills a quarter of the bar.
		screen.baseX = (float) (value - from) / (current - from);
		xpBar.setFraction(screen.baseX);
		builder.append(GameplayStrings.xpPrefix)
			.append((screen.numberFormat != null ? screen.numberFormat
				.format(value) : value));
		// The threshold is shown through numberFormat when one is set; otherwise it is shown as
		// the raw int.
		builder.append(prefix)
			.append(separator)
			.append(suffix == null ? current : suffix);
		label.setText(builder);
		container.setPosition(screen.levelUpX, container.getY(), 5);
		screen.fadeImages(images, screen.baseX);
	}

	@Override
	protected void begin() {
		// Cleared on every run so that a run that stays below the threshold does not trigger a
		// level-up in end().
		finished = false;
		// The threshold is recomputed from screen.level on every run, so it follows the level
		// incremented in end().
		current = LevelUtil.xpForLevel(screen.level + 1);
		if (screen.numberFormat != null) suffix = screen.numberFormat
			.format(current);
		// Stop at the next level threshold; the rest is counted after the level-up
		if (to >= current) {
			// For example, with from 100, endValue 350 and a threshold of 200, this run counts
			// only to 200.
			to = current;
			finished = true;
		}
		// The ticker plays only with sound on and when at least 9 XP are counted in this run.
		if (screen.soundOn && Math.abs(to - from) >= 9)
			SandCatGame.lifecycle.playSound(SessionAssets.xpTickerSound, 1.0f);
		super.begin();
	}

	@Override
	protected void end() {
		super.end();
		// Continuing the example, from becomes 200 and to becomes 350. The next begin() takes the
		// new threshold, say 400, so finished stays false.
		if (finished) {
			screen.animateLevelUp();
			screen.level++;
			from = to;
			to = endValue;
		}
	}
}
