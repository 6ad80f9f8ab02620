/*
 * Label for the options screen that pulses its brightness every frame and removes itself once the
 * screen's scroll pane has been scrolled down.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.tellator.sandcat.util.ActorEffects;

class HintLabel extends Label
{
	final OptionsScreen screen;

	HintLabel( OptionsScreen optionsScreen, CharSequence text, LabelStyle style )
	{
		super( text, style );
		this.screen = optionsScreen;
	}

	@Override
	public void act( float delta )
	{
		super.act( delta );

		{
			// Only the RGB channels follow the wave; alpha stays at 1.
			final float c = 1.0f - ( ActorEffects.wave( 1.0f / 0.15f ) * 0.25f );
			setColor( c, c, c, 1.0f );
		}

		// The scroll percent is truncated after scaling by 100, so 0.009 gives 0 and keeps the
		// hint, while 0.02 gives 2 and removes it.
		if( hasParent() )
		{
			//noinspection MagicNumber
			if( (int)( screen.scrollPane.getScrollPercentY() * 100.0f ) > 0 )
			{
				remove();
			}
		}
	}
}
