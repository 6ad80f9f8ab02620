/*
 * Shakes an actor through two poses over the action's duration, playing a sound as each pose
 * starts and a third when it ends. begin saves the actor's position, rotation, scale and alpha,
 * update jumps to a fixed pose scaled by scale, and end restores the saved values.
 */
package com.tellator.sandcat.actions;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.tellator.sandcat.SandCatGame;

public class SoundTweenAction extends TemporalAction {
	private int frame;
	private float savedAlpha, savedRotation, savedScaleX, savedScaleY, savedX, savedY;

	private Sound[] sounds;
	private float scale = 0.5f;

	private void playSound(int i) {
		// A missing array or empty slot means no sound is played.
		if(sounds!=null && sounds[i]!=null) {
			SandCatGame.lifecycle.playSound(sounds[i], 1f);
		}
	}

	@Override
	protected void update(float percent) {
		// Splits the duration into halves: percent below 0.5 gives frame 0, percent from 0.5 up to
		// 1 gives frame 1, and exactly 1 gives 2, which changes no pose and plays nothing. With
		// scale 0.5, frame 0 moves the actor by (-64, -16), turns it by -12.5 degrees and scales
		// it by 1.3.
		int newFrame = (int)Math.floor(percent * 2);
		if(frame!=newFrame) {
			switch (newFrame) {
				default:
					break;

				case 0:
					actor.setX(savedX - 128f * scale);
					actor.setY(savedY - 32f * scale);
					actor.setRotation(savedRotation - 25f * scale);
					actor.setScaleX(savedScaleX * (1f + 0.6f * scale));
					actor.setScaleY(savedScaleY * (1f + 0.6f * scale));
					actor.getColor().a = savedAlpha * 0.25f;
					break;

				case 1:
					actor.setX(savedX + 100f * scale);
					actor.setY(savedY - 48f * scale);
					actor.setRotation(savedRotation + 16f * scale);
					actor.setScaleX(savedScaleX * (1f + 0.5f * scale));
					actor.setScaleY(savedScaleY * (1f + 0.5f * scale));
					actor.getColor().a = savedAlpha * 0.25f;
					break;
			}

			if (newFrame<2) {
				playSound(newFrame);
			}

			frame = newFrame;
		}
	}

	public void setScale(float f) {
		scale = f;
	}

	@Override
	protected void begin() {
		super.begin();

		// -1 makes the first update apply frame 0.
		frame = -1;
		savedAlpha = actor.getColor().a;
		savedRotation = actor.getRotation();
		savedScaleX = actor.getScaleX();
		savedScaleY = actor.getScaleY();
		savedX = actor.getX();
		savedY = actor.getY();
	}

	@Override
	public void reset() {
		super.reset();
		sounds = null;
	}

	@Override
	protected void end() {
		super.end();
		actor.getColor().a = savedAlpha;
		actor.setRotation(savedRotation);
		actor.setScale(savedScaleX, savedScaleY);
		actor.setX(savedX);
		actor.setY(savedY);
		// Sound index 2 is played once the saved state is back.
		playSound(2);
	}
}
