/*
 * Shows a "score" title next to a running total and listens for game events, of which only onDeath
 * does anything. When a Particle unit attacked by the player dies, points are awarded through
 * addScore. addScore adds to stats.score and counts the label from the old total to the new one
 * over 0.1 s. It also flashes the label coral and fades it back to the score color over 0.5 s.
 */
package com.tellator.ms.g.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.tellator.ms.ui.styles.LabelStyleCache;
import com.tellator.ms.actor.DamageEvent;
import com.tellator.ms.actor.Unit;
import com.tellator.ms.input.GameEventListener;
import com.tellator.ms.game.actor.particle.Particle;
import com.tellator.ms.game.actor.particle.ParticleType;
import com.tellator.ms.pickup.Pickup;
import com.tellator.ms.assets.strings.GameplayStrings;
import com.tellator.ms.f.b.c.material.Material;
import com.tellator.ms.hud.SessionScreen;
import com.tellator.ms.hud.StatsRecord;
import com.tellator.sandcat.actions.LabelCountAction;
import com.tellator.sandcat.common.Colors;
import com.tellator.sandcat.common.Direction;
import com.tellator.sandcat.common.ValueCounter;

public class ScorePopup extends Group
		implements GameEventListener {

	/**
	 * Vermilion darkened 10% toward black.
	 */
	private static final Color SCORE_COLOR = Colors.VERMILION.cpy().lerp(Color.BLACK, 0.1f);

	// Properties
	private final SessionScreen session;
	private final Label valueLabel;
	private final Label titleLabel;
	private final ValueCounter counter;
	private final LabelCountAction countAction;
	private final StatsRecord stats;
	private final long lastScore;

	// Constructors

	public ScorePopup(SessionScreen session, StatsRecord stats) {

		this.session = session;
		this.stats = stats;

		// The running score lives in stats.score and starts the label at its current value.
		this.valueLabel = new Label(String.valueOf(stats.score), LabelStyleCache.get(1));
		valueLabel.setColor(SCORE_COLOR);
		valueLabel.setAlignment(Align.topLeft);
		valueLabel.setFontScale(2.5f);
		valueLabel.pack();

		this.titleLabel = new Label(GameplayStrings.score, LabelStyleCache.get(0));
		titleLabel.setColor(valueLabel.getColor());
		titleLabel.setFontScale(1.5f);
		titleLabel.pack();

		setHeight(valueLabel.getHeight());
		// Places the value 4 units to the right of the title, with their tops aligned.
		valueLabel.setPosition(titleLabel.getRight() + 4, titleLabel.getTop(), Align.topLeft);

		addActor(titleLabel);
		addActor(valueLabel);

		this.counter = new ValueCounter(0);
		this.countAction = createScoreAction(valueLabel);
		this.lastScore = stats.score;
	}

	protected LabelCountAction createScoreAction(Label target) {

		LabelCountAction action =
				new LabelCountAction(target);

		action.setInterpolation(Interpolation.linear);
		action.setDuration(0.1f);
		return action;
	}

	// Overrides

	@Override
	public void onFire(Unit unit) {

	}

	@Override
	public void onHealthChange(Unit unit, int from, int to) {

	}

	@Override
	public void onPlace(Unit unit, int slotIndex, Pickup pickup) {

	}

	@Override
	public void onSelect(Unit unit, Pickup pickup) {

	}

	@Override
	public void onHit(Unit unit, DamageEvent damage) {

	}

	@Override
	public void onTurn(Unit unit, Direction face) {

	}

	@Override
	public void onDeath(Unit unit) {
		if (unit instanceof Particle) {
			try {
				Particle p = (Particle) unit;

				if (p.getAttacker() == session.getPlayer()) {
					// Takes the level times 0.33, capped at 80, then multiplies by the unit's
					// multiplier and truncates: level 120 with multiplier 1 gives 39, and the cap
					// applies from about level 242 upward.
					int score = (int) (Math.min(session.getHud().getProgressBar().getLevel() * 0.33f, 80f) * unit.scoreMultiplier);

					addScore(score);

					// Red particles also have a 2.5% chance to add one crimson metal to the stats
					// counts.
					if (p.getType() == ParticleType.RED && MathUtils.randomBoolean(0.025f))
						stats.counts.getAndIncrement(Material.CRIMSON_METAL, 0, 1);
				}
			}
			catch (Exception ignored) {

			}
		}
	}

	@Override
	public void onDamage(Unit unit, DamageEvent damage) {

	}

	// Methods

	public void addScore(int amount) {

		// The compound assignment truncates the scaled value, so 39 becomes 70 after a loss.
		if (stats.hasLost) amount *= 1.8f;

		// Start and end values are taken around the increment; reset, remove and add then restart
		// a single count action even if the previous one is still running.
		countAction.setStartValue(stats.score);
		stats.score += amount;
		countAction.setEndValue(stats.score);
		countAction.reset();
		valueLabel.removeAction(countAction);
		valueLabel.addAction(countAction);
		// The color is set to coral at once, then tweened back to SCORE_COLOR.
		valueLabel.setColor(Colors.CORAL);
		valueLabel.addAction(Actions.color(SCORE_COLOR, 0.5f, Interpolation.pow3Out));
		counter.get().setValue(stats.score - amount);
	}
}
