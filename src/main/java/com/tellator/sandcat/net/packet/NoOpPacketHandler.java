/*
 * PacketHandler whose callbacks and reset all do nothing, so any packet or token array given to it
 * is dropped.
 */
package com.tellator.sandcat.net.packet;

public class NoOpPacketHandler implements PacketHandler {
	
	public NoOpPacketHandler() {
		
	}
	
	public void reset() {
		
	}

	@Override
	public void handleCellPacket(CellPacket p) {
	}

	@Override
	public void handleMovePacket(MovePacket p) {
	}

	@Override
	public void handlePairPacket(PairPacket p) {
	}

	@Override
	public void handleNamePacket(NamePacket p) {
	}

	@Override
	public void handleTokens(String[] buf) {
	}

}
