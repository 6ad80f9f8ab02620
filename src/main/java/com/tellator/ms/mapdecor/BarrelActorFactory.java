/*
 * Produces the metal blocks for the radial barrel pass. Each call returns either a MetalBlock
 * tinted from one configured colour entry or null, and addRadialActors skips null results.
 */
package com.tellator.ms.mapdecor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.tellator.ms.hud.MetalBlock;
import com.tellator.sandcat.common.Colors;
import com.tellator.sandcat.common.arrays.ArrayPicker;

final class BarrelActorFactory implements SlotActorFactory {
	
	final int[][] colors;
	
	BarrelActorFactory(int[][] colors) {
		this.colors = colors;
	}
	
	@Override
	public Actor createActor(float x, float y, float distance, float ratio) {
		
		Actor actor = null;
		// The shared renderOptions counter decides whether a block is made. addBarrels resets it
		// with interval 3 before the pass, so the outcome depends on how many calls came before.
		if(MapDecorator.renderOptions.tick(0.4f))
		{
			MetalBlock block = new MetalBlock();
			actor = block;
			
			int[] selection = ArrayPicker.pick(colors);
			// The first three values of the chosen entry index Colors.channelLookup for red, green
			// and blue, and alpha is fixed at 1.
			block.setColor(Colors.channelLookup[selection[0]], Colors.channelLookup[selection[1]],
				Colors.channelLookup[selection[2]], 1);
			
			block.setPosition(x, y, 5);
		}
		return actor;
	}
}
