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
	protected void a(Stage stage) {
		super.a(stage);
		// On removal from the stage, y goes back to the value saved while the field was empty.
		if (stage == null) {
			c(savedY);
		}
	}
	
	@Override
	protected void w() {
		super.w();
		// savedY is recorded only while menu.fieldContainer's e() has zero length.
		empty = menu.fieldContainer.e().b == 0;
		if (empty)
			savedY = r();
	}
}
