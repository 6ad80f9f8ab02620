/*
 * Upgrade kinds, each carrying a color markup tag and the Color parsed from it.
 */
package com.tellator.ms.splash.hud.upgrade;

import com.badlogic.gdx.graphics.Color;

public enum UpgradeType {
	NEW("[#488214]"), UPGRADE("[#104E8B]");
	
	private Color color;
	private String label;
	
	private UpgradeType(final String label) {
		this.label = label;
		// Dropping "[#" and "]" leaves the hex digits, e.g. "488214".
		color = Color.valueOf(label.substring(2, label.length() - 1));
	}
	
	public Color getColor() {
		return color;
	}
	
	public String getLabel() {
		return label;
	}
}
