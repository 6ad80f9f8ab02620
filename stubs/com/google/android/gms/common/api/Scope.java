// Stand-in for Google Play services' Scope: an opaque token naming an OAuth scope a client asks for.
package com.google.android.gms.common.api;

public final class Scope {
}
