/*
 * Packet with kind tag 1 that sends an index and a list of cell numbers, each written as a
 * quotient and remainder of 99.
 */
package com.tellator.sandcat.net.packet;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.IntArray;

public class CellPacket extends Packet {
	
	static public String encodeCell(int index) {
		// Clamps to 0..9900. For example, 250 gives 2@52 since 250 = 99*2 + 52, and decode
		// rebuilds 99*2 + 52 = 250.
		index = MathUtils.clamp(index, 0, 99 * 100);
		int x = index / 99;
		return x + "@" + (index - 99 * x);
	}
	
	private static CellPacket instance;
	
	static public CellPacket getInstance() {
		return instance == null ? (instance = new CellPacket()) : instance;
	}

	public final IntArray cells = new IntArray();
	public int index;

	@Override
	public String encode() {
		String o = "1@" + this.type + "@" + index;
		
		for (int i = 0, l = cells.size; i < l; i++)
			o += "@" + encodeCell(cells.get(i));
		
		return o;
	}


	@Override
	public void decode(String[] buf) {
		this.type = Integer.parseInt(buf[1]);
		index = Integer.parseInt(buf[2]);
		
		cells.clear();
		
		// Reads cells two tokens at a time, starting at buf[3].
		for (int i = 3, l = buf.length; i < l; i += 2) {
			cells.add(99 * Integer.parseInt(buf[i]) + Integer.parseInt(buf[i + 1]));
		}
	}
}
