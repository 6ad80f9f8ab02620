/*
 * Packet with kind tag 0 carrying two integers, first and second, shared through a lazily created
 * static instance.
 */
package com.tellator.sandcat.net.packet;

public class MovePacket extends Packet {
	
	private static MovePacket instance;
	
	static public MovePacket getInstance() {
		// Creates the instance on the first call, without locking.
		return instance == null ? (instance = new MovePacket()) : instance;
	}

	public int first;
	public int second;

	@Override
	public String encode() {
		return "0@" + this.type + "@" + first + "@" + second;
	}


	@Override
	public void decode(String[] buf) {
		this.type = Integer.parseInt(buf[1]);
		first = Integer.parseInt(buf[2]);
		second = Integer.parseInt(buf[3]);
	}
}
