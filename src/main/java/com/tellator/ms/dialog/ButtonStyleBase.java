/*
 * Disables each button whose entry in the effect's values is nonzero, ignoring layout indices past
 * the array's end, and re-enables every button on release.
 */
package com.tellator.ms.dialog;

import com.tellator.ms.stage.widget.IconButton;

public class ButtonStyleBase extends WidgetEffect {
	public ButtonStyleBase() {
	}

	@Override
	public void apply(IconButton widget, int layoutIndex) {
		super.apply(widget, layoutIndex);

		int values[] = getValues();
		if (values != null && layoutIndex < values.length)
			widget.setDisabled(getValues()[layoutIndex] != 0);
	}

	@Override
	public void release(IconButton widget, int layoutIndex) {
		super.release(widget, layoutIndex);
		widget.setDisabled(false);
	}
}
