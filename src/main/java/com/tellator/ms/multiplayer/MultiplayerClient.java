/*
 * Receives network callbacks through one lazily created instance and routes them to the menu's
 * multiplayer page, the running OnlineMatch, or the game's event dispatcher. The busy flag lets
 * disconnect, connection-lost and version-mismatch handling run once, until a later connect, join
 * or host start clears it. A quick-game host result that arrives before any match exists is parked
 * in pendingResults under key 0, and deliverResult later hands it to the match. Page 2 of the menu
 * screen is cast to MultiplayerMenu wherever the menu is used.
 */
package com.tellator.ms.multiplayer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.IntMap;
import com.tellator.ms.assets.strings.UiStrings;
import com.tellator.ms.splash.GameGlobals;
import com.tellator.ms.gamescreen.PostSessionFlow;
import com.tellator.ms.appearance.MultiplayerMenu;
import com.tellator.ms.hud.OnlineMatch;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.reward.state.NetworkListener;

import java.net.InetAddress;

public class MultiplayerClient implements NetworkListener {

  private static MultiplayerClient instance;

  private boolean busy;
  private Throwable lastError;
  private final IntMap pendingResults = new IntMap();

  public static MultiplayerClient getInstance () {
    // The instance is created on the first call, and later calls return the same object.
    if( instance == null ) instance = new MultiplayerClient();
    return instance;
  }

  private void scheduleSend () {
    // A new SendTask is posted each time, so the copy of the menu's pending state happens on the
    // application thread.
    Gdx.app.postRunnable( new SendTask( this ) );
  }

  // Hands over a host result that arrived before the match existed
  public void deliverResult ( OnlineMatch parent ) {
    if( pendingResults.containsKey( 0 ) ) {
      // The stored Boolean is the hostSelf value that onQuickGameHostDetermined parked.
      parent.markQuickStart( ( ( Boolean )pendingResults.get( 0 ) ).booleanValue() );
    }
    // The map is cleared even when nothing was stored, so an old result cannot reach a later
    // match.
    pendingResults.clear();
  }

  @Override
  public void onError ( Throwable e ) {
    // The error is kept, then handling falls into the same once-only connection-lost path.
    lastError = e;
    Gdx.app.error( "MortalShowdown", "Multiplayer error", e );
		onConnectionLost();
  }

  @Override
  public void onServerDiscovered ( InetAddress remoteAddress ) {
    try {
      ( ( MultiplayerMenu )GameGlobals.menuScreen.getPage( 2 ) ).onServerFound();
    }
    catch ( Exception e ) {return; }
    finally {
      // In finally, so the join event is dispatched even when onServerFound throws and the catch
      // returns.
      SandCatGame.dispatch( "mpJS", remoteAddress.getHostAddress(),
        Integer.valueOf( 33874 ), Integer.valueOf( 33235 ) );
    }
  }
  
  @Override
  public void onQuickGameHostDetermined ( boolean hostSelf ) {
    Gdx.app.log( "MortalShowdown", "Determined quick game host" );
    OnlineMatch onlineGame = GameGlobals.session instanceof OnlineMatch ? ( OnlineMatch )GameGlobals.session : null;
    // When no match is running the result is parked; a second early result overwrites the first
    // under the same key.
    if( onlineGame == null ) pendingResults.put( 0, Boolean.valueOf( hostSelf ) );
    else onlineGame.markQuickStart( hostSelf );
  }

  @Override
  public void onConnectionLost () {
    // busy lets only the first disconnect-style event notify the match, until a connect, join or
    // host start resets it.
    if( ! busy ) {
      busy = true;
      // Only an OnlineMatch is told; other session values are left alone.
      if( GameGlobals.session != null && GameGlobals.session instanceof OnlineMatch ) {
        ( ( OnlineMatch )GameGlobals.session ).onDisconnectedMidSession();
      }
    }
  }

  @Override
  public void onConnectFailed () {
    SandCatGame.dispatch( "mpDisconnect" );
		( ( MultiplayerMenu )GameGlobals.menuScreen.getPage( 2 ) ).onLocalGameFailed();
  }

  @Override
  public void onHostStarted () {
		// busy is cleared so that a later disconnect is reported again.
		busy = false;
		( ( MultiplayerMenu )GameGlobals.menuScreen.getPage( 2 ) ).hostLocalGame();
  }

  public void reportVersionMismatch () {
    if( ! busy ) {
      busy = true;
			if( GameGlobals.session != null && GameGlobals.session instanceof OnlineMatch ) {
        ( ( OnlineMatch )GameGlobals.session ).showInterruption( UiStrings.onlineDifferentVersions );
      }
			// The post-session action is reset to 0 even when no OnlineMatch is running.
			PostSessionFlow.pendingAction = 0;
    }
  }

  @Override
  public void onHostFailed () {
    // The handling is the same as in onConnectFailed.
    SandCatGame.dispatch( "mpDisconnect" );
		( ( MultiplayerMenu )GameGlobals.menuScreen.getPage( 2 ) ).onLocalGameFailed();
  }

  @Override
  public void onConnected () {
		busy = false;
		// busy is cleared, then a copy of the menu's pending flag is queued.
		scheduleSend();
  }

  @Override
  public void onDiscoveryFailed () {
    // Any exception from the page lookup or the cast is swallowed, so a null menu screen makes
    // this a no-op.
    try {
			( ( MultiplayerMenu )GameGlobals.menuScreen.getPage( 2 ) ).showGameNotFound();
    } catch( Exception e ) {}
  }

  @Override
  public void onDisconnected () {
    if( ! busy ) {
      busy = true;
      if( GameGlobals.session != null && GameGlobals.session instanceof OnlineMatch ) {
        ( ( OnlineMatch )GameGlobals.session ).onDisconnectedMidSession();
      }
    }
  }

  @Override
  public void onClientJoined () {
		busy = false;
		scheduleSend();
  }

  @Override
  public void onServiceReady () {
    // Every ready signal reaches the menu's multiplayer setup; once a match runs there is no renderer.
    if( GameGlobals.menuScreen != null ) {
    	GameGlobals.menuScreen.initMultiplayer();
    }
  }

}
