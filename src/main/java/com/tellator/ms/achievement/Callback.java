/*
 * Declares a one-method callback that receives an achievement id string.
 */
package com.tellator.ms.achievement;

public interface Callback {
	
	public void accept( String achievementId );

}
