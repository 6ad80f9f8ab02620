/*
 * Container for a TextField that remembers its resting y. positionChanged stores y only while
 * menu.fieldContainer has no running actions, so animated positions are not recorded. When the
 * container leaves its stage, setStage puts it back at that saved y.
 */
package com.tellator.ms.dialog;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

class InputFieldContainer extends Container {
	private boolean empty = true;
	private float savedY;
	final MenuStage menu;
	
	InputFieldContainer(final MenuStage menu, TextField actor) {
		super(actor);
		this.menu = menu;	
	}

	@Override
	protected void setStage(Stage stage) {
		super.setStage(stage);
		// A null stage means the container was removed, so any offset left by an animation is
		// undone here.
		if (stage == null) {
			setY(savedY);
		}
	}
	
	@Override
	protected void positionChanged() {
		super.positionChanged();
		// savedY is recorded only while menu.fieldContainer's getActions() has zero length.
		empty = menu.fieldContainer.getActions().size == 0;
		if (empty)
			savedY = getY();
	}
}
