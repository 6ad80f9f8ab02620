/*
 * Image that serves as a hit target. It keeps a four-corner polygon matching its bounds, rebuilt
 * whenever its position or size changes, and hands it out through getDistance. When onMessage
 * receives a projectile and a material has been set, METAL selects one of three metal impact
 * sounds. The sound plays only if sound is on, at a volume taken from the player's tile brightness
 * at the image's center.
 */
package com.tellator.ms.dialog;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.tellator.ms.Material;
import com.tellator.ms.assets.SessionAssets;
import com.tellator.ms.config.HitHandler;
import com.tellator.ms.config.Projectile;
import com.tellator.ms.splash.GameGlobals;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.common.RectVertices;
import com.tellator.sandcat.common.arrays.ArrayPicker;

public class HitSoundImage extends Image implements HitHandler {
	/**
	 * Null unless soundOn is set; onMessage only plays a sound when soundOn is true.
	 */
	private final Sound hitSounds[] = GameGlobals.session.soundOn ? new Sound[] { SessionAssets.impactMetalSounds[2], SessionAssets.impactMetalSounds[3],SessionAssets.impactMetalSounds[4] }  : null;
	/**
	 * Eight floats hold the x,y pairs of the four corners that refreshPolygon writes.
	 */
	private final Polygon hitPolygon = new Polygon(new float[8]);
	private Material material;
	
	public HitSoundImage(TextureRegion region) {
		super(region);
	}

	private void refreshPolygon () {
		// Writes the current bounds as a quad straight into the polygon's transformed vertex
		// array.
		if (hitPolygon != null) RectVertices.toQuad(hitPolygon.getTransformedVertices(), bounds());
	}
	
	@Override
	public Polygon getDistance() {
		return hitPolygon;
	}

	public void setMaterial(Material material) {
		this.material = material;
	}

	@Override
	public void onMessage(Projectile projectile) {
		if (material != null) {
			// The image's center is the point whose tile brightness sets the volume.
			float tx = getX(Align.center), ty = getY(Align.center);
			Sound[] snd = null;
			switch (material) {
			case METAL:
				snd = hitSounds;
				break;
			default:
				break;
			}
			// Raising brightness to the fourth power makes dim spots much quieter, e.g. a
			// brightness of 0.5 gives 0.5^4 = 0.0625.
			float vol = (float) Math.pow(GameGlobals.session.getPlayer().getTileBrightness( tx, ty), 4);
			
			if (GameGlobals.session.soundOn)
				SandCatGame.lifecycle.playSound(ArrayPicker.pick(snd), vol);
		}
		
	}

	protected Rectangle bounds() {
		// Returns the shared Rectangle.tmp, so the caller must use the result before any other
		// code sets that instance.
		return Rectangle.tmp.set( getX(),  getY(),  getWidth(),  getHeight());
	}
	
	@Override
	protected void positionChanged() {
		super.positionChanged();
		// Position and size changes both rebuild the polygon, so hit tests follow the image as it
		// moves or resizes.
		refreshPolygon();
	}
	
	@Override
	protected void sizeChanged() {
		super.sizeChanged();
		refreshPolygon();
	}

}
