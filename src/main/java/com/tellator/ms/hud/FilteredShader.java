/*
 * ShaderProgram for the GameOverScreen that passes every matrix uniform on to the program except
 * u_proj and u_trans. Callers can set those two names, but no value reaches the shader.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;

class FilteredShader extends ShaderProgram {
	final GameOverScreen screen;

	FilteredShader(GameOverScreen screen, String vertexSource,
		String fragmentSource) {
		super(vertexSource, fragmentSource);
		this.screen = screen;
	}

	// Projection and transform matrices are never uploaded to this shader
	@Override
	public void setUniformMatrix(String name, Matrix4 value) {
		if (!name.contentEquals("u_proj")
			&& !name.contentEquals("u_trans"))
			super.setUniformMatrix(name, value);
	}
}
