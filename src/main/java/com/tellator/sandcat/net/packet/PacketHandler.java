/*
 * Callbacks for each decoded packet class, plus one that takes a raw token array.
 */
package com.tellator.sandcat.net.packet;

public interface PacketHandler {
	void handleCellPacket(CellPacket p);
	void handleMovePacket(MovePacket p);
	void handlePairPacket(PairPacket p);
	
	void handleNamePacket(NamePacket p);
	
	void handleTokens(String[] buf);
}
