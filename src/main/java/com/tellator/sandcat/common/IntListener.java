package com.tellator.sandcat.common;

/** A minimal event listener for integer data. */
public interface IntListener {

    public void onValue (int value);

}
