/*
 * Reusable runnable carrying one text message: fromPool fills a pooled instance, and run hands the
 * text to the static listener set by setPacketListener, then returns the instance to the pool.
 */
package com.tellator.sandcat.net;

import com.badlogic.gdx.utils.Pool;
import com.tellator.sandcat.net.packet.TextListener;

class PooledPacket implements Runnable {

    private static final Pool pool = new PacketPool();
    public String message;
    public static TextListener listener;

    public PooledPacket() {}

    public static PooledPacket fromPool(String message){
        PooledPacket obtain = (PooledPacket) pool.obtain();
        obtain.message = message;
        return obtain;
    }

    @Override
    public void run() {
        listener.onText(message);
        pool.free(this);
    }
}
