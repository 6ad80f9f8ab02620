/*
 * Pairs a material icon at double size with a tinted, slightly tilted count label to its right.
 * The label starts empty and gets its text from setCount. setPosition places the icon and then the
 * label, and draw renders both at full alpha.
 */
package com.tellator.ms.f.b.c.material;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.tellator.ms.ui.styles.LabelStyleCache;

public class MaterialBadge {
	public final Material material;
	private final Image icon;
	private final Label countLabel;

	public MaterialBadge(Material material, int count) {
		this.material = material;
		this.icon = new Image(material.icon);
		// Grows the image by its own size, which doubles its width and height.
		this.icon.sizeBy(this.icon.getWidth(), this.icon.getHeight());

		this.countLabel = new Label("", LabelStyleCache.get(0));
		this.countLabel.setRotation(-2);
		this.countLabel.setColor(material.tint);
	}

	private void layoutCount() {
		countLabel.setPosition(icon.getX(Align.right) + 5, icon.getY() + icon.getHeight() * 0.5f, 9);
	}

	public void setPosition(float x, float y) {
		icon.setPosition(x, y, 9);
		layoutCount();
	}

	public void setCount(int count) {
		String asString = String.valueOf(count);
		countLabel.setText(asString);
		float oldWidth = countLabel.getFontScaleX();
		// Longer numbers get a smaller font scale
		countLabel.setFontScale(Math.max(1, 4 - asString.length() * 0.5f));
		countLabel.pack();
		// oldWidth holds the previous font scale, and the label is repositioned only when that
		// scale changes; for example, going from 3 to 4 digits moves it from 2.5 to 2.
		if (oldWidth != countLabel.getFontScaleX()) layoutCount();
	}

	public void draw(Batch batch) {
		if (icon != null) icon.draw(batch, 1);
		if (countLabel != null) countLabel.draw(batch, 1);
	}
}
