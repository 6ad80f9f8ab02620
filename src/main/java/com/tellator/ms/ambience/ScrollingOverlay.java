package com.tellator.ms.ambience;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.tellator.ms.assets.CommonAssets;
import com.tellator.sandcat.SandCatGame;

/**
 * Draws a scrolling texture over the camera view.
 */
public class ScrollingOverlay {

	public float tileWidth = SandCatGame.getWidth();
	public float tileHeight = SandCatGame.getHeight();
	private float scrollX, scrollY, u, v, scale;
	private float lastScrollX;
	private Camera camera;

	public void setCamera(Camera camera){
		this.camera = camera;
		// Must be called before draw(), which dereferences camera.
		scale = 1 / this.camera.viewportWidth;
	}

	public void draw(Batch batch){
		scrollY += Gdx.graphics.getDeltaTime();
		// Only values above 1 are wrapped. Negative values are left as they are.
		while(scrollY > 1)
			scrollY -= 1;
		
		lastScrollX = scrollX;
		// Since lastScrollX equals scrollX here, this sets scrollX to camera.position.x × scale. For
		// example, 250 × 0.01 gives 2.5, which the loop below wraps to 0.5.
		scrollX += camera.position.x * scale - lastScrollX;
		while(scrollX > 1)
			scrollX -= 1;
		
		u = scrollX;
		v = scrollY * 2.125f;
		batch.draw(CommonAssets.rainDrops, camera.position.x - camera.viewportWidth * 0.5f, camera.position.y - camera.viewportHeight * 0.5f, tileWidth, tileHeight, u, v, u + 1, v + 1);
	}

}
