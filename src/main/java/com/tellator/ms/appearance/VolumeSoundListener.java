/*
 * Slider change handler for the options screen that sets the sound volume live as the slider
 * moves, as a whole-number percentage.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.tellator.sandcat.SandCatGame;

class VolumeSoundListener extends ChangeListener
{
	final OptionsScreen screen;

	VolumeSoundListener( OptionsScreen screen )
	{
		this.screen = screen;
	}

	/**
	 * Interpolation.linear returns its input unchanged, so a slider value of 0.456 becomes
	 * round(45.6) = 46.
	 */
	@Override
	public void changed( ChangeEvent event, Actor actor )
	{
		//noinspection MagicNumber
		SandCatGame.lifecycle.setSoundVolume( Math.round( Interpolation.linear.apply( ( (Slider)actor ).getValue() ) * 100.0f  ) );
	}
}
