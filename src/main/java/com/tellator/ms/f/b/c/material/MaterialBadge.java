package com.tellator.ms.f.b.c.material;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.tellator.ms.ui.styles.LabelStyleCache;

public class MaterialBadge {
	public final Material material;
	private final Image icon;
	private final Label countLabel;

	/**
	 * The count argument is not displayed here. The label starts empty until setCount is called.
	 */
	public MaterialBadge(Material material, int count) {
		this.material = material;
		this.icon = new Image(material.icon);
		this.icon.f(this.icon.s(), this.icon.t());

		this.countLabel = new Label("", LabelStyleCache.get(0));
		this.countLabel.k(-2);
		this.countLabel.a(material.tint);
	}

	private void layoutCount() {
		countLabel.b(icon.a(16) + 5, icon.r() + icon.t() * 0.5f, 9);
	}

	public void setPosition(float x, float y) {
		icon.b(x, y, 9);
		layoutCount();
	}

	public void setCount(int count) {
		String asString = String.valueOf(count);
		countLabel.a((CharSequence) asString);
		// Width is read before rescaling so a change can be detected. For example, 2 digits give
		// scale 3, and 6 or more clamp to 1.
		float oldWidth = countLabel.P();
		// Longer numbers get a smaller font scale
		countLabel.m(Math.max(1, 4 - asString.length() * 0.5f));
		countLabel.k_();
		// The count is placed relative to the icon, so it is laid out again only when its width
		// changed.
		if (oldWidth != countLabel.P()) layoutCount();
	}

	public void draw(Batch batch) {
		if (icon != null) icon.a(batch, 1);
		if (countLabel != null) countLabel.a(batch, 1);
	}
}
