/*
 * Panel that spins and pulses behind a text label. While autoRepeat is on, each act rotates it by
 * rotationSpeed and restarts the BasePanel fade whenever none is running, and onActionEnd flips
 * the showing state and fades again. showText either swaps the label text at once or queues a
 * slide-out, a text swap through ReshowRunnable and a slide-in on the label's Container. The
 * Container is not a child: this panel acts and draws it only while shown.
 */
package com.tellator.ms.overlay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.tellator.ms.assets.CommonAssets;
import com.tellator.ms.ui.styles.LabelStyleCache;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.util.ActorEffects;
import com.tellator.sandcat.util.BasePanel;
import com.tellator.sandcat.common.Colors;

public class MessageBox extends BasePanel {
	private static final Color
		highlightColor = Color.WHITE,
		dimColor = new Color(0.75f, 0.75f, 0.75f, 1.0f);

	/**
	 * Fade duration in seconds, passed to fadeIn on each auto-repeat.
	 */
	public float duration = 0.75f;
	private boolean shown;
	private Runnable repeatAction;

	public float rotationSpeed;
	private boolean autoRepeat = true;

	private final Container container;
	private final Label label;

	public MessageBox() {
		this(true);
	}

	/**
	 * With hasContainer false, container and label stay null. On mobile the label's font scale is
	 * doubled.
	 */
	public MessageBox(boolean hasContainer) {
		super(CommonAssets.spareRegion, CommonAssets.maskRegion);

		if (hasContainer) {
			container = new Container(new Label("", LabelStyleCache.get(0)));
			container.setTransform(true);
			label = (Label) container.getActor();
			label.setAlignment(17);
			if (SandCatGame.isMobile()) {
				label.setFontScale(2.0f);
			}
		} else {
			container = null;
			label = null;
		}

		setOrigin(Align.center);
		getTintColor().set(Colors.BLACK);
		autoVisibility = false;
		setShowing(true);
	}

	public void show() {
		shown = true;
	}

	@Override
	protected void onActionEnd() {
		super.onActionEnd();

		// Flips the showing state and, with autoRepeat on, starts another fade lasting duration
		// seconds.
		setShowing(!isShowing());

		if (autoRepeat) {
			fadeIn(duration, true);
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		if (shown) {
			// The shown label is colour-lerped between white and 75% grey at rate 5, and the
			// Container's alpha follows the panel's alpha each frame.
			ActorEffects.lerpColor(label, highlightColor, dimColor, 5f);
			container.act(delta);
			container.getColor().a = getColor().a;
		}

		if (autoRepeat) {
			rotate(delta);
			if (!isRunning()) {
				fadeIn(duration, true);
			}
		}

		// Requests a frame on every act, which keeps the animation going when continuous rendering
		// is off.
		Gdx.graphics.requestRendering();
	}

	@Override
	public void fadeIn(float amount, boolean hard) {
		// With performance counters on, fades are skipped.
		if (!SandCatGame.performanceCounters) {
			super.fadeIn(amount, hard);
		}
	}

	@Override
	public void draw(Batch batch, float opacity) {
		super.draw(batch, opacity);
		if (shown) {
			container.draw(batch, opacity);
		}
	}

	@Override
	protected void setStage(Stage stage) {
		super.setStage(stage);
		// Reset on every stage change, overwriting earlier values. At 60 fps, each rotate call
		// turns about -5.4.
		rotationSpeed = -325f;
	}

	String pendingText;
	public void showText(String text, boolean effect) {
		// Empty text hides the label regardless of effect. With effect, the text is kept in
		// pendingText and becomes visible only when ReshowRunnable runs at the start of the
		// entrance sequence.
		if (text.length() == 0) {
			hide();
		} else {
			if (effect) {
				pendingText = text;

				if (repeatAction == null) {
					repeatAction = new ReshowRunnable(this);
				}

				int height = 30;
				float duration = 0.2f;

				// Entrance: swap the text and reset the position, jump 30 up, turn transparent,
				// then slide 30 down while fading in over 0.2 s, ending at the base position.
				SequenceAction seq = Actions.sequence(
					Actions.run(repeatAction),
					Actions.moveBy(0f, height),
					Actions.color(Colors.TRANSPARENT),
					Actions.parallel(Actions.moveBy(0f, -height, duration, Interpolation.pow3Out), Actions.alpha(1f, duration))
				);

				positionChanged();
				container.clearActions();
				container.setColor(Colors.TRANSPARENT);

				// A label already shown first slides 30 down and fades out over 0.2 s. The
				// position reset in ReshowRunnable undoes that drop before the entrance begins.
				if (shown) {
					container.addAction(Actions.sequence(
						Actions.parallel(Actions.moveBy(0f, -height, duration, Interpolation.pow3In), Actions.alpha(0f, duration)),
						Actions.color(Colors.TRANSPARENT),
						seq
					));
				} else {
					container.addAction(seq);
				}
				// A zero-length act starts the queued sequence in the same frame.
				container.act(0f);
			} else {
				label.setText(text);
				container.align(17);
			}

			show();
		}
	}

	public void showMessage(String message) {
		showText(message, true);
	}

	public void setAutoRepeat(boolean repeat) {
		autoRepeat = repeat;
	}

	public void hide() {
		shown = false;
	}

	protected void rotate(float delta) {
		rotateBy(rotationSpeed * delta);
	}

	@Override
	protected void positionChanged() {
		if (container != null) {
			// The Container sits 10 units left of the panel's x, at the panel's vertical middle.
			// The null check covers a panel built with hasContainer false.
			container.setPosition(getX() - 10, getY() + (getHeight() * 0.5f));
		}
	}
}
