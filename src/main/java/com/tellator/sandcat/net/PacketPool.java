/*
 * libGDX pool that creates a fresh PooledPacket whenever none is free.
 */
package com.tellator.sandcat.net;

import com.badlogic.gdx.utils.Pool;

final class PacketPool extends Pool {

	@Override
	protected PooledPacket newObject() {
		return new PooledPacket();
	}
}
