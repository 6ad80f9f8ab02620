/*
 * Updatable that watches DialogFactory.lastActTime. Once more than 60 units of elapsed time pass
 * without SubtitleLabel acting, it removes and clears the subtitle label and icon image, then
 * posts a ResizeTask to unregister itself.
 */
package com.tellator.ms.dialog;

import com.badlogic.gdx.Gdx;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.screen.callback.Renderable;

final class ResizeListener implements Renderable {
	final float threshold = 60;

	@Override
	public void update(float time) {
		float span = SandCatGame.getElapsedTime() - DialogFactory.lastActTime;
		if (span > threshold) {
			// The null check makes later passes skip the teardown after the first one has nulled
			// the label.
			if (DialogFactory.subtitleLabel != null) {
				DialogFactory.subtitleLabel.remove();
				DialogFactory.subtitleLabel.clear();
				DialogFactory.subtitleLabel = null;
				DialogFactory.iconImage.remove();
				DialogFactory.iconImage.clear();
				DialogFactory.iconImage = null;
			}
			Gdx.app.postRunnable(new ResizeTask(this, this));
		}
	}
}
