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
	public String description;
	public float captionScale;
	public final Color tint = new Color ();
	public final Color color = new Color ();
	public final Color background = new Color ();
	public final Color content = new Color ();
	public float padding;
	public TextureRegion icon;
	public Drawable iconDrawable;
	public int iconIndex;
	public boolean hasIcon;
	public boolean iconOnly;
	public boolean useIconButton;
	public float offsetX, offsetY;
	public float offset;
	public int alignment;
	public float iconScale;
	public float gap;
	public float scale;
	public float size;
	public int variant;
	public boolean toggle;
	public boolean locked;
	public boolean hoverEnabled;
	public float highlightScale;
	public float pressScale;
	public ButtonStyleParams shrinkStyle;
	public Drawable effect;
}
