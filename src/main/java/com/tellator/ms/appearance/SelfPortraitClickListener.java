/*
 * Click listener for the self-portrait button: it shows the loading dialog first, so it is visible
 * while the request runs, and then dispatches the "mSelfPortrait" event through SandCatGame with
 * no arguments.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.tellator.ms.dialog.DialogFactory;
import com.tellator.sandcat.SandCatGame;

class SelfPortraitClickListener extends ClickListener {
   final AvatarEditorScreen owner;

   SelfPortraitClickListener( AvatarEditorScreen owner, int button ) {
      super( button );
      this.owner = owner;
   }

   @Override
   public void clicked( InputEvent event, float x, float y ) {
      DialogFactory.openLoading().show();
      SandCatGame.dispatch( "mSelfPortrait", new Object[ 0 ] );
   }
}
