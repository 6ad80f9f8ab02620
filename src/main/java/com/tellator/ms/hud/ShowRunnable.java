/*
 * Fades the banner's label to transparent over owner.delay with showInterpolation; show runs it as
 * the hold ends.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

class ShowRunnable implements Runnable {
	ShowRunnable(BannerActor owner) { this.owner = owner; }
	
	@Override
	public void run() {
		owner.label.addAction(Actions.alpha(0.0f, owner.delay, owner.showInterpolation));
	}
	
	final BannerActor owner;
}
