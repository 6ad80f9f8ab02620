/*
 * Carries one player's state as '@'-separated text: ids, level, hit points, a ParticleConfig mode
 * and start and end times. encode writes a leading 6, then the fields, and ends with '@'. decode
 * reads the same order from index 1, so data[0] holds that leading value and the index order must
 * match encode's append order.
 */
package com.tellator.ms.e.network;

import com.tellator.ms.game.actor.sentry.effect.ParticleConfig;
import com.tellator.sandcat.common.Geometry;
import com.tellator.sandcat.net.packet.Packet;

public class StatePacket extends Packet
{
  public int playerId;
  public int teamId;
  public int level;
  public int hp;
  public int maxHp;
  public ParticleConfig mode;
  public long startTime;
  public long endTime;
  
  @Override
  public String encode()
  {
    // Clears the shared builder so text left from an earlier use can't prefix this message.
    Geometry.sharedBuilder.setLength(0);
    return Geometry.sharedBuilder.append(6).append("@").append(this.type).append("@").append(this.playerId).append("@").append(this.teamId).append("@").append(this.mode.serialize('_')).append("@").append(this.startTime).append("@").append(this.endTime).append("@").append(this.level).append("@").append(this.hp).append("@").append(this.maxHp).append("@").toString();
  }
  
  @Override
  public void decode(String[] data)
  {
    this.type = Integer.parseInt(data[1]);
    this.playerId = Integer.parseInt(data[2]);
    this.teamId = Integer.parseInt(data[3]);
    // The mode uses '_' between its own parts, keeping them apart from the '@' field separator.
    this.mode = ParticleConfig.parse(data[4], '_');
    this.startTime = Long.parseLong(data[5]);
    this.endTime = Long.parseLong(data[6]);
    this.level = Integer.parseInt(data[7]);
    this.hp = Integer.parseInt(data[8]);
    this.maxHp = Integer.parseInt(data[9]);
  }
  
  @Override
  public boolean isReliable()
  {
    // Marks state messages as unreliable for the packet layer.
    return false;
  }
}
