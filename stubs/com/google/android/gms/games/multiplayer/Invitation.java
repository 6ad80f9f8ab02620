// Stand-in for Google Play services' Invitation: an invitation to a room; the stand-in sends none.
package com.google.android.gms.games.multiplayer;

import android.os.Parcelable;

public interface Invitation extends Parcelable {
	String getInvitationId();
}
