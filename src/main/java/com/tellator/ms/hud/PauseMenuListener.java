/*
 * Callbacks PauseMenu fires after show() or hide() has switched the pause view.
 */
package com.tellator.ms.hud;

public abstract interface PauseMenuListener
{
	public abstract void onPauseShown(PauseMenu pauseMenu);

	public abstract void onPauseHidden(PauseMenu pauseMenu);
}
