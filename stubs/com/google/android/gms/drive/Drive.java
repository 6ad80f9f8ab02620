// Stand-in for Google Play services' Drive: only the app-folder scope token.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Scope;

public final class Drive {
	public static final Scope SCOPE_APPFOLDER = new Scope();
}
