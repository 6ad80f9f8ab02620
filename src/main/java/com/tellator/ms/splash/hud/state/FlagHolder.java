/*
 * Mutable holder for a single public boolean flag, enabled.
 */
package com.tellator.ms.splash.hud.state;

public class FlagHolder {
	public boolean enabled;
	
	public FlagHolder() {
		super();
	}
}
