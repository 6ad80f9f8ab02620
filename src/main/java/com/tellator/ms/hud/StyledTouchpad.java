/*
 * Public DirectionPad subclass that passes the deadzone radius and touchpad style straight to its
 * base constructor.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.scenes.scene2d.ui.Touchpad.TouchpadStyle;

public class StyledTouchpad extends DirectionPad
{
    public StyledTouchpad(float deadzoneRadius, TouchpadStyle style)
    {
        super(deadzoneRadius, style);
    }
}
