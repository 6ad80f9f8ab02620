/*
 * Collects the shared menu, store, credits, weapon, item, dialog, online, settings and
 * post-session text as public static fields. Apart from the constant VAR, every field is mutable
 * and has no initialiser, so each reads null until assigned, and a new value is visible to all
 * readers at once. Array fields follow the same rule and take their length from whatever array is
 * assigned. A private constructor on the abstract class keeps it from being instantiated or
 * subclassed from outside, so members are reached only through the class name.
 */
package com.tellator.ms.assets.strings;

import com.badlogic.gdx.utils.JsonValue;

/**
 * Silences the IDE inspection that would suggest narrowing access on the public fields; it has no
 * effect on compilation or runtime behaviour.
 */
@SuppressWarnings("WeakerAccess")
public abstract class UiStrings {

	/**
	 * The only constant in the class. As a compile-time String constant, its value is copied into
	 * every class that reads it, so changing it requires recompiling those classes, not just this
	 * one.
	 */
	public static final String VAR = "$";

	// main game strings
	public static String back;
	public static String backSave;
	public static String cancel;
	public static String updateGame;

	public static String mainmenuHostGameProgress;
	public static String mainmenuHostGameCancelled;
	public static String mainmenuPlay;
	public static String mainmenuPrePlay;
	public static String mainmenuSinglePlayer;
	public static String mainmenuPrePlayCredits;
	public static String mainmenuTutorial;
	public static String mainmenuMultiPlayer;
	public static String mainmenuHostGame;
	public static String mainmenuJoinGame;
	public static String mainmenuExtras;
	public static String mainmenuLeaderboard;
	public static String mainmenuTutorialConfirm;
	public static String mainmenuPersonal;
	public static String mainmenuSettingsAndMore;
	public static String mainmenuSettings;
	public static String mainmenuStore;
	public static String mainmenuAchievements;
	public static String mainmenuChangeName;
	public static String mainmenuNewGameHeader;
	public static String mainmenuExit;
	public static String mainmenuVersion;

	/**
	 * Array field; it reads null rather than an empty array until assigned, so callers must not
	 * index it before then.
	 */
	public static String[] genericError;

	// store strings
	public static String sale;
	/**
	 * The three timer forms are independent fields, so each must be assigned separately; filling
	 * one leaves the others null.
	 */
	public static String saleTimerHms;
	public static String saleTimerMs;
	public static String saleTimerS;

	public static String saleDontMissOut;
	public static String saleIncludes;
	public static String saleIncludesRaven;

	/**
	 * The brackets sit after the name, C style, but the type is still String[], the same as the
	 * other array fields here.
	 */
	public static String storeItemBeaconInfo[];

	public static String storeItemCrimsonBundle;
	public static String storeItemCrimsonBundleDesc;
	public static String storeItemLaserWepBundle0;
	public static String storeItemLaserWepBundle0Desc;
	public static String storeItemLaserWepBundle1;
	public static String storeItemLaserWepBundle1Desc;
	public static String storeUpgradeFirearm;

	public static String storeTabServices;
	public static String storeItemClothDye;
	public static String storeItemClothDyeDesc;
	public static String storeItemGlitchClip;
	public static String storeItemGlitchClipDesc;
	public static String storeItemInjectionTips;
	public static String storeItemInjectionTipsDesc;
	public static String storeItemLaserSight;
	public static String storeItemLaserSightDesc;
	public static String storeItemCrowbarDesc;
	public static String storeItemFlashlightUpgrade;
	public static String storeItemFlashlightUpgradeDesc;
	public static String storeItemDominadorRepFire;
	public static String storeItemSmgFastFiring;
	public static String storeItemSmgFastFiringDesc;
	public static String storeItemShotgunFastFiring;
	public static String storeItemShotgunFastFiringDesc;
	public static String storeItemExplBarrels;
	public static String storeItemExplBarrelsDesc;
	public static String storeTabWeaponry;
	public static String storeTabBundles;

	public static String storeTabPersonalise;
	public static String storeHair1;
	public static String storeHair2;
	public static String storeHairDesc;
	public static String storeTorso1;
	public static String storeTorso2;
	public static String storeTorsoDesc;
	public static String storeItemDyeApplicator;
	public static String storeItemDyeApplicatorDesc0;
	public static String storeItemDyeApplicatorDesc1;
	public static String storeItemWardrobe;
	public static String storeItemWardrobeDesc;

	public static String storeItemCrimsonToScrap0;
	public static String storeItemCrimsonToScrapDesc;
	public static String storeItemScrapToCrimson0;
	public static String storeItemScrapToCrimsonDesc;

	/**
	 * Numbered item names here are separate fields, not arrays, so a tier number has to be mapped
	 * to a field by the code using it.
	 */
	public static String storeItemCatFood0;
	public static String storeItemCatFood1;
	public static String storeItemCatFood2;
	public static String storeItemCatFoodDesc;
	public static String storeItemBirdFood;
	public static String storeItemBirdFoodDesc;
	public static String storeItemHealthRegen0;
	public static String storeItemHealthRegen1;
	public static String storeItemHealthRegen2;
	public static String storeItemHealthRegenDesc;
	public static String storeItemScoreBonus0;
	public static String storeItemScoreBonus1;
	public static String storeItemScoreBonus2;
	public static String storeItemScoreBonusDesc;
	public static String storeItemSentry0;
	public static String storeItemSentry1;
	public static String storeItemSentry2;
	public static String storeItemSentryTurretDesc;
	public static String storeItemSentryTurretPistol;
	public static String storeItemSentryTurretShotgun;
	public static String storeItemSentryTurretMg;
	public static String storeTabBuffs;
	public static String storeShowActiveBuffs;
	public static String storeNoBuffs;
	public static String storeBuffPermanent;
	public static String storeItemBeacon;
	public static String storeItemBeaconDesc;
	public static String storeItemBeaconFreqBooster;
	public static String storeItemBeaconFreqBoosterDesc;
	public static String storeItemBeaconRequired;

