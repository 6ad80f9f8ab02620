/*
 * A shader program for the flash shader that keeps every uniform matrix except two.
 */
package com.tellator.ms.ambience;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;

class FilteredShaderProgram extends ShaderProgram{
	
	final ShaderLoader loader;
	
	FilteredShaderProgram(ShaderLoader loader, String vertexShader, String fragmentShader) {
		super(vertexShader, fragmentShader);
		this.loader = loader;
	}
	
	@Override
	public void setUniformMatrix(String name, Matrix4 transfrom){
		// Calls for u_proj and u_trans return without setting anything, so only other matrices
		// reach ShaderProgram.
		if(name.contentEquals("u_proj") || name.contentEquals("u_trans"))
			return;
		super.setUniformMatrix(name, transfrom);
	}
	
}
