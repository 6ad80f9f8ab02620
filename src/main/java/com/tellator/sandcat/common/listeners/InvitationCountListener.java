package com.tellator.sandcat.common.listeners;

/**
 * A minimal listener that is told of a new value together with its source, such as the number of
 * pending invitations.
 */
public interface InvitationCountListener<S, V> {

    public void onCountChanged(S source, V value);

}
