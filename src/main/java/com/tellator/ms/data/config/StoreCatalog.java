/*
 * Static store data: initCatalog builds five tabs of StoreItems in a fixed order (weaponry,
 * personalisation, services, buffs, bundles). getTab, getBundleLabel and bundlePosition then
 * address items by tab index and position within that order. Only getBundleLabel builds the tabs
 * on demand; getTab expects initCatalog to have run already. initHairRequirements and
 * initTorsoRequirements fill the maps keyed by apparel name, and until the latter runs every price
 * lookup in BodyPartLayer.apply falls back to 0. Some items refer to others by tab and slot, so
 * reordering a tab changes what those references match.
 */
package com.tellator.ms.data.config;

import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectIntMap;
import com.tellator.ms.assets.MainMenuAssets;
import com.tellator.ms.assets.WeaponAssets;
import com.tellator.ms.assets.strings.MobileStrings;
import com.tellator.ms.assets.strings.UiStrings;
import com.tellator.ms.f.b.c.material.Material;
import com.tellator.sandcat.SandCatGame;

public class StoreCatalog
{
	public static String[] hairNames;
	public static String[] torsoNames;
	/**
	 * BodyPartLayer.apply takes the child at a button's index from hairJson or torsoJson and uses
	 * its name field as the key into the price maps.
	 */
	public static JsonValue hairJson;
	public static JsonValue torsoJson;
	public static JsonValue legsJson;
	
	/**
	 * Twenty minutes, one hour and one day, in seconds.
	 */
	public static final float[] durationSeconds = {
		1200f,
		3600f,
		86400f,
	};
	
	// -1 infinity
	public static final float[] durationSecondsOrForever = {
		1200f,
		3600f,
		-1f,
	};
	
	public static final ObjectIntMap torsoLevels = new ObjectIntMap();
	public static final ObjectIntMap hairLevels = new ObjectIntMap();
	
	/**
	 * Both price maps stay empty until initTorsoRequirements runs, and until then the get calls in
	 * BodyPartLayer.apply return their supplied default of 0.
	 */
	public static final ObjectIntMap torsoPrices = new ObjectIntMap();
	public static final ObjectIntMap hairPrices = new ObjectIntMap();
	
	/** Player level at which each further item, by name, unlocks; LevelUpDialog counts them. */
	public static final ObjectIntMap itemUnlockLevels = new ObjectIntMap();
	/** Player levels at which further slots unlock, one entry per slot. */
	public static final int[] slotUnlockLevels = {};
	/** Player level at which each extra feature, by name, unlocks. */
	public static final ObjectIntMap extraUnlockLevels = new ObjectIntMap();
	
	/**
	 * Null until initCatalog runs; it then holds exactly five tabs, indexed 0 to 4 as assigned
	 * there.
	 */
	private static StoreTab[] tabs;
	
	public static final int[] layerDirections = {
		-1,
		1,
		1,
	};
	
	/**
	 * Twenty-seven entries in non-decreasing order: five 0s, seven 2s, four 3s and eleven 4s.
	 */
	public static final int[] colorUnlockLevels = { 
		0, 0, 0, 0, 0,
		2, 2, 2, 2, 2, 2, 2,
		3, 3, 3, 3,
		4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4,
	};
	
	/**
	 * Has no lazy build and no range check: calling before initCatalog throws
	 * NullPointerException, and a tabId outside 0 to 4 throws ArrayIndexOutOfBoundsException.
	 */
	public static final StoreTab getTab(int tabId)
	{
		return tabs[tabId];
	}
	
	public static final String getBundleLabel(String id)
	{
		// Builds the tabs on first use, so this works even if nothing has called initCatalog yet.
		if (tabs == null) initCatalog();
		
		String item = null;		
		// Relies on the bundle tab order: currency bundle at 0, weapon bundles at 1 and 2.
		// bundlePosition encodes the same positions.
		StoreTab bundlesTab = tabs[4];
		
		// For example, "weaponbundle1" returns the name of bundle item 2,
		// UiStrings.storeItemLaserWepBundle1. Any id not matched here returns null, and a null id
		// throws NullPointerException at the first equals call.
		if (id.equals("weaponbundle0")) item = bundlesTab.items[1].name;
		else if (id.equals("weaponbundle1")) item = bundlesTab.items[2].name;
		else if (id.equals("currencybundle0")) item = bundlesTab.items[0].name;
								
		return item;
	}
	
