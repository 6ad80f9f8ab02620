/*
 * Holds one static nine-patch drawable built from CommonAssets' rounded-corner and pixel regions.
 * It stays null until initPalette runs.
 */
package com.tellator.ms.theme;

import com.tellator.ms.assets.CommonAssets;
import com.tellator.sandcat.util.NinePatchRegionDrawable;

public class ThemeSetup {
	
	public static NinePatchRegionDrawable palette;
	
	
	public static void initPalette() {
		
		palette = new NinePatchRegionDrawable
			(CommonAssets.roundedCornerRegion, CommonAssets.pixelRegion, CommonAssets.pixelRegion,
			CommonAssets.pixelRegion, CommonAssets.pixelRegion, CommonAssets.pixelRegion);
		
	};
}
