/*
 * Pools container-wrapped amount labels for loot materials. Callers set the material and amount
 * with setItem() and then call obtain(), which always routes through obtainLabel() to refill the
 * recycled label's text, colour and icon background. Icon drawables are created lazily and cached
 * per material.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;
import com.tellator.ms.f.b.c.material.Material;
import com.tellator.ms.ui.styles.LabelStyleCache;

public class LootLabelPool extends Pool {
    Material itemType;
    private int amount;
    private final ObjectMap iconCache;

    public LootLabelPool() {
        this.iconCache = new ObjectMap();
    }

    protected Container createLabel() {
        // Copies the cached style so that setting a background on this label leaves the shared
        // style untouched.
        final Label.LabelStyle style = new Label.LabelStyle(LabelStyleCache.get(0));
        final Container container = new Container(new Label("", style));
        container.setTransform(true);
        container.setTouchable(Touchable.disabled);
        return container;
    }

    public LootLabelPool setItem(final Material itemType, final int amount) {
        this.itemType = itemType;
        this.amount = amount;
        return this;
    }

    public Container obtainLabel() {
        // setItem() must have been called first, because itemType is dereferenced below.
        final Container container = (Container) super.obtain();
        final Label label = (Label) container.getActor();
        label.setText(String.valueOf(this.amount));
        if (!this.iconCache.containsKey(this.itemType)) {
            this.iconCache.put(this.itemType, new LootIconDrawable(this, this.itemType.icon));
        }
        label.getStyle().background = (Drawable) this.iconCache.get(this.itemType);
        label.setColor(this.itemType.tint);
        label.pack();
        container.pack();
        container.setOrigin(Align.center);
        // setOrigin(center) sets both axes, then X is pinned at -1.75 while Y stays centred.
        container.setOriginX(-1.75f);
        return container;
    }

    @Override
    protected Object newObject() {
        return this.createLabel();
    }

    @Override
    public Object obtain() {
        return this.obtainLabel();
    }
}
