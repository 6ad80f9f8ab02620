package com.tellator.ms.multiplayer;

import com.tellator.ms.splash.GameGlobals;
import com.tellator.ms.appearance.MultiplayerMenu;

/**
 * Posted to the render thread; copies the menu's pending state to the renderer.
 */
class SendTask implements Runnable {

  final MultiplayerClient owner;

  SendTask ( MultiplayerClient owner ) {
    this.owner = owner;
  }

  @Override
  public void run () {
    // No renderer while a match runs (releaseResources): there is no menu to copy from.
    if( GameGlobals.menuScreen == null ) return;
    GameGlobals.menuScreen.setPending( ( ( MultiplayerMenu )GameGlobals.menuScreen.getPage( 2 ) ).isPending() );
  }

}