	public static String storeBuffsDialog;
	public static String storeBuffsDialogHeader;
	public static String storeCanBeToggled;
	public static String storeInsufficientCurrencyCraft;
	public static String storeInsufficientCurrencyStyle;
	public static String storeInsufficientClothDye;
	public static String storeInsufficientLevelCraft;
	public static String storeInsufficientLevelStyle;
	public static String storeInsufficientHeaderCraft;
	public static String storeInsufficientHeaderStyle;
	public static String storeConfirmCraft;
	public static String storeConfirmAcceptCraft;
	public static String storeConfirmStyle;
	public static String storeConfirmAcceptStyle;
	public static String storeConfirmDecline;
	public static String storeConfirmClothDye;
	public static String storeSendFeedback;
	public static String storeSendFeedbackButton;
	public static String storeSendFeedbackHeader;
	public static String storeSendFeedbackPost;

	/**
	 * Singular and plural forms come in separate paired fields, so code choosing between them must
	 * test the count itself; nothing in this class does so.
	 */
	public static String activeBuffsHour;
	public static String activeBuffsHours;
	public static String activeBuffsDay;
	public static String activeBuffsDays;
	public static String activeBuffsWeek;
	public static String activeBuffsWeeks;
	public static String activeBuffsMonth;
	public static String activeBuffsMonths;
	public static String activeBuffsMinute;
	public static String activeBuffsMinutes;

	// credits
	public static String creditsTitle0;
	public static String creditsTitle1;
	public static String creditsTitle2;
	public static String creditsTitle3;
	public static String creditsTitle4;
	public static String creditsTitle5;
	public static String creditsTitle6;
	public static String creditsLegal;

	// intro
	public static String intro0;
	public static String intro1;
	public static String intro2;
	public static String intro3;

	/**
	 * Weapon names are individual fields, so a lookup by weapon must be written out field by field
	 * by its caller.
	 */
	public static String wepGrenade;
	public static String wepDivider;
	public static String wepCaltrop;
	public static String wepPistol;
	public static String wepShotgun;
	public static String wepCrowbar;
	public static String wepSmg;
	public static String wepHeater;
	public static String wepBeamGun;
	public static String wepSniper;
	public static String wepDominador;
	public static String wepParticleRifle;
	public static String wepInfAmmo;

	public static String itemClothDye;
	public static String itemCrimsonMetal;
	public static String itemSilverGranules;
	public static String itemScrapParts;

	/**
	 * Two accept and two decline variants, numbered 0 and 1, each assigned independently.
	 */
	public static String dialogClickToContinue;
	public static String dialogAccept0;
	public static String dialogAccept1;
	public static String dialogDecline0;
	public static String dialogDecline1;

	public static String progressSeparator;

	public static String statLevel;
	public static String statXp;
	public static String statKills;
	public static String statGamesPlayed;
	public static String statHighScore;
	public static String statDistanceMoved;

	public static String notifPickupAmmo;
	public static String notifPickupAmmoTossable;
	public static String notifPickupAmmoAll;
	public static String notifPickupCrowbar;
	/**
	 * The only array among the pickup notifications; the other pickup fields are single strings.
	 */
	public static String[] notifPickupMedkit;

	public static String placeholder;

	/**
	 * The array and the single string are separate fields; assigning one does not fill the other.
	 */
	public static String[] gameHintsGeneral;
	public static String gameHint;

	public static String onlineNotConnectedHeader;
	public static String onlineNotConnected;
	public static String onlineInterruptionHeader;
	public static String onlineInterruptionDisconnectedMidSession;

	public static String onlineGameNotFoundHeader;
	public static String onlineDifferentVersions;
	public static String onlineLoading0;

	public static String onlineLoadingSync;
	public static String onlineDisconnectedMsg;

	/**
	 * Three array fields, each null until assigned and sized by whatever array is stored in it.
	 */
	public static String[] loading;
	public static String[] loadingClose;
	public static String[] miscLoading;

	public static String motd;

	public static String playerEditReset;
	public static String playerEditSelfPortrait;
	public static String playerEditSelfPortraitFailed;

	public static String settingsMusicVolume;
	public static String settingsMusicVolumeButton;
	public static String settingsSoundVolume;
	public static String settingsSoundVolumeButton;
	public static String settingsApply;
	public static String settingsHud;
	public static String settingsHudHelp;
	public static String settingsDualJoysticks;
	public static String settingsPerformanceMode;
	public static String settingsPerformanceModeDesc;
	public static String settingsViolentContent;
	public static String extrasFeedback;
	public static String extrasFeedbackDesc;
	public static String extrasCredits;
	public static String facebookLinkDesc;
	public static String facebookLink;

	public static String postSessionPerformance;
	public static String postSessionPerformanceHeader;

	public static String playSessionFirst;

	public static String postSessionWardrobe;
	public static String postSessionWardrobeHeader;

	public static String postSessionStoreIntroHeader;
	public static String postSessionStoreIntro;

	public static String postSessionPets;
	public static String postSessionPetsHeader;

	public static String dailyRewardHeader;
	public static String dailyRewardPost;
	public static String dailyRewardContents;
	public static String dailyRewardEnvelopeText;
	
	/**
	 * The only non-String field: a libGDX JsonValue, which is a node in a parsed JSON tree. It is
	 * null until assigned, and nothing in this class reads or sets it.
	 */
	public static JsonValue json;

	/**
	 * Never called; it exists only to prevent construction.
	 */
	private UiStrings() {}
}
