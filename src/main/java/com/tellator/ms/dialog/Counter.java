/*
 * Holds one mutable int, public so holders can change it in place.
 */
package com.tellator.ms.dialog;

public class Counter {
    public int count;
}
