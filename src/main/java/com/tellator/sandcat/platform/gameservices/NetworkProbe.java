/*
 * Measures network speed by timing a full download of a fixed image, then stores the elapsed
 * milliseconds in the activity's networkLatency. measureLatency starts this thread and joins it.
 */
package com.tellator.sandcat.platform.gameservices;

import android.util.Log;

import java.io.BufferedInputStream;
import java.net.URLConnection;

class NetworkProbe extends Thread {
	final BaseGameActivity activity;

	NetworkProbe(BaseGameActivity parent) {
		super();
		activity = parent;
	}

	@Override
	public void run() {
		try {
			long time = System.currentTimeMillis();

			java.net.URL url = new java.net.URL("http://www.google.com/images/errors/robot.png");
			URLConnection conn = url.openConnection();
			conn.connect();

			BufferedInputStream in = new BufferedInputStream(conn.getInputStream());
			byte[] buffer = new byte[1024];

			try {
				// The data is read and discarded; only the elapsed time matters, and it covers
				// both connection setup and transfer.
				while(in.read(buffer)!=-1) {}
			}
			finally {
				in.close();
			}

			activity.networkLatency = System.currentTimeMillis() - time;
			Log.i("SandCat", "Measured network quality, took "+activity.networkLatency+" milliseconds.");
		}
		catch (Exception ex) {
			// Any failure is logged and leaves networkLatency unchanged.
			Log.e("SandCat", "Couldn't measure network quality", ex);
		}
	}
}
