/*
 * Runnable that has the owning handler's match queue its assets from SandCatGame.getAssets().
 */
package com.tellator.ms.hud;

import com.tellator.sandcat.SandCatGame;

class ReceiveTask implements Runnable {
    final PacketHandler owner;

    ReceiveTask(final PacketHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.match.queueAssets(SandCatGame.getAssets());
    }
}
