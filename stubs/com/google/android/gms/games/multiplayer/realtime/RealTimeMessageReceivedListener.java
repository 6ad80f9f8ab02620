// Stand-in for Google Play services' RealTimeMessageReceivedListener: receives the messages sent to a participant.
package com.google.android.gms.games.multiplayer.realtime;

public interface RealTimeMessageReceivedListener {
	void onRealTimeMessageReceived(RealTimeMessage message);
}
