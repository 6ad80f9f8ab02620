/*
 * Packet with kind tag 3 carrying a number and a name, reused through one lazily created static
 * instance.
 */
package com.tellator.sandcat.net.packet;

/**
 * Packet carrying a number and a text value; sent unreliably
 */
public class NamePacket extends Packet {
	
	private static NamePacket instance;
	
	static public NamePacket getInstance() {
		return instance == null ? (instance = new NamePacket()) : instance;
	}

	public int number;
	public String name;

	@Override
	public String encode() {
		return "3@" + this.type + "@" + number + "@" + name;
	}


	@Override
	public void decode(String[] buf) {
		this.type = Integer.parseInt(buf[1]);
		number = Integer.parseInt(buf[2]);
		name = buf[3];
	}
	
	/**
	 * The only packet here that reports itself unreliable; the others keep Packet's default of
	 * true.
	 */
	@Override
	public boolean isReliable() {
		return false;
	}
}
