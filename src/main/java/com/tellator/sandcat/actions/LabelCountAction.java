/*
 * Counts a Label's number from a start value to an end value over the action's duration. The label
 * is rewritten only when the rounded value changes.
 */
package com.tellator.sandcat.actions;

import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.text.NumberFormat;

public class LabelCountAction extends FloatAction {
	private Label label;
	private com.badlogic.gdx.utils.StringBuilder text;
	private long startValue, endValue;
	public String prefix, suffix;

	public NumberFormat format;

	private long currentValue;

	public LabelCountAction(Label label) {
		this.label = label;
		text = new com.badlogic.gdx.utils.StringBuilder();
	}

	protected void updateLabel(long number) {
		if(label!=null) {
			text.setLength(0);
			if(prefix!=null) {
				text.append(prefix);
			}

			// With no format, the number is appended as a boxed object; with a format, its
			// formatted string is appended instead.
			text.append(format==null ? (Object)number : format.format(number));

			if(suffix!=null) {
				text.append(suffix);
			}

			label.setText(text);
		}
	}

	@Override
	protected void update(float percent) {
		super.update(percent);

		// Rounds the interpolated value: with start 0 and end 200, percent 0.5 gives 100, and
		// 0.504 gives 100.8, which rounds to 101. The double cast keeps large longs from losing
		// precision in float arithmetic.
		long newValue = Math.round(startValue + (endValue - startValue) * (double)percent);
		if(newValue!=currentValue) {
			updateLabel(newValue);
			currentValue = newValue;
		}
	}

	@Override
	protected void begin() {
		super.begin();
		// Matching currentValue to startValue stops the first update from redrawing the same
		// number.
		currentValue = startValue;
		updateLabel(startValue);
	}

	public void setStartValue(long start) {
		startValue = start;
	}

	public void setEndValue(long end) {
		endValue = end;
	}

	@Override
	public void reset() {
		super.reset();
		suffix = null;
		prefix = null;
	}
}
