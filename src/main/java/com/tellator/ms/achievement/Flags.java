/*
 * Holds one mutable static switch, which stays false until some code sets it.
 */
package com.tellator.ms.achievement;

public final class Flags {

  public static boolean enabled;

}
