// Stand-in for Google Play services' RealTimeMessage: the bytes one participant sent to another.
package com.google.android.gms.games.multiplayer.realtime;

public final class RealTimeMessage {
	private final byte[] messageData;

	RealTimeMessage(byte[] messageData) {
		this.messageData = messageData;
	}

	public byte[] getMessageData() {
		return messageData;
	}
}
