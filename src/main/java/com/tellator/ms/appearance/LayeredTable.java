/*
 * Table that, while the owner's visibleFlag is set, draws its IconButton children two extra times
 * before a normal draw of all children. Between passes it flips the owner's dirtyFlag and
 * layoutDirty.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;
import com.tellator.ms.stage.widget.IconButton;

class LayeredTable extends Table {

	final BuffStorePage owner;
	final Array savedChildren;
	
	LayeredTable (BuffStorePage owner) {
		
		savedChildren = new Array ();
		this.owner = owner;
	}
	
	@Override
	protected void drawChildren (Batch batch, float alpha) {
		
		if (owner.visibleFlag) {
			
			owner.dirtyFlag = true;
			owner.layoutDirty = false;
			
			SnapshotArray children = getChildren ();
			
			// Children are parked in savedChildren and put back in their order before the final
			// full draw, which leaves savedChildren empty.
			savedChildren.addAll (children);
			children.clear ();
			
			// Only the icon buttons take part in the two flagged passes
			for (int i = 0 ; i < savedChildren.size ; i++)
				
				if (((Actor)savedChildren.get (i)) instanceof IconButton)
					children.add (savedChildren.get (i));
					
			super.drawChildren (batch, alpha);
			
			owner.dirtyFlag = false;
			owner.layoutDirty = true;
			super.drawChildren (batch, alpha);
			// Both flags end false before the full draw.
			owner.layoutDirty = false;
			
			children.clear ();
			children.addAll (savedChildren);
			savedChildren.clear ();
		}
		
		super.drawChildren (batch, alpha);
	}
}
