// Stand-in for Google Play services' InvitationBuffer: the loaded invitations, which the reader releases when done.
// No invitations are ever sent, so it is always empty.
package com.google.android.gms.games.multiplayer;

import java.util.Collections;
import java.util.Iterator;

public final class InvitationBuffer implements Iterable<Invitation> {
	public Iterator<Invitation> iterator() {
		return Collections.<Invitation>emptyList().iterator();
	}

	public void release() {
	}
}
