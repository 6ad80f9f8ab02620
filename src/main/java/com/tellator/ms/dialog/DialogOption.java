package com.tellator.ms.dialog;

import com.badlogic.gdx.utils.Array;
import com.tellator.ms.stage.widget.IconButton;

/**
 * Applies behaviour to a list of buttons by their layout index.
 * Subclasses override apply and release.
 *
 */
public class DialogOption {

	public DialogOption() {
	}

	public void applyAll(Array buttons) {
		// The layout index is the button's position in the array.
		for (short i = 0; i < buttons.size; ++i) {
			IconButton button = (IconButton) buttons.get(i);
			apply(button, i);
		}
	}

	/**
	 * Override this method to implement appearance and logic
	 * for the widget.
	 */
	public void apply(IconButton widget, int layoutIndex) {}

	/**
	 * Release walks the same positions as applyAll, so apply and release see matching indices.
	 */
	public void releaseAll(Array objects) {
		for (short i = 0; i < objects.size; ++i) {
				IconButton button = (IconButton) objects.get(i);
				release(button, i);
		}
	}

	public void release(IconButton widget, int layoutIndex) {}

}
