/*
 * Fills packets from each packet class's getInstance and dispatches them as mpSendPacket events
 * addressed to an opponent id. Every send first consults isThrottled, so after setThrottle(n) the
 * next n sends of any kind are dropped. When game flag 128 is set, each send logs its packet kind.
 * The local and remote ids are read from the OnlineMatch given to the constructor.
 */
package com.tellator.ms.multiplayer;

import com.badlogic.gdx.Gdx;
import com.tellator.ms.util.GameFlags;
import com.tellator.ms.e.network.PacketParser;
import com.tellator.ms.hud.OnlineMatch;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.net.packet.CellPacket;
import com.tellator.sandcat.net.packet.MovePacket;
import com.tellator.sandcat.net.packet.PairPacket;

public class PacketSender {

  private int throttleCount;
  private final OnlineMatch session;

  public PacketSender ( OnlineMatch session ) {
    this.session = session;
  }

	public static void logPacket ( int packetType ) {
    Gdx.app.log( "MortalShowdown", "Sending packet " + PacketParser.packetName( packetType ) );
  }

  public CellPacket sendIntArray ( int type, int version, int opponent, int... cells ) {
    // The method returns null when the send was throttled, and otherwise returns the packet it
    // dispatched.
    CellPacket pkt = null;
    if( ! isThrottled() ) {
      pkt = CellPacket.getInstance();
      // The version argument is carried in the packet's index field.
      pkt.index = version;
      // The list is cleared first, so the packet carries only the cells given here.
      pkt.cells.clear();
      pkt.cells.addAll( cells );
      pkt.type = type;
      // The log kind numbers differ by method: 1 here, 2 in sendSimple and 0 in sendWithValue.
      if( GameFlags.hasFlag( 128L ) ) logPacket( 1 );
      SandCatGame.dispatch( "mpSendPacket", Integer.valueOf( opponent ), pkt );
    }
    return pkt;
  }

  public void sendSimple ( int type, int version, int opponent ) {
    if( ! isThrottled() ) {
      PairPacket pkt = PairPacket.getInstance();
      pkt.type = type;
      // In this packet the version argument is carried in value.
      pkt.value = version;
      if( GameFlags.hasFlag( 128L ) ) logPacket( 2 );
      SandCatGame.dispatch( "mpSendPacket", Integer.valueOf( opponent ), pkt );
    }
  }

  public void sendWithValue ( int type, int version, int opponent, int remoteValue ) {
    if( ! isThrottled() ) {
      MovePacket pkt = MovePacket.getInstance();
      // version becomes first and remoteValue becomes second.
      pkt.first = version;
      pkt.second = remoteValue;
      pkt.type = type;
      if( GameFlags.hasFlag( 128L ) ) logPacket( 0 );
      SandCatGame.dispatch( "mpSendPacket", Integer.valueOf( opponent ), pkt );
    }
  }

  // Swallows one send per remaining throttle count
  protected boolean isThrottled () {
    // For example, after setThrottle(2) the first call lowers the count to 1 and returns true, the
    // second lowers it to 0 and returns true, and the third returns false. A negative count is
    // reset to 0 and treated as unthrottled.
    boolean throttled = false;
    if( throttleCount > 0 ) {
      throttleCount--;
      throttled = true;
    }
    else {
      throttleCount = 0;
    }
    return throttled;
  }

  public int getLocalId () {
    return session.getLocalId();
  }

  public void setThrottle ( int throttle ) {
    // The count is replaced, not added to, so calling this again discards any skips still pending.
    throttleCount = throttle;
  }

  public int getRemoteId () {
    return session.getRemoteId();
  }

}
