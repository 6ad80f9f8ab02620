/*
 * Holds mobile-only menu, online, sign-in, purchase, ad, game-over and settings text as mutable
 * static fields that start null and keep whatever value was last assigned. The abstract modifier
 * and the private constructor together stop instantiation and subclassing from outside the class,
 * so the fields are reached only through the class name.
 */
package com.tellator.ms.assets.strings;

/**
 * Silences the IDE inspection that would suggest narrowing the public fields' access; it changes
 * nothing at compile time or runtime.
 */
@SuppressWarnings("WeakerAccess")
public abstract class MobileStrings {
	public static String mainmenuLocalCreate;
	public static String mainmenuLocalJoin;
	public static String mainmenuLocalCreateDesc;
	public static String mainmenuLocalJoinDesc;
	public static String mainmenuGlobalInvite;
	public static String mainmenuGlobalQuick;
	public static String mainmenuGlobalQuickDesc;

	public static String mainmenuPlayMobile;
	public static String mainmenuPrePlayMobile;
	public static String mainmenuInvitations;
	public static String mainmenuInvitationsNotif;
	public static String mainmenuSwipe;
	public static String mainmenuChangeNameHeader;
	public static String mainmenuChangeName;
	public static String onlineMobileDataWarning;
	public static String onlineMobileDataWarningHeader;

	public static String localGameWaitingForPlayer;
	public static String localGameSearching;
	public static String localGameFound;
	public static String localGameTimeout;
	
	public static String dialogClickToContinueMobile;
	public static String googlePlaySignOutButton;
	public static String googlePlaySignOutButtonDesc;

	public static String googlePlayUnavailable;
	public static String googlePlayUnavailableHeader;
	public static String googlePlayDisconnectButtonDesc;
	public static String googlePlaySignInButton;
	public static String googlePlaySignInButtonDesc;
	public static String googlePlaySigningIn;
	public static String googlePlaySigningInHide;

	public static String googlePlaySignInHeader;
	public static String googlePlaySignIn;
	public static String googlePlaySignInAccept;
	public static String googlePlaySignInStart;

	public static String submitScoreSuccess;
	public static String submitScoreFailed;
	public static String extrasRestorePurchases;
	/**
	 * Other code reaches these fields by name exactly as spelled, so renaming any of them means
	 * updating every reader.
	 */
	public static String restorePurchaseSucessfulHeader;
	public static String restorePurchaseSucessful;
	public static String restorePurchaseNoItemsHeader;
	public static String restorePurchaseNoItems;
	public static String inAppDevNote;
	public static String incompatibleAndroidVersionHeader;
	public static String incompatibleAndroidVersion;

	public static String storeItemAdBlock;
	public static String storeItemAdBlockDesc;

	public static String adPause;

	public static String adSubtitle;

	public static String gameoverSwipeLeft;
	public static String gameoverSwipeRight;
	public static String gameoverSwipeLeftDesc;
	public static String gameoverSwipeRightDesc;
	/**
	 * The four numbered headers are separate fields rather than an array, so code that picks one
	 * by number must map the number itself.
	 */
	public static String adHeader0;
	public static String adHeader1;
	public static String adHeader2;
	public static String adHeader3;
	public static String adBlockEnabledHeader;
	public static String adBlockEnabled;

	/**
	 * The only array field in this class; it stays null, not empty, until assigned.
	 */
	public static String[] gameHintsMobile;
	public static String storeItemWardrobeDescMobile;
	public static String storeItemDyeApplicatorDesc1Mobile;
	public static String postSessionImmersiveCameraHeader;
	public static String postSessionImmersiveCamera;
	public static String settingsScrollDown;
	public static String settingsImmersiveCamera;
	public static String settingsImmersiveCameraDesc;
	public static String settingsVibrate;

	/**
	 * Never called; it exists only to block construction.
	 */
	private MobileStrings() {}
}
