/*
 * Holder for one store tab; the items array passed in is stored as is, so initCatalog fills it
 * afterward through tabs[tab].items.
 */
package com.tellator.ms.data.config;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class StoreTab
{
	public TextureRegion icon;
	public StoreItem[] items;
	public boolean isBundleTab;
	public String title;
	
	public StoreTab(String title, boolean isBundleTab, TextureRegion icon, StoreItem ...items)
	{
		this.items = items;
		this.isBundleTab = isBundleTab;
		this.title = title;
		this.icon = icon;
	}
}
