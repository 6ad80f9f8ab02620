/*
 * Turns a message already split into tokens into a packet. The first token picks a packet type,
 * and the object from that type's getInstance decodes the tokens and is passed to the matching
 * PacketHandler callback. Tokens with a non-integer first entry, or with a type that has no case,
 * go to handleTokens instead. When a game flag is set, a static block builds a table from constant
 * values to field names, used for log lines and by packetName.
 */
package com.tellator.ms.e.network;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.IntMap;
import com.tellator.ms.util.GameFlags;
import com.tellator.sandcat.net.packet.CellPacket;
import com.tellator.sandcat.net.packet.EmptyPacket;
import com.tellator.sandcat.net.packet.MovePacket;
import com.tellator.sandcat.net.packet.NamePacket;
import com.tellator.sandcat.net.packet.PairPacket;
import com.tellator.sandcat.net.packet.Packet;
import com.tellator.sandcat.net.packet.PacketHandler;

import java.lang.reflect.Field;

public abstract class PacketParser
{
  /**
   * Read once at class load; PACKET_NAMES is built only when this is true.
   */
  private static final boolean DEBUG_LOG = GameFlags.hasFlag(128L);
  private static IntMap PACKET_NAMES;
  
  // Maps the constant values of the id interfaces to their field names for debug logging
  static
  {
    if (DEBUG_LOG)
    {
      PACKET_NAMES = new IntMap(50);
      for (Field field : PacketIds.class.getFields())
      {
        if (field.getType().isPrimitive())
        {
          try
          {
            // getInt(null) works only for static int-compatible fields, so boolean or instance
            // fields throw and are skipped by the empty catch.
            PACKET_NAMES.put(field.getInt(null), field.getName());
          }
          catch (Exception e) { }
        }
      }
      // Runs after the PacketIds loop, so if both declare the same value, EmptyPacket's name
      // overwrites the earlier entry.
      for (Field field: EmptyPacket.class.getFields())
      {
        if (field.getType().isPrimitive())
        {
          try
          {
            PACKET_NAMES.put(field.getInt(null), field.getName());
          }
          catch (Exception e) { }
        }
      }
    }
    else PACKET_NAMES = null;
  }
  
  public static final Packet parsePacket(String[] data, PacketHandler handler)
  {
    Packet result = null;
    int type = 0;
    try
    {
      // For example, "2" gives type 2, while "x", "2.5" or an empty array throws and falls to the
      // catch.
      type = Integer.valueOf(data[0]).intValue();
    }
    catch (Exception e)
    {
      handler.handleTokens(data);
      if (DEBUG_LOG) Gdx.app.log("MortalShowdown", "Received unidentified packet");
      return null;
    }
    // PACKET_NAMES is non-null whenever DEBUG_LOG is true; types with no entry log an empty name.
    if (DEBUG_LOG) Gdx.app.log("MortalShowdown", "Received packet: " + (String)PACKET_NAMES.get(type, ""));
    switch (type)
    {
    case 0: 
      result = MovePacket.getInstance();
      // Decoding happens before the handler call so the handler sees filled fields; the same
      // instance is returned to the caller.
      result.decode(data);
      handler.handleMovePacket((MovePacket)result); break;
    case 1: 
      result = CellPacket.getInstance();
      result.decode(data);
      handler.handleCellPacket((CellPacket)result); break;
    case 2: 
      result = PairPacket.getInstance();
      result.decode(data);
      handler.handlePairPacket((PairPacket)result); break;
    case 3: 
      result = NamePacket.getInstance();
      result.decode(data);
      handler.handleNamePacket((NamePacket)result); break;
    // result stays null here, so unknown types return null after the handler gets the raw tokens.
    default: 
      handler.handleTokens(data);
    }
    return result;
  }
  
  public static String packetName(int type)
  {
    // Returns "" for every type when debug logging is off.
    return PACKET_NAMES == null ? "" : (String)PACKET_NAMES.get(type, "");
  }
}
