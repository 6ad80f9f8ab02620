package com.tellator.ms.dialog;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Both overrides only delegate to SpriteBatch.
 */
class CustomSpriteBatch extends SpriteBatch {
	@Override
	protected void a(Texture texture) {
		super.a(texture);
	}
	
	@Override
	public void b() {
		
		super.b();
	}
}
