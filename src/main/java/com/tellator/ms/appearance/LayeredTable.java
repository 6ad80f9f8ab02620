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
		
		// When the flag is set, icon buttons get two extra passes with opposite flag values before
		// the normal pass. They are drawn three times in all.
		if (owner.visibleFlag) {
			
			owner.dirtyFlag = true;
			owner.layoutDirty = false;
			
			SnapshotArray children = N ();
			
			// Keeps the full child list so it can be restored after the filtered passes.
			savedChildren.a (children);
			children.d ();
			
			// Only the icon buttons take part in the two flagged passes
			for (int i = 0 ; i < savedChildren.b ; i++)
				
				if (((Actor)savedChildren.a (i)) instanceof IconButton)
					children.a (savedChildren.a (i));
					
			super.drawChildren (batch, alpha);
			
			owner.dirtyFlag = false;
			owner.layoutDirty = true;
			super.drawChildren (batch, alpha);
			// Both flags end false after the filtered passes.
			owner.layoutDirty = false;
			
			children.d ();
			children.a (savedChildren);
			// The saved list must be empty again for the next frame.
			savedChildren.d ();
		}
		
		super.drawChildren (batch, alpha);
	}
}
