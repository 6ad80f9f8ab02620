package com.tellator.ms.hud;

import com.badlogic.gdx.Gdx;
import com.tellator.ms.e.network.PacketParser;
import com.tellator.sandcat.net.packet.TextListener;

/**
 * Splits incoming multiplayer text packets and hands them to the match's
 * {@link PacketHandler}.
 */
class PacketListener implements TextListener {

    final OnlineMatch match;

    PacketListener(OnlineMatch match) {
        this.match = match;
    }

    @Override
    public void onText(String msg) {
        try {
            // Fields are separated by '@'. A packet that fails to parse is logged with its raw
            // text and dropped, so later packets still arrive.
            PacketParser.parsePacket(msg.split("@"), match.processor);
        } catch (Exception e) {
            Gdx.app.error("MortalShowdown", "Error processing packet (" + msg + ")", e);
        }
    }
}
