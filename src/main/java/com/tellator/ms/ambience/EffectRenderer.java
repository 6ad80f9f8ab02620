package com.tellator.ms.ambience;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;

/**
 * Draws the particles of a layer using the animations of its {@link EnvironmentEffects} host.
 */
public class EffectRenderer {

	/** Static single-instance */
	private static EffectRenderer instance;

	/** The attached {@link EnvironmentEffects} object for access to sprite frames */
	private EnvironmentEffects host;

	/** Returns the static instance of the particle drawer, creating if needed */
	public static EffectRenderer getInstance(){
		if(instance == null)
			instance = new EffectRenderer();
		return instance;
	}
	
	/**
	 * Draws all the {@link Particle}s in the corresponding layer and frees finished ones.
	 * @param spriteIdx  Layer/sprite identifier
	 * @param batch  The SpriteBatch attached to the current camera
	 * @param delta  Time elapsed since last frame
	 */
	public void drawParticles(int spriteIdx, Batch batch, float delta){
		batch.setColor(Color.WHITE);
		try{
			// host is null until setHost is called. The resulting exception is caught and printed
			// below.
			Array particleList = host.getParticles(spriteIdx);
			if(particleList != null){
				int len = particleList.size;
				for(int i = 0; i < len; i++){
					Particle p = (Particle)particleList.get(i);
					// getAnimations returns null for layer 2 and for any index other than 0, 1 or
					// 3. The exception that follows ends this pass through the catch.
					if(!host.drawParticleAnimation(batch, p, host.getAnimations(spriteIdx)[p.frameIndex], true)){
						// len and i step back one, so the element that moves into slot i is still
						// visited.
						particleList.removeIndex(i);
						len--;
						i--;
						Pools.free(p);
					}
				}
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}
	
	/** Simple setter for {@link #host} */
	public void setHost(EnvironmentEffects host){
		this.host = host;
	}
	
}
