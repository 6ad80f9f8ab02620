/*
 * Forwards each change event to updateDirection with the current knob position, so the direction
 * updates on the event instead of waiting for act.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class PadChangeListener extends ChangeListener {
	PadChangeListener(DirectionPad pad) { this.pad = pad; }
	@Override
	public void changed(ChangeEvent event, Actor actor) {
		pad.updateDirection(pad.getKnobX(), pad.getKnobY());
	}
	
	final DirectionPad pad;
}
