/*
 * Packet with kind tag 2 holding one integer, encoded as 2@type@value and reused through a lazily
 * created static instance.
 */
package com.tellator.sandcat.net.packet;

/**
 * Packet carrying a single integer value
 */
public class PairPacket extends Packet {
	
	private static PairPacket instance;
	
	static public PairPacket getInstance() {
		return instance == null ? (instance = new PairPacket()) : instance;
	}

	public int value;

	@Override
	public String encode() {
		return "2@" + this.type + "@" + value;
	}


	@Override
	public void decode(String[] buf) {
		// A non-numeric token throws NumberFormatException.
		this.type = Integer.parseInt(buf[1]);
		this.value = Integer.parseInt(buf[2]);
	}
}
