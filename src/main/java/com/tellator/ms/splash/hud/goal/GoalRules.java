/*
 * Defines six numbered goals, 0 to 5, as parallel lookups of target, progress, text and XP reward,
 * plus a roller that picks which goal to offer. Goals 3 to 5 read the same counters as goals 0 to
 * 2, but with larger targets and rewards.
 */
package com.tellator.ms.splash.hud.goal;

import com.badlogic.gdx.math.MathUtils;
import com.tellator.ms.assets.strings.GameplayStrings;
import com.tellator.ms.game.actor.particle.Particle;
import com.tellator.ms.game.actor.particle.PhantomParticle;
import com.tellator.ms.hud.LootMarker;
import com.tellator.ms.util.GameFlags;

public class GoalRules {
	/**
	 * rate links XP and goal units: goal 0 rewards 55 * 30 = 1650 XP, which toGoalUnits turns back
	 * into 55.
	 */
	private static int rollCount, rate = 30;
	
	public final static int getGoalTarget(final int goal) {
		return goal == 0 ? 20 : goal == 1 ? 95 : goal == 2 ? 2 : goal == 3 ? 35 : goal == 4 ? 140 : goal == 5 ? 3 : 0;
	}
	
	public static int toGoalUnits(final long value) {
		return (int) (value / GoalRules.rate);
	}
	
	public static boolean isGoalReached(final int goal, final int target) {
		return getGoalProgress(goal) >= target;
	}
	
	public static int getGoalProgress(final int goal) {
		return (goal == 0 || goal == 3) ? PhantomParticle.getPhantomBonus() :
			(goal == 1 || goal == 4) ? Particle.getHitCount() - PhantomParticle.getPhantomBonus() :
			(goal == 2 || goal == 5) ? LootMarker.getLootCount() : 0;
	}
	
	public final static String getGoalText(final int goal, final int target) {
		return (goal == 0 || goal == 3) ? GameplayStrings.goalKillPhantoms.replace("$", String.valueOf(target)) :
			(goal == 1 || goal == 4) ? GameplayStrings.goalKillZombies.replace("$", String.valueOf(target)) :
			(goal == 2 || goal == 5) ? GameplayStrings.goalLootPiles.replace("$", String.valueOf(target)) : "";
	}
	
	public static int getGoalXP(int goal) {
		return goal == 0 ? 55 * GoalRules.rate : goal == 1 ? 55 * GoalRules.rate :
			goal == 2 ? 25 * GoalRules.rate :
			goal == 3 ? 100 * GoalRules.rate : goal == 4 ? 100 * GoalRules.rate :
			goal == 5 ? 45 * GoalRules.rate : 0;
	}
	
	// Rolls a random goal type; -1 means no goal this time
	public static int getGoal() {
		// The first call offers no goal at 7.5%, later calls at 25%. From the second call on, a
		// 20% chance (40% after the third call) takes a harder goal: 4 at 40%, else 3 at 30%, else
		// 5. Otherwise goals 1, 0 and 2 are picked with those same odds.
		++rollCount;
		// That flag forces goal 1, though the call has already counted toward rollCount.
		if (GameFlags.hasFlag(524288L)) return 1;
		if (!MathUtils.randomBoolean((rollCount == 1) ? 0.075f : 0.25f)) {
			if (rollCount > 1) {
				if (MathUtils.randomBoolean((rollCount > 3) ? 0.4f : 0.2f)) {
					if (MathUtils.randomBoolean(0.4f)) return 4;
					if (MathUtils.randomBoolean(0.3f)) return 3;
					return 5;
				}
			}
			if (MathUtils.randomBoolean(0.4f)) return 1;
			if (MathUtils.randomBoolean(0.3f)) return 0;
			return 2;
		}
		return -1;
	}
}
