package com.tellator.sandcat.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/** Actions timed in frames rather than seconds. */
public final class FrameActions {
	/**
	 * Creates an action that completes on its n-th act, so a sequence waits n frames there. Pooled
	 * like the actions of {@link Actions}.
	 */
	public static Action delayFrames (int frames) {
		FrameDelayAction action = Actions.action(FrameDelayAction.class);
		action.setFrames(frames);
		return action;
	}

	/** Counts the frames it has acted on; restart and reset start the count again. */
	public static class FrameDelayAction extends Action {
		private int frames, count;

		@Override
		public boolean act (float delta) {
			return ++count >= frames;
		}

		@Override
		public void restart () {
			count = 0;
		}

		@Override
		public void reset () {
			super.reset();
			count = 0;
		}

		public void setFrames (int frames) {
			this.frames = frames;
		}
	}
}
