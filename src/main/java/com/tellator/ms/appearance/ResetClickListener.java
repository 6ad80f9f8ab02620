/*
 * Click listener for the reset button; a click calls resetToDefaults on the owning editor, which
 * restores the snapshot taken when the screen was initialized.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ResetClickListener extends ClickListener {
   final AvatarEditorScreen owner;

   ResetClickListener( AvatarEditorScreen owner, int button ) {
      super( button );
      this.owner = owner;
   }

   @Override
   public void clicked( InputEvent event, float x, float y ) {
      this.owner.resetToDefaults();
   }
}
