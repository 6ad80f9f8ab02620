/*
 * Holds gameplay, pause, game-over, level-up, loot and beacon text as public static fields with no
 * initialisers. Every field therefore stays null until other code assigns it, and each assignment
 * is seen by every reader in the process.
 */
package com.tellator.ms.assets.strings;

/**
 * No constructor is declared, so the implicit public one allows instances, though every member is
 * static and an instance holds nothing.
 */
public class GameplayStrings {
	public static String confirmQuit;
	public static String onlineConfirmQuit;

	// game status
	public static String score;
	public static String levelPrefix;
	public static String xpPrefix;
	public static String wavePrefix;
	public static String goal;

	public static String pausedWave;
	public static String pausedToMainMenu;
	public static String pausedMainMenu;
	public static String pausedScore;
	public static String pausedResume;
	public static String pausedMilestones;

	// game over
	public static String gameover;
	public static String gameoverWave;
	public static String gameOverPublishScore;
	public static String gameOverToMainMenu;
	public static String onlineDisconnected;
	public static String onlineOtherDisconnected;

	/**
	 * Array fields are declared without a size and stay null, not empty, until assigned, so
	 * indexing one or reading its length before then throws NullPointerException.
	 */
	public static String[] levelUpHeaders;

	public static String levelUp;
	public static String levelUpNewFirearmHeader;
	public static String levelUpNewFirearm;
	public static String levelUpConfirmFirearm;
	public static String levelUpNewStyles;
	public static String levelUpNewFirearmMul;
	public static String levelUpNewCraftables;
	public static String levelUpNewTossableHeader;
	public static String levelUpNewTossable;
	public static String levelUpNewTossableMul;
	public static String levelUpChooseFirearm;

	public static String goalReached;

	public static String goalKillZombies;
	public static String goalKillPhantoms;
	public static String goalLootPiles;

	public static String miscItemsMobile;
	public static String miscItemsHeader;

	public static String wepDescShotgun;
	public static String wepDescSniper;

	public static String mulDamageBoost;
	public static String mulFasterFiring;
	public static String mulAutomaticFire;
	public static String mulRepeatedFire;
	public static String mulLargerClip;
	public static String mulNewWeapon;
	public static String repeatedFireHint;

	public static String noScore;
	public static String noScoreComment;
	public static String noScoreHeader;
	public static String unauthenticValues;
	public static String numOfScores;

	// beacons and loot
	public static String lootCriteriaItem;
	public static String lootCriteriaMultiplier;

	public static String beaconPickup;
	public static String[] beaconPickupExtra;

	/**
	 * These arrays follow the same null-until-assigned rule, and their lengths come from whatever
	 * array is assigned, not from this class.
	 */
	public static String[] newWave;
	public static String[] angelStatueCollected;
	public static String[] lootDepleted;

	public static String lootIndicatorMoveHere;
	public static String lootIndicatorTouchIcon;

	public static String[] specialWaveNotifPhantom;

	public static String[] npcSurvivorJoined;
	public static String[] npcSurvivorDied;
}
