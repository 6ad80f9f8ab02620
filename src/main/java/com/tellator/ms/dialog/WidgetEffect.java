package com.tellator.ms.dialog;

import com.tellator.ms.stage.widget.IconButton;

/**
 * A generic widget effect.
 * Subclasses should override applyValue to implement this behavior.
 * 
 * Use setValues to link the widgets to their values.
 *
 */
public abstract class WidgetEffect extends DialogOption {

	private int[] values;

	public WidgetEffect() {
	}

	@Override
	public void apply(IconButton widget, int layoutIndex) {
		super.apply(widget, layoutIndex);
		// A null values array or an index past its end throws here and is swallowed, so that
		// widget gets no value.
		try  {
			applyValue(widget, layoutIndex, values[layoutIndex]);
		}
		catch (Exception ex) { }
	}

	/**
	 * Default mapping: any nonzero value is true, zero is false.
	 */
	protected void applyValue(IconButton widget, int layoutIndex, int propertyValue) {
		widget.setDisabled(propertyValue != 0);
	}

	/**
	 * Sets the values applied to the widgets, indexed by layout index.
	 */
	public void setValues(int... values) {
		// Stored by reference, so later changes to the passed array show on the next apply.
		this.values = values;
	}

	public int[] getValues() {
		return this.values;
	}

	@Override
	public void release(IconButton widget, int layoutIndex) {
		super.release(widget, layoutIndex);
		widget.setDisabled(false);
	}
}
