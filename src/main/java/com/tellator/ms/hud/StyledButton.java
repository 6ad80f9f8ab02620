/*
 * Public Button subclass that only forwards its style to the base constructor.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.scenes.scene2d.ui.Button;

public class StyledButton extends Button
{
    public StyledButton(ButtonStyle style)
    {
        super(style);
    }
}
