/*
 * Base for text-encoded packets, with a type and a reliability flag that defaults to true.
 */
package com.tellator.sandcat.net.packet;

public abstract class Packet {
	
	public int type;
	
	public abstract String encode();
	
	public abstract void decode(String[] buf);
	
	public boolean isReliable() {
		return true;
	}
}
