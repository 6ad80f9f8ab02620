// Stand-in for Google Play services' GamesStatusCodes: the status codes the stand-ins report.
package com.google.android.gms.games;

public final class GamesStatusCodes {
	public static final int STATUS_OK = 0, STATUS_REAL_TIME_MESSAGE_SEND_FAILED = 7001;
}