	/**
	 * Each call rebuilds the name arrays and every tab from scratch, so StoreItem objects from an
	 * earlier call are replaced, not reused. Each tab's array is sized to exactly its item count,
	 * so adding an item without enlarging the array makes the next inTab++ store throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final void initCatalog()
	{
		bundlePosition("adblock");
		
		hairNames = new String[] {"", UiStrings.storeHair1, UiStrings.storeHair2};
		torsoNames = new String[] {"", UiStrings.storeTorso1, UiStrings.storeTorso2};
		tabs = new StoreTab[5];
		StoreItem[] itemList;
		
		// tab is the index into tabs and inTab the next free slot in that tab's item array; each
		// section sets tab and resets inTab to 0.
		int tab;
		int inTab;
		
		// WEAPONRY
		tab = 0;
		inTab = 0;
		tabs[tab] = new StoreTab(UiStrings.storeTabWeaponry, false, MainMenuAssets.tabWeaponry, new StoreItem[7]);
		itemList = tabs[tab].items;			
															
		// Arguments follow the short StoreItem constructor: itemId, name, description, tier, cost
		// material, icon, icon rotation, required level, tint, isStackableBundle, isHidden. The
		// null description here becomes an empty string inside StoreItem. Every itemId other than
		// -1 in the catalog is a distinct power of two.
		itemList[inTab++] = new StoreItem(1	, UiStrings.storeItemDominadorRepFire		, null					, 8	, Material.SCRAP_PARTS , 					WeaponAssets.dominadorRegion	, -30, 2, Palette.olive, false, false);
		itemList[inTab++] = new StoreItem(-1, UiStrings.wepCrowbar						, UiStrings.storeItemCrowbarDesc, 17, Material.SCRAP_PARTS , 					WeaponAssets.crowbarRegion		, -30, 3, Palette.olive, false, false);
		itemList[inTab++] = new StoreItem(2	, UiStrings.storeItemShotgunFastFiring		, UiStrings.storeItemShotgunFastFiringDesc	, 14, Material.SCRAP_PARTS , 			WeaponAssets.shotgunRegion		, -30, 4, Palette.olive, false, false);
		itemList[inTab++] = new StoreItem(8	, UiStrings.storeItemLaserSight				, UiStrings.storeItemLaserSightDesc		, 17, Material.SCRAP_PARTS , 				MainMenuAssets.laserSight		, 0, 4, Palette.olive, true, false);
		// inTab-1 is the item just stored, because inTab++ has already advanced past it.
		itemList[inTab-1].purchasable = false;
		itemList[inTab++] = new StoreItem(4	, UiStrings.storeItemGlitchClip				, UiStrings.storeItemGlitchClipDesc		, 21, Material.SCRAP_PARTS , 				MainMenuAssets.glitchClip		, 0, 4, Palette.olive, true, false);
		itemList[inTab-1].purchasable = false;
		itemList[inTab++] = new StoreItem(16, UiStrings.storeItemSmgFastFiring			, UiStrings.storeItemSmgFastFiringDesc	, 25, Material.SCRAP_PARTS , 		WeaponAssets.smgRegion			, -30, 5, Palette.olive, false, false);
		itemList[inTab++] = new StoreItem(32, UiStrings.storeItemInjectionTips			, UiStrings.storeItemInjectionTipsDesc	, 28, Material.SCRAP_PARTS , 		WeaponAssets.sniperRegion		, -30, 8, Palette.olive, false, false);	
		
		// PERSONALISATION
		tab = 1;
		inTab = 0;
		tabs[tab] = new StoreTab(UiStrings.storeTabPersonalise, false, MainMenuAssets.tabPersonalise, new StoreItem[7]);
		itemList = tabs[tab].items;
						
		// The description is picked by SandCatGame.isMobile() at the moment initCatalog runs.
		itemList[inTab++] = new StoreItem(-1, UiStrings.storeItemWardrobe				, SandCatGame.isMobile() ? MobileStrings.storeItemWardrobeDescMobile : UiStrings.storeItemWardrobeDesc				, 0	, Material.SCRAP_PARTS , 			MainMenuAssets.wardrobe		, 0.1f, 0, Palette.dark, false, false);
		itemList[inTab-1].purchasable = false;
		itemList[inTab++] = new StoreItem(-1, UiStrings.storeItemDyeApplicator			, UiStrings.storeItemDyeApplicatorDesc0	+ "-" + (SandCatGame.isMobile() ? MobileStrings.storeItemDyeApplicatorDesc1Mobile : UiStrings.storeItemDyeApplicatorDesc1)		, 2	, Material.SCRAP_PARTS , 			MainMenuAssets.dyeApplicator		, 0, 0, Palette.olive, false, false);
		itemList[inTab-1].purchasable = false;
		itemList[inTab++] = new StoreItem(-1, UiStrings.storeItemClothDye				, UiStrings.storeItemClothDyeDesc		, 2	, Material.SCRAP_PARTS , 			MainMenuAssets.dyePack		, 0, 2, Palette.olive, false, false);
		itemList[inTab-1].purchasable = false;
		itemList[inTab++] = new StoreItem(1024, UiStrings.storeItemCatFood0				, UiStrings.storeItemCatFoodDesc		, 3	, Material.SCRAP_PARTS , 			MainMenuAssets.catFoodFrames[0]	, 0, 3, Palette.olive, false, false);
		// The bitFlag values set across the catalog are also distinct powers of two and are
		// separate from itemId; here itemId is 1024 and bitFlag is 128.
		itemList[inTab-1].bitFlag = 128;
		itemList[inTab++] = new StoreItem(2048, UiStrings.storeItemCatFood1				, UiStrings.storeItemCatFoodDesc		, 3	, Material.SCRAP_PARTS , 			MainMenuAssets.catFoodFrames[1]	, 0, 3, Palette.olive, false, false);
		itemList[inTab-1].bitFlag = 256;
		itemList[inTab++] = new StoreItem(4096, UiStrings.storeItemCatFood2				, UiStrings.storeItemCatFoodDesc		, 3	, Material.SCRAP_PARTS , 			MainMenuAssets.catFoodFrames[2]	, 0, 3, Palette.olive, false, false);
		itemList[inTab-1].bitFlag = 512;
		itemList[inTab++] = new StoreItem(1048576, UiStrings.storeItemBirdFood			, UiStrings.storeItemBirdFoodDesc		, 2	, Material.CRIMSON_METAL , 	MainMenuAssets.birdFood		, 0, 0, Palette.grey, false, false);
		itemList[inTab-1].bitFlag = 32768;		
				
		// SERVICES
		tab = 2;
		inTab = 0;
		// Slot order in this tab matters: the turret requirements below use slots 4, 6 and 9,
		// which are the pistol, MG and shotgun turrets.
		tabs[tab] = new StoreTab(UiStrings.storeTabServices, false, MainMenuAssets.tabServicesRegion, new StoreItem[10]);
		itemList = tabs[tab].items;
		
		itemList[inTab++] = new StoreItem(128	, MobileStrings.storeItemAdBlock		, MobileStrings.storeItemAdBlockDesc	, 0	, Material.PHYSICAL , 	MainMenuAssets.adblockRegion			, 0, 0, Palette.olive, false, true);
		itemList[inTab++] = new StoreItem(-1, UiStrings.storeItemScrapToCrimson0	, UiStrings.storeItemScrapToCrimsonDesc, 24	, Material.SCRAP_PARTS , 	MainMenuAssets.scrapCrimson			, 0, 3, Palette.olive, false, false);
		itemList[inTab-1].purchasable = false;
		itemList[inTab++] = new StoreItem(-1, UiStrings.storeItemCrimsonToScrap0	, UiStrings.storeItemCrimsonToScrapDesc, 12	, Material.CRIMSON_METAL , 	MainMenuAssets.crimsonScrap			, 0, 3, Palette.grey, false, false);
		itemList[inTab-1].purchasable = false;
		itemList[inTab++] = new StoreItem(32768, UiStrings.storeItemFlashlightUpgrade	, UiStrings.storeItemFlashlightUpgradeDesc, 15	, Material.SCRAP_PARTS , 	MainMenuAssets.flashlightUpgrade		, 0, 4, Palette.olive, false, false);
		
		// sentry turrets
		itemList[inTab++] = new StoreItem(131072, UiStrings.storeItemSentryTurretPistol	, UiStrings.storeItemSentryTurretDesc, 8	, Material.SCRAP_PARTS , 	MainMenuAssets.sentryIcon0			, 0, 6, Palette.grey, false, false, true,
			new ItemRequirement(2, 9, 16384L, 524288L),
			new ItemRequirement(2, 6, 8192L, 262144L)
		);
		
		// The pistol turret just stored uses the long constructor with isRestricted true. Its
		// requirements hold 2, 9, 16384, 524288 and 2, 6, 8192, 262144, which match the tab index,
		// slot, bitFlag and itemId of the shotgun turret and the MG turret. Each of the three
		// turrets lists the other two this way, so moving any turret breaks the match.
		itemList[inTab-1].bitFlag = 4096;
		// All three turrets get showInStore false.
		itemList[inTab-1].showInStore = false;
		itemList[inTab++] = new StoreItem(65536, UiStrings.storeItemExplBarrels		, UiStrings.storeItemExplBarrelsDesc	, 12	, Material.CRIMSON_METAL , 	MainMenuAssets.explosiveBarrels		, 0, 8, Palette.grey, false, false);
		itemList[inTab-1].bitFlag = 64;					
		itemList[inTab++] = new StoreItem(262144, UiStrings.storeItemSentryTurretMg	, UiStrings.storeItemSentryTurretDesc, 12	, Material.SCRAP_PARTS , 		MainMenuAssets.sentryIcon1		, 0, 8, Palette.grey, false, false, false, 
			new ItemRequirement(2, 4, 4096L, 131072L), 
			new ItemRequirement(2, 9, 16384L, 524288L)
		);
		itemList[inTab-1].bitFlag = 8192;
		itemList[inTab-1].showInStore = false;
		
		// beacon
		itemList[inTab++] = new StoreItem(256, UiStrings.storeItemBeacon, UiStrings.storeItemBeaconDesc, 25	, Material.CRIMSON_METAL , 	MainMenuAssets.beacon				, 0, 8, Palette.grey, false, false, true);
		itemList[inTab-1].bitFlag = 16;					
		itemList[inTab++] = new StoreItem(512, UiStrings.storeItemBeaconFreqBooster, UiStrings.storeItemBeaconFreqBoosterDesc, 18	, Material.SCRAP_PARTS , 		MainMenuAssets.beaconFreqBooster		, 0, 8, Palette.olive, false, false);
		itemList[inTab-1].purchasable = false;
		
		itemList[inTab++] = new StoreItem(524288, UiStrings.storeItemSentryTurretShotgun	, UiStrings.storeItemSentryTurretDesc, 15	, Material.SCRAP_PARTS , 	MainMenuAssets.sentryIcon2						, 0, 10, Palette.grey, false, false, false, 
			new ItemRequirement(2, 4, 4096L, 131072L), 
			new ItemRequirement(2, 6, 8192L, 262144L)
		);
		itemList[inTab-1].bitFlag = 16384;
		itemList[inTab-1].showInStore = false;		
				
		// BUFFS
		tab = 3;
		inTab = 0;
		// Three health regen and three score bonus items, all marked not purchasable. The first of
		// each costs scrap parts; the other two cost crimson metal.
		tabs[tab] = new StoreTab(UiStrings.storeTabBuffs, false, MainMenuAssets.tabBuffs, new StoreItem[6]);
		itemList = tabs[tab].items;					

		// health regen
		itemList[inTab++] = new StoreItem(-1, UiStrings.storeItemHealthRegen0, UiStrings.storeItemHealthRegenDesc, 8	, Material.SCRAP_PARTS , 	MainMenuAssets.healthRegen				, 0, 5, Palette.olive, false, false);
		itemList[inTab-1].purchasable = false;
		itemList[inTab++] = new StoreItem(-1, UiStrings.storeItemHealthRegen1, UiStrings.storeItemHealthRegenDesc, 18	, Material.CRIMSON_METAL , 	MainMenuAssets.healthRegen			, 0, 5, Palette.grey, false, false);
		itemList[inTab-1].purchasable = false;
		itemList[inTab++] = new StoreItem(-1, UiStrings.storeItemHealthRegen2, UiStrings.storeItemHealthRegenDesc, 55	, Material.CRIMSON_METAL , 	MainMenuAssets.healthRegen			, 0, 5, Palette.grey, false, false);
		itemList[inTab-1].purchasable = false;
		
		// score bonus
		itemList[inTab++] = new StoreItem(-1, UiStrings.storeItemScoreBonus0, UiStrings.storeItemScoreBonusDesc, 15	, Material.SCRAP_PARTS , 	MainMenuAssets.scoreBonus				, 0, 6, Palette.olive, false, false);
		itemList[inTab-1].purchasable = false;
		itemList[inTab++] = new StoreItem(-1, UiStrings.storeItemScoreBonus1, UiStrings.storeItemScoreBonusDesc, 18	, Material.CRIMSON_METAL , 	MainMenuAssets.scoreBonus			, 0, 6, Palette.grey, false, false);		
		itemList[inTab-1].purchasable = false;
		itemList[inTab++] = new StoreItem(-1, UiStrings.storeItemScoreBonus2, UiStrings.storeItemScoreBonusDesc, 55	, Material.CRIMSON_METAL , 	MainMenuAssets.scoreBonus			, 0, 6, Palette.grey, false, false);		
		itemList[inTab-1].purchasable = false;
										  				
		// BUNDLES
		tab = 4;
		inTab = 0;
		// This is the only bundle tab. getBundleLabel and bundlePosition index into its item order.
		tabs[tab] = new StoreTab(UiStrings.storeTabBundles, true, MainMenuAssets.tabBundlesRegion, new StoreItem[3]);
		itemList = tabs[tab].items;
		
		itemList[inTab++] = new StoreItem(-1, UiStrings.storeItemCrimsonBundle		, UiStrings.storeItemCrimsonBundleDesc	, 0	, Material.PHYSICAL , 		MainMenuAssets.crimsonBundleRegion	, 0, 0, Palette.grey, false, false);
		itemList[inTab-1].purchasable = false;
		
		itemList[inTab++] = new StoreItem(8192,  UiStrings.storeItemLaserWepBundle0		, UiStrings.storeItemLaserWepBundle0Desc	, 0	, Material.PHYSICAL , 		MainMenuAssets.laserBundle0				, 0, 0, Palette.grey, false, false);
		itemList[inTab-1].bitFlag = 1;
		itemList[inTab-1].stackable = false;
		itemList[inTab++] = new StoreItem(16384, UiStrings.storeItemLaserWepBundle1		, UiStrings.storeItemLaserWepBundle1Desc	, 1	, Material.PHYSICAL , 		MainMenuAssets.laserBundle1				, 0, 0, Palette.grey, false, false);
		itemList[inTab-1].bitFlag = 2;
		itemList[inTab-1].stackable = false;
		
	}
	
	// item index within the tab in the low byte, tab index above it; 0 for unknown ids
	public static final int bundlePosition(String id)
	{
		// Default tabIndex 2 is the services tab, where adblock sits at index 0, giving 2 << 8 = 512.
		// For weaponbundle0: 1 + (4 << 8) = 1025, which is tab 4, item 1. A null id throws.
		int tabIndex = 2;
		int itemIndex = 0;
		
		if (!id.equals("adblock"))
		{
			if (id.equals("currencybundle0"))
			{ 
				// currencybundle0 keeps itemIndex 0, giving 0 + (4 << 8) = 1024.
				tabIndex = 4;
			}
			else if (id.equals("weaponbundle0"))
			{ 
				itemIndex = 1;
				tabIndex = 4;
			}
			else if (id.equals("weaponbundle1"))
			{ 
				itemIndex = 2;
				tabIndex = 4;
			}
			else
			{
				// Unknown ids therefore give the same value as tab 0, item 0, the first weaponry
				// item.
				tabIndex = 0;
			}
		}
		
		// itemIndex must stay below 256, or it spills into the tab bits. The parts come back as
		// value >> 8 for the tab and value & 255 for the item.
		return itemIndex + (tabIndex << 8);
	}
	
	public static final void initHairRequirements()
	{
		// This method fills only hairLevels, and both names carry 2.
		hairLevels.put("chopFullBeard", 2);
		hairLevels.put("ivyLeague", 2);
	}
	
	/**
	 * BodyPartLayer.apply takes the price modifier for unowned apparel from torsoPrices and
	 * hairPrices, keyed by the JSON entry's name.
	 */
	public static final void initTorsoRequirements()
	{
		// Both torso names and both hair names get a modifier of 2; any other name reads as 0 in
		// BodyPartLayer.apply.
		torsoPrices.put("openShirt", 2);
		torsoPrices.put("closedShirt", 2);
		
		hairPrices.put("ivyLeague", 2);
		hairPrices.put("chopFullBeard", 2);
	}	
}
