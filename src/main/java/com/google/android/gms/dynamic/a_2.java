/*
 * Stores the delivered delegate on the helper, hands it to each queued listener in order, then
 * empties the queue and nulls zzaBZ.
 */
package com.google.android.gms.dynamic;

class a_2 implements zzf {

    @Override
    public void zza(LifecycleDelegate delegate){
        a.zzaBY = delegate;
        h listener;
        for (Object anOuter : a.zzaCa) {
            listener = (h) anOuter;
            listener.a(a.zzaBY);
        }
        a.zzaCa.clear();
        a.zzaBZ = null;

    }

    final zza a;

    a_2(zza helper) {
        super();
        a = helper;
    }
}
