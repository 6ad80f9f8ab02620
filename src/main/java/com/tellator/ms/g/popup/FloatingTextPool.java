package com.tellator.ms.g.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Pool;

/**
 * Shared pool of FloatingText popups. Each new instance is bound to this pool, so it frees itself
 * here when its lifetime ends.
 */
public class FloatingTextPool extends Pool<FloatingText> {
    private static FloatingTextPool instance;

    public static FloatingTextPool getInstance() {
        if (instance == null) instance = new FloatingTextPool();
        return instance;
    }

    @Override
    protected FloatingText newObject() {
        FloatingText text = new FloatingText("", Color.WHITE);
        text.setPool(this);
        return text;
    }
}
