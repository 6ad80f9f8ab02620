/*
 * Posted through Gdx.app.postRunnable, so it runs on the render thread. It builds the flash shader
 * into host.shader and logs the compile log when compilation fails.
 */
package com.tellator.ms.ambience;

import com.badlogic.gdx.Gdx;
import com.tellator.ms.Shaders;
import com.tellator.sandcat.ShaderSources;

class ShaderLoader implements Runnable{
	final EnvironmentEffects host;
	ShaderLoader(EnvironmentEffects host){
		this.host = host;
	}
	@Override
	public void run(){
		host.shader = new FilteredShaderProgram(this, ShaderSources.vertexSource, Shaders.flashShader);
		if(!host.shader.isCompiled())
			Gdx.app.error("MortalShowdown", "Error in SessionEnvironment.processMapMetadata():" + host.shader.getLog());
	}
}
