/*
 * Holds tutorial headers, control prompts and messages as static fields, with plain and
 * Mobile-suffixed variants declared side by side. All start null until assigned. As an abstract
 * class with a private constructor, it cannot be instantiated or subclassed from outside.
 */
package com.tellator.ms.assets.strings;

@SuppressWarnings("WeakerAccess")
public abstract class TutorialStrings {
	public static String sessionTutorialHeaderAimShoot;
	public static String sessionTutorialHeaderAimShootAlt;
	public static String sessionTutorialAimControl;
	public static String sessionTutorialAimControlMobile;
	public static String sessionTutorialShootControl;
	public static String sessionTutorialShootControlMobile;

	public static String sessionTutorialHeaderNextWep;
	public static String sessionTutorialHeaderPrevWep;
	/**
	 * The fields numbered 0 and 1 are separate strings, not an array, so each must be assigned on
	 * its own.
	 */
	public static String sessionTutorialInventoryControl0;
	public static String sessionTutorialInventoryControl0Mobile;
	public static String sessionTutorialInventoryControl1;
	public static String sessionTutorialInventoryControl1Mobile;

	public static String sessionTutorialHeaderMoving;
	public static String sessionTutorialStopMoving0;
	public static String sessionTutorialStopMoving1;
	public static String sessionTutorialMsgMouseAlt;
	public static String sessionTutorialMoveControl;
	public static String sessionTutorialMoveControlMobile;

	public static String sessionTutorialHeaderMultiplier;
	public static String sessionTutorialMsgMul0;
	/**
	 * Unlike its sibling ending in 0, this one is an array, so it is read by index and stays null
	 * rather than empty until assigned.
	 */
	public static String[] sessionTutorialMsgMul1;

	public static String sessionTutorialMsgHeaderCombo;
	public static String sessionTutorialMsgCombo0;
	public static String sessionTutorialMsgCombo1;

	public static String sessionTutorialMsgHeaderFinal;
	public static String sessionTutorialMsgFinal;

	public static String sessionTutorialMsgHeaderNewWeapon;
	public static String sessionTutorialMsgHeaderInventory;
	public static String sessionTutorialMsgInventory;

	public static String sessionTutorialMsgHeaderUpgradePistol;
	public static String sessionTutorialMsg;

	public static String sessionTutorialHeaderPause;
	public static String sessionTutorialPauseControl;
	public static String sessionTutorialPauseControlMobile;

	public static String sessionTutorialHeaderResume;
	public static String sessionTutorialHeaderResumeMobile;
	public static String sessionTutorialConfirmQuit;

	public static String sessionTutorialConfirmQuitHeader;
	/**
	 * Another array field under the same null-until-assigned rule.
	 */
	public static String[] sessionTutorialMsgIntro;

	private TutorialStrings() {}
}
