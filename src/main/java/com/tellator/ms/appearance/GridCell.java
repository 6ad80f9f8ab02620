package com.tellator.ms.appearance;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.tellator.ms.stage.widget.ButtonStyleParams;

/**
 * Settings for one cell of a StyleGridScreen. buildGrid resets the shared instance before every
 * configureCell call, which fills it in for that index.
 */
public class GridCell {
	public boolean inTable;
	public String name;
	public String label;
	public String caption;
	public final Color tint = new Color ();
	public final Color color = new Color ();
	public float padding;
	public TextureRegion icon;
	public Drawable iconDrawable;
	public boolean hasIcon;
	public boolean useIconButton;
	public float offsetX, offsetY;
	public int alignment;
	public float iconScale;
	public float gap;
	public float scale;
	public int variant;
	public ButtonStyleParams shrinkStyle;
}
