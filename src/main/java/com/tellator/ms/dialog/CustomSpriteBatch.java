/*
 * SpriteBatch subclass whose switchTexture and end overrides only delegate to SpriteBatch, so
 * batching behaves as in the parent.
 */
package com.tellator.ms.dialog;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

class CustomSpriteBatch extends SpriteBatch {
	@Override
	protected void switchTexture(Texture texture) {
		super.switchTexture(texture);
	}
	
	@Override
	public void end() {
		
		super.end();
	}
}
