/*
 * Orders libGDX display modes by pixel area, smallest first, so sorting a mode list runs from low
 * to high resolution.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.Graphics;

import java.util.Comparator;

class DisplayModeComparator implements Comparator
{
	final OptionsScreen screen;

	DisplayModeComparator( OptionsScreen screen )
	{
		this.screen = screen;
	}
	public int compareModes( Graphics.DisplayMode a, Graphics.DisplayMode b )
	{
		// Different shapes with the same area tie: 1600x900 and 1200x1200 both give 1440000 and
		// compare as 0.
		return ( a.width * a.height ) - ( b.width * b.height );
	}

	@Override
	public int compare( Object d1, Object d2 )
	{
		return compareModes( (Graphics.DisplayMode)d1, (Graphics.DisplayMode)d2 );
	}
}
